package com.belveren.client.ui.main;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.InviteStatisticsModel;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.util.ToastUtils;

public class InviteStatisticsPresenter extends BasePresenter<InviteStatisticsView> {
  /**
   * pullRefresh skips the loading state, so a pull does not replace what is already shown. The
   * flag goes back to the view on success and on failure.
   */
  public void loadStatistics(final boolean pullRefresh) {
    if (!pullRefresh) {
      getView().showLoading();
    }
    addSubscription(RxUtils.applySchedulers(apiService.getInviteStatistics())
        .subscribe(new HttpObserver<HttpBaseModel<InviteStatisticsModel>>() {
          @Override protected void onSuccess(HttpBaseModel<InviteStatisticsModel> model) {
            getView().showStatistics(model.getData(), pullRefresh);
          }

          @Override protected void onFailure(ApiException exception) {
            // Failure toasts the message, then lets the view react according to pullRefresh.
            ToastUtils.showToast(exception.getMsg());
            getView().showStatisticsError(pullRefresh);
          }
        }));
  }
}
