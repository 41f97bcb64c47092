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
        User.IdCard idCard1 = new User.IdCard(idCard, realName);
        addSubscription(RxUtils.applySchedulers(apiService.verifyIdCard(idCard1)).subscribe(new HttpObserver<HttpBaseModel>() {
            @Override
            protected void onSuccess(HttpBaseModel x) {
                AppUtil.refreshUser();
                getView().hideLoading();
                getView().onVerifySuccess(idCard1);
            }

            @Override
            protected void onFailure(ApiException e) {
                getView().hideLoading();
                ToastUtils.showToast(e.getMsg());
            }
        }));
    }
}
