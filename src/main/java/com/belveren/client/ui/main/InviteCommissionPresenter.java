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
   * Plain list load: it always shows loading first and sends a null keyword. Results go to
   * showList.
   */
  public void loadCommissions(int page) {
    getView().showLoading();

    // Both methods pass the same 50 and page, so list and search requests differ only in the
    // keyword.
    addSubscription(RxUtils.applySchedulers(apiService.getInviteCommissions(null, 50, page))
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
   * Same request with a keyword but no loading state. Results and errors go to the search
   * callbacks, which keeps them apart from the list.
   */
  public void searchCommissions(int page, String keyword) {
    addSubscription(RxUtils.applySchedulers(apiService.getInviteCommissions(keyword, 50, page))
        .subscribe(new HttpObserver<HttpBaseModel<InviteCommissionModel>>() {
          @Override protected void onSuccess(HttpBaseModel<InviteCommissionModel> model) {
            getView().showSearchResult(model.getData());
          }

          @Override protected void onFailure(ApiException exception) {
            ToastUtils.showToast(exception.getMsg());
            getView().showSearchError();
          }
        }));
  }
}
