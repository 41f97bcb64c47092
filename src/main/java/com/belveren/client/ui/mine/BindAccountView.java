package com.belveren.client.ui.mine;

import com.belveren.client.mvp.MvpView;

/**
 * Callbacks for binding an invite code. onBindSucceeded receives the invite code that was
 * submitted.
 */
public interface BindAccountView extends MvpView {

    void onBindSucceeded(String inviteCode);

    void hideProgress();

    void showProgress();
}
