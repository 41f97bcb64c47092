package com.belveren.client.ui.dialog;

import com.belveren.client.api.model.User;
import com.belveren.client.mvp.MvpView;

public interface IdCardView extends MvpView {
    void onVerifySuccess(User.IdCard idCard);

    void hideLoading();

    void showLoading();
}
