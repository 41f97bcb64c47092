/*
 * Callbacks that ArticleDetailPresenter drives: a loading state, then either the loaded detail or
 * a load error.
 */
package com.belveren.client.ui.task;

import com.belveren.client.api.model.ArticleDetailModel;
import com.belveren.client.mvp.MvpView;

public interface ArticleDetailView extends MvpView {

    void showLoading();

    void showArticleDetail(ArticleDetailModel model);

    void showLoadError();
}
