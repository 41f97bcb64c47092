/*
 * Callbacks the login presenter uses to drive the screen: loading state, the countdown after a
 * code is sent, and the logged-in user.
 */
package com.belveren.client.ui.login;

import com.belveren.client.api.model.User;
import com.belveren.client.mvp.MvpView;

public interface LoginView extends MvpView {
    void showLoading();

    void onLoginSuccess(User data);

    void dismissLoading();

    void showCountDown();
}
