/*
 * Loads one article's detail for an ArticleDetailView. It shows the loading state, runs the API
 * call through RxUtils.applySchedulers, and hands either the result or the error to the view
 * through an HttpObserver whose subscription goes to addSubscription.
 */
package com.belveren.client.ui.task;

import com.belveren.client.api.model.ArticleDetailModel;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.util.ToastUtils;

public class ArticleDetailPresenter extends BasePresenter<ArticleDetailView> {


    public void loadArticleDetail(int articleId) {
        getView().showLoading();
        addSubscription(RxUtils.applySchedulers(apiService.getArticleDetail(articleId)).subscribe(new HttpObserver<HttpBaseModel<ArticleDetailModel>>() {
            @Override
            protected void onSuccess(HttpBaseModel<ArticleDetailModel> baseModel) {
                // Only the data part of the response envelope reaches the view.
                getView().showArticleDetail(baseModel.getData());
            }

            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showToast(e.getMsg());
                getView().showLoadError();
            }
        }));
    }
}
