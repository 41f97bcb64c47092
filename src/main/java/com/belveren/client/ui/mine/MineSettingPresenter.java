/*
 * Presenter for MineSettingView, adding a countdown-tick hook to BasePresenter.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.mvp.BasePresenter;

public class MineSettingPresenter extends BasePresenter<MineSettingView> {

    public void onCountdownTick(long millisUntilFinished) {
    }
}
