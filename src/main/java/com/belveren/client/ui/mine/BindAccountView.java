package com.belveren.client.ui.mine;

import com.belveren.client.mvp.MvpView;

/**
 * Callbacks for binding an account. onBindSucceeded receives the account string that was
 * submitted.
 */
public interface BindAccountView extends MvpView {

    void onBindSucceeded(String account);

    void hideProgress();

    void showProgress();
}
