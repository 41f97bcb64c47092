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
   * loadMore skips the loading state, so a page fetch does not replace what is already shown. The
   * flag goes back to the view on success and on failure.
   */
  public void loadStatistics(final boolean loadMore) {
    if (!loadMore) {
      getView().showLoading();
    }
    addSubscription(RxUtils.applySchedulers(apiService.getInviteStatistics())
        .subscribe(new HttpObserver<HttpBaseModel<InviteStatisticsModel>>() {
          @Override protected void onSuccess(HttpBaseModel<InviteStatisticsModel> model) {
            getView().showStatistics(model.getData(), loadMore);
          }

          @Override protected void onFailure(ApiException exception) {
            // Failure toasts the message, then lets the view react according to loadMore.
            ToastUtils.showToast(exception.getMsg());
            getView().showStatisticsError(loadMore);
          }
        }));
  }
}
