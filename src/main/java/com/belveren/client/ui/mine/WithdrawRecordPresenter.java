/*
 * Loads pages of withdrawal records and hands them to a WithdrawRecordView in three ways: a given
 * page for load-more, page 1 behind a loading state, and page 1 for a pull refresh. Every request
 * goes through RxUtils.applySchedulers and addSubscription. Its HttpObserver passes the data to
 * the view on success, or toasts the message and signals the view on failure.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.WithdrawRecordModel;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.util.ToastUtils;

public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordView> {

    /**
     * No page is tracked here; the caller passes it, success goes to showMorePage and failure to
     * stopLoadMore.
     */
    public void loadRecordPage(final int page) {
        addSubscription(RxUtils.applySchedulers(apiService.fetchWithdrawRecords(page))
                .subscribe(new HttpObserver<HttpBaseModel<WithdrawRecordModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<WithdrawRecordModel> baseModel) {
                        getView().showMorePage(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().stopLoadMore();
                    }
                }));
    }

    /**
     * Failure ends the loading state with hideLoading; success goes to showFirstPage.
     */
    public void refreshRecords() {
        getView().showLoading();

        addSubscription(RxUtils.applySchedulers(apiService.fetchWithdrawRecords(1))
                .subscribe(new HttpObserver<HttpBaseModel<WithdrawRecordModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<WithdrawRecordModel> baseModel) {
                        getView().showFirstPage(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().hideLoading();
                    }
                }));
    }

    /**
     * Unlike refreshRecords it issues no showLoading; success goes to showRefreshedPage and
     * failure calls stopRefresh.
     */
    public void reloadRecords() {
        addSubscription(RxUtils.applySchedulers(apiService.fetchWithdrawRecords(1))
                .subscribe(new HttpObserver<HttpBaseModel<WithdrawRecordModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<WithdrawRecordModel> baseModel) {
                        getView().showRefreshedPage(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().stopRefresh();
                    }
                }));
    }
}
