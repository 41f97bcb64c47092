package com.belveren.client.ui.mine;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.util.ToastUtils;

public class BindAccountPresenter extends BasePresenter<BindAccountView> {

    /**
     * Progress is hidden on both outcomes. On success the view gets the invite code exactly as the
     * caller passed it, captured from the argument.
     */
    public void bindAccount(final String inviteCode) {
        getView().showProgress();

        addSubscription(RxUtils.applySchedulers(apiService.bindInviteCode(inviteCode))
                .subscribe(new HttpObserver<HttpBaseModel>() {

                    @Override
                    protected void onSuccess(HttpBaseModel baseModel) {
                        getView().hideProgress();
                        getView().onBindSucceeded(inviteCode);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().hideProgress();
                    }
                }));
    }

}
