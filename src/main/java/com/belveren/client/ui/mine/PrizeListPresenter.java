/*
 * Fetches prize lists and claims prizes, sending each result to a PrizeListView. Every request is
 * wrapped by RxUtils.applySchedulers, subscribed with an HttpObserver whose onSuccess or onFailure
 * chooses the view callback, and passed to addSubscription. The three list methods share
 * apiService.getPrizeList and differ only in page number and view callbacks, which lets the view
 * tell a paged load, a pull refresh and a plain reload apart.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.PrizeModel;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.util.ToastUtils;

import java.util.List;

/**
 * Loads pages of prizes and receives prizes for a PrizeListView.
 */
public class PrizeListPresenter extends BasePresenter<PrizeListView> {
  /**
   * The caller supplies and tracks the page index; a failure calls only showPageError.
   */
  public void loadPrizePage(int pageIndex) {
    addSubscription(RxUtils.applySchedulers(apiService.getPrizeList(pageIndex)).subscribe(new HttpObserver<HttpBaseModel<List<PrizeModel>>>() {
      @Override protected void onSuccess(HttpBaseModel<List<PrizeModel>> model) {
        getView().showPrizePage(model.getData());
      }

      @Override protected void onFailure(ApiException e) {
        getView().showPageError();
      }
    }));
  }

  public void refreshPrizes() {
    // Always page 1, with showRefreshLoading called before the request.
    getView().showRefreshLoading();
    addSubscription(RxUtils.applySchedulers(apiService.getPrizeList(1)).subscribe(new HttpObserver<HttpBaseModel<List<PrizeModel>>>() {
      @Override protected void onSuccess(HttpBaseModel<List<PrizeModel>> model) {
        getView().showRefreshedPrizes(model.getData());
      }

      @Override protected void onFailure(ApiException e) {
        getView().showRefreshError();
      }
    }));
  }

  public void reloadPrizes() {
    // Also page 1, but the view gets no callback until showReloadedPrizes or showReloadError.
    addSubscription(RxUtils.applySchedulers(apiService.getPrizeList(1)).subscribe(new HttpObserver<HttpBaseModel<List<PrizeModel>>>() {
      @Override protected void onSuccess(HttpBaseModel<List<PrizeModel>> model) {
        getView().showReloadedPrizes(model.getData());
      }

      @Override protected void onFailure(ApiException e) {
        getView().showReloadError();
      }
    }));
  }

  /**
   * The same prize id goes to the API and, on success, back to onPrizeReceived.
   */
  public void receivePrize(final String prizeId) {
    getView().showLoading();
    addSubscription(RxUtils.applySchedulers(apiService.receivePrize(prizeId))
        .subscribe(new HttpObserver<HttpBaseModel>() {
          @Override protected void onSuccess(HttpBaseModel model) {
            getView().hideLoading();
            getView().onPrizeReceived(prizeId);
          }

          @Override protected void onFailure(ApiException e) {
            // Both outcomes call hideLoading to close the showLoading above; only failure toasts
            // the server message.
            ToastUtils.showToast(e.getMsg());
            getView().hideLoading();
          }
        }));
  }
}
