package com.belveren.client.ui.task;

import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.model.NewUserBannerModel;
import com.belveren.client.mvp.MvpView;

import java.util.List;

/**
 * showArticles and showReloadedArticles replace the list, while appendPageArticles adds to it. Each
 * load path has its own error callback, so the view can tell which load failed.
 */
public interface ArticleListView extends MvpView {

    void showLoading();

    void showArticles(List<ArticleItemModel> articles);

    void showBanner(NewUserBannerModel model);

    void showRefreshError();

    void showReloadedArticles(List<ArticleItemModel> articles);

    void showReloadError();

    void appendPageArticles(List<ArticleItemModel> articles);

    void showPageError();
}
