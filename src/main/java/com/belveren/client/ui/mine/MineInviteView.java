/*
 * Callbacks that MineInvitePresenter drives for the invite list: loading state, first-page,
 * reloaded and appended data, and load-more and refresh failure notices.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.MineInviteModel;
import com.belveren.client.mvp.MvpView;

public interface MineInviteView extends MvpView {

    void showLoading();

    void showInvites(MineInviteModel inviteModel);

    void showReloadedInvites(MineInviteModel inviteModel);

    void hideLoading();

    void appendInvites(MineInviteModel inviteModel);

    void onLoadMoreFailed();

    void onRefreshFailed();
}
