/*
 * Callbacks UserInfoPresenter uses for the avatar update and its loading indicator.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.mvp.MvpView;

public interface UserInfoView extends MvpView {
  void onAvatarUpdated(String avatar);

  void showLoading();

  void hideLoading();

  void onAvatarUploadFailed();
}
