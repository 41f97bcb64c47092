package com.belveren.client.ui.mine;

import com.belveren.client.api.model.PrizeModel;
import com.belveren.client.mvp.MvpView;

import java.util.List;

/**
 * Callbacks from PrizeListPresenter. showLoading and hideLoading bracket the withdraw request.
 */
public interface PrizeListView extends MvpView {
  void showPrizePage(List<PrizeModel> prizeModels);

  void showPageError();

  void showLoading();

  void hideLoading();

  /**
   * Receives the same string that was passed to submitWithdraw.
   */
  void onWithdrawSubmitted(String amount);

  void showRefreshLoading();

  void showRefreshedPrizes(List<PrizeModel> prizeModels);

  void showRefreshError();

  void showLoadMoreError();

  void appendPrizes(List<PrizeModel> prizeModels);
}
