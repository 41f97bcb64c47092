/*
 * Loads the reward summary and the current user for a RewardUserView, each through one
 * HttpObserver subscription registered with addSubscription.
 */
package com.belveren.client.ui.mine;

import android.util.Log;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.RewardUser;
import com.belveren.client.api.model.User;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ToastUtils;

public class RewardUserPresenter extends BasePresenter<RewardUserView> {
  public void loadRewardUser() {
    addSubscription(RxUtils.applySchedulers(apiService.getRewardUser()).subscribe(new HttpObserver<HttpBaseModel<RewardUser>>() {
      @Override protected void onSuccess(HttpBaseModel<RewardUser> model) {
        getView().showRewardUser(model.getData());
      }

      // A failed reward load is only logged under the tag "getRewardUser"; the view gets no
      // callback.
      @Override protected void onFailure(ApiException e) {
        Log.e("getRewardUser", e.getMsg());
      }
    }));
  }

  public void loadUser() {
    addSubscription(RxUtils.applySchedulers(apiService.getUserInfo()).subscribe(new HttpObserver<HttpBaseModel<User>>() {
      @Override protected void onSuccess(HttpBaseModel<User> model) {
        // The user is saved through AppUtil before onUserLoaded, so the view's handler runs after
        // the save.
        AppUtil.saveUser(model.getData());
        getView().onUserLoaded();
      }

      @Override protected void onFailure(ApiException e) {
        // On failure the server message is toasted and onUserLoadFailed lets the view react.
        ToastUtils.showToast(e.getMsg());
        getView().onUserLoadFailed();
      }
    }));
  }
}
