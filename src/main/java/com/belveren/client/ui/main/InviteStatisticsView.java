package com.belveren.client.ui.main;

import com.belveren.client.api.model.InviteStatisticsModel;
import com.belveren.client.mvp.MvpView;

/**
 * Callbacks for InviteStatisticsPresenter. pullRefresh echoes the flag the load was started with.
 */
public interface InviteStatisticsView extends MvpView {
  void showStatistics(InviteStatisticsModel data, boolean pullRefresh);

  void showStatisticsError(boolean pullRefresh);

  void showLoading();
}
