package com.belveren.client.ui.main;

import com.belveren.client.api.model.InviteCommissionModel;
import com.belveren.client.mvp.MvpView;

/**
 * The first page and later pages have separate success and error callbacks. showLoading is only
 * used by the first-page load.
 */
public interface InviteCommissionView extends MvpView {
  void showLoading();

  void showMoreCommissions(InviteCommissionModel data);

  void showListError();

  void showList(InviteCommissionModel data);

  void showLoadMoreError();
}
