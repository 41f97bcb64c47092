/*
 * Callbacks that BalanceDetailPresenter drives: loading state, first-page, reloaded and appended
 * data, and failure notices for reload and load-more.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.BalanceDetailModel;
import com.belveren.client.mvp.MvpView;

public interface BalanceDetailView extends MvpView {

    void showLoading();

    void appendDetails(BalanceDetailModel detailModel);

    void hideLoading();

    void showDetails(BalanceDetailModel detailModel);

    void onReloadFailed();

    void showReloadedDetails(BalanceDetailModel detailModel);

    void onLoadMoreFailed();
}
