/*
 * Callbacks for the settings screen: progress shown and hidden, and a data-changed notice.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.mvp.MvpView;

public interface MineSettingView extends MvpView {

    void showProgress();

    void hideProgress();

    void onDataChanged();
}
