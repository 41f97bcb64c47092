/*
 * Drives an ArticleListView through four independent API loads: a first-page refresh, a first-page
 * reload without the loading state, a later-page load and a new-user banner. Each wraps an
 * apiService call with RxUtils.applySchedulers, subscribes an HttpObserver and registers the
 * subscription through addSubscription. All article loads ask for 30 items per page. Each load
 * routes its success and failure to its own view methods, so a failed page load reaches
 * showPageError, never showRefreshError.
 */
package com.belveren.client.ui.task;

import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.NewUserBannerModel;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.util.ToastUtils;

import java.util.List;

public class ArticleListPresenter extends BasePresenter<ArticleListView> {

    /**
     * Unlike reloadArticles, this shows the loading state first; both fetch page 1 with 30 items.
     */
    public void refreshArticles(int type) {
        getView().showLoading();
        addSubscription(RxUtils.applySchedulers(apiService.getArticleList(type, 1, 30))
                .subscribe(new HttpObserver<HttpBaseModel<List<ArticleItemModel>>>() {
            @Override
            protected void onSuccess(HttpBaseModel<List<ArticleItemModel>> baseModel) {
                getView().showArticles(baseModel.getData());
            }

            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showToast(e.getMsg());
                getView().showRefreshError();
            }
        }));
    }

    /**
     * Reloads page 1 through showReloadedArticles. Its failures go to showReloadError, separate from
     * refresh errors.
     */
    public void reloadArticles(int type) {
        addSubscription(RxUtils.applySchedulers(apiService.getArticleList(type, 1, 30))
                .subscribe(new HttpObserver<HttpBaseModel<List<ArticleItemModel>>>() {
            @Override
            protected void onSuccess(HttpBaseModel<List<ArticleItemModel>> baseModel) {
                getView().showReloadedArticles(baseModel.getData());
            }

            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showToast(e.getMsg());
                getView().showReloadError();
            }
        }));
    }

    /**
     * onFailure is empty, so a banner error produces no toast and no view callback.
     */
    public void loadBanner() {
        addSubscription(RxUtils.applySchedulers(apiService.getNewUserBanner())
                .subscribe(new HttpObserver<HttpBaseModel<NewUserBannerModel>>() {
            @Override
            protected void onSuccess(HttpBaseModel<NewUserBannerModel> baseModel) {
                getView().showBanner(baseModel.getData());
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        }));
    }

    /**
     * The page number is forwarded as given, and the result is appended rather than replacing the
     * list; page 1 here fetches the same request the refresh calls make.
     */
    public void loadArticlePage(int type,int page) {
        addSubscription(RxUtils.applySchedulers(apiService.getArticleList(type, page, 30))
                .subscribe(new HttpObserver<HttpBaseModel<List<ArticleItemModel>>>() {
            @Override
            protected void onSuccess(HttpBaseModel<List<ArticleItemModel>> baseModel) {
                getView().appendPageArticles(baseModel.getData());
            }

            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showToast(e.getMsg());
                getView().showPageError();
            }
        }));
    }
}
