/*
 * Callbacks RewardUserPresenter uses to deliver the reward summary and the outcome of loading the
 * user.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.RewardUser;
import com.belveren.client.mvp.MvpView;

public interface RewardUserView extends MvpView {
  void showRewardUser(RewardUser rewardUser);

  void onUserLoaded();

  void onUserLoadFailed();
}
