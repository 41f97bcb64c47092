/*
 * Fetches balance-detail pages from apiService and sends each result to a BalanceDetailView by one
 * of three paths. Load-more appends a given page, refresh shows a loading state and replaces the
 * list with page 1, and reload replaces it with page 1 without a loading call. Every request goes
 * through RxUtils.applySchedulers, is registered with addSubscription, and is handled by an
 * HttpObserver. On success the response data goes to the view; on failure the error message is
 * toasted before a view callback. The view is fetched with getView() when the callback runs, not
 * when the request starts.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.BalanceDetailModel;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.util.ToastUtils;

public class BalanceDetailPresenter extends BasePresenter<BalanceDetailView> {

    /**
     * Loads the given page and hands its rows to appendDetails. On failure the view gets
     * onLoadMoreFailed.
     */
    public void loadBalanceDetails(int page) {
        addSubscription(RxUtils.applySchedulers(apiService.balanceDetails(page))
                .subscribe(new HttpObserver<HttpBaseModel<BalanceDetailModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<BalanceDetailModel> baseModel) {
                        getView().appendDetails(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().onLoadMoreFailed();
                    }
                }));
    }

    /**
     * Requests page 1 behind showLoading; on failure the view gets hideLoading rather than a
     * separate error callback.
     */
    public void refreshDetails() {
        getView().showLoading();

        addSubscription(RxUtils.applySchedulers(apiService.balanceDetails(1))
                .subscribe(new HttpObserver<HttpBaseModel<BalanceDetailModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<BalanceDetailModel> baseModel) {
                        getView().showDetails(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().hideLoading();
                    }
                }));
    }

    /**
     * Issues the same page-1 request as refreshDetails but without showLoading, and reports
     * through showReloadedDetails and onReloadFailed instead of that method's callbacks.
     */
    public void reloadDetails() {
        addSubscription(RxUtils.applySchedulers(apiService.balanceDetails(1))
                .subscribe(new HttpObserver<HttpBaseModel<BalanceDetailModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<BalanceDetailModel> baseModel) {
                        getView().showReloadedDetails(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().onReloadFailed();
                    }
                }));
    }
}
