/*
 * Fetches pages of the user's invites from apiService and delivers them to a MineInviteView by
 * three paths. loadInvites appends any page, refreshInvites shows loading and replaces the list
 * with page 1, and reloadInvites replaces it with page 1 without a loading call. Each request
 * passes through RxUtils.applySchedulers and addSubscription. Its HttpObserver sends the data to
 * the view on success, or toasts the error message before a view callback on failure.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.MineInviteModel;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.util.ToastUtils;

public class MineInvitePresenter extends BasePresenter<MineInviteView> {

    /**
     * The presenter keeps no page counter, so the caller supplies the page number; success appends
     * and failure calls onLoadMoreFailed.
     */
    public void loadInvites(int page) {
        addSubscription(RxUtils.applySchedulers(apiService.invites(page))
                .subscribe(new HttpObserver<HttpBaseModel<MineInviteModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<MineInviteModel> baseModel) {
                        getView().appendInvites(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().onLoadMoreFailed();
                    }
                }));
    }

    /**
     * Page 1 behind showLoading; failure reports through onRefreshFailed, which is separate from
     * the load-more failure callback.
     */
    public void refreshInvites() {
        getView().showLoading();

        addSubscription(RxUtils.applySchedulers(apiService.invites(1))
                .subscribe(new HttpObserver<HttpBaseModel<MineInviteModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<MineInviteModel> baseModel) {
                        getView().showInvites(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().onRefreshFailed();
                    }
                }));
    }

    /**
     * Same page-1 request without showLoading; success goes to showReloadedInvites, and failure
     * toasts and calls hideLoading.
     */
    public void reloadInvites() {
        addSubscription(RxUtils.applySchedulers(apiService.invites(1))
                .subscribe(new HttpObserver<HttpBaseModel<MineInviteModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<MineInviteModel> baseModel) {
                        getView().showReloadedInvites(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().hideLoading();
                    }
                }));
    }

}
