package com.belveren.client.ui.main;

import com.belveren.client.api.model.InviteCommissionModel;
import com.belveren.client.mvp.MvpView;

/**
 * List and search have separate success and error callbacks. showLoading is only used by the plain
 * list load.
 */
public interface InviteCommissionView extends MvpView {
  void showLoading();

  void showSearchResult(InviteCommissionModel data);

  void showListError();

  void showList(InviteCommissionModel data);

  void showSearchError();
}
