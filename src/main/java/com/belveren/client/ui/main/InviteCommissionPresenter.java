package com.belveren.client.ui.main;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.InviteCommissionModel;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.util.ToastUtils;

public class InviteCommissionPresenter extends BasePresenter<InviteCommissionView> {
  /**
   * First page: it always shows loading first and sends a null cursor. Results go to
   * showList.
   */
  public void loadCommissions(int friendLevel) {
    getView().showLoading();

    // Both methods pass the same 50 and friend level, so first-page and later-page requests
    // differ only in the cursor.
    addSubscription(RxUtils.applySchedulers(apiService.getInviteCommissions(null, 50, friendLevel))
        .subscribe(new HttpObserver<HttpBaseModel<InviteCommissionModel>>() {
          @Override protected void onSuccess(HttpBaseModel<InviteCommissionModel> model) {
            getView().showList(model.getData());
          }

          @Override protected void onFailure(ApiException exception) {
            ToastUtils.showToast(exception.getMsg());
            getView().showListError();
          }
        }));
  }

  /**
   * Same request with a cursor but no loading state. Results and errors go to the load-more
   * callbacks, which keeps them apart from the first page.
   */
  public void loadMoreCommissions(int friendLevel, String cursor) {
    addSubscription(RxUtils.applySchedulers(apiService.getInviteCommissions(cursor, 50, friendLevel))
        .subscribe(new HttpObserver<HttpBaseModel<InviteCommissionModel>>() {
          @Override protected void onSuccess(HttpBaseModel<InviteCommissionModel> model) {
            getView().showMoreCommissions(model.getData());
          }

          @Override protected void onFailure(ApiException exception) {
            ToastUtils.showToast(exception.getMsg());
            getView().showLoadMoreError();
          }
        }));
  }
}
