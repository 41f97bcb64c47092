package com.belveren.client.ui.mine;

import com.belveren.client.api.model.PrizeModel;
import com.belveren.client.mvp.MvpView;

import java.util.List;

/**
 * Callbacks from PrizeListPresenter. showLoading and hideLoading bracket the receive request.
 */
public interface PrizeListView extends MvpView {
  void showPrizePage(List<PrizeModel> prizeModels);

  void showPageError();

  void showLoading();

  void hideLoading();

  /**
   * Receives the same prize id that was passed to receivePrize.
   */
  void onPrizeReceived(String prizeId);

  void showRefreshLoading();

  void showRefreshedPrizes(List<PrizeModel> prizeModels);

  void showRefreshError();

  void showReloadError();

  void showReloadedPrizes(List<PrizeModel> prizeModels);
}
