/*
 * Loads the task center in one request. The view first enters its loading state, then the request
 * runs through RxUtils schedulers. The result goes to showTaskCenter; on failure the server
 * message is toasted and showError is called. Every call, including a retry, shows the loading
 * state first.
 */
package com.belveren.client.ui.main;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.TaskCenterModel;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.util.ToastUtils;

public class TaskCenterPresenter extends BasePresenter<TaskCenterView> {
  public void loadTaskCenter() {
    getView().showLoading();

    addSubscription(RxUtils.applySchedulers(apiService.getTaskCenter())
        .subscribe(new HttpObserver<HttpBaseModel<TaskCenterModel>>() {
          @Override protected void onSuccess(HttpBaseModel<TaskCenterModel> model) {
            getView().showTaskCenter(model.getData());
          }

          @Override protected void onFailure(ApiException exception) {
            ToastUtils.showToast(exception.getMsg());
            getView().showError();
          }
        }));
  }
}
