package com.belveren.client.ui.task;

import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.model.NewUserBannerModel;
import com.belveren.client.mvp.MvpView;

import java.util.List;

/**
 * showArticles replaces the list, while the two append methods add to it. Each load path has its
 * own error callback, so the view can tell which load failed.
 */
public interface ArticleListView extends MvpView {

    void showLoading();

    void showArticles(List<ArticleItemModel> articles);

    void showBanner(NewUserBannerModel model);

    void showRefreshError();

    void appendArticles(List<ArticleItemModel> articles);

    void showLoadMoreError();

    void appendPageArticles(List<ArticleItemModel> articles);

    void showPageError();
}
