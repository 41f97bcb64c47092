package com.belveren.client.ui.dialog;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.User;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ToastUtils;

public class IdCardPresenter extends BasePresenter<IdCardView> {
    public void verifyIdCard(String idCard, String realName) {
        getView().showLoading();
        User.IdCard card = new User.IdCard(idCard, realName);
        addSubscription(RxUtils.applySchedulers(apiService.verifyIdCard(card)).subscribe(new HttpObserver<HttpBaseModel>() {
            @Override
            protected void onSuccess(HttpBaseModel response) {
                AppUtil.refreshUser();
                getView().hideLoading();
                getView().onVerifySuccess(card);
            }

            @Override
            protected void onFailure(ApiException e) {
                getView().hideLoading();
                ToastUtils.showToast(e.getMsg());
            }
        }));
    }
}
