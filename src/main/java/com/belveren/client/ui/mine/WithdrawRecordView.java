/*
 * Callbacks that WithdrawRecordPresenter drives for the record list: loading state, first,
 * refreshed and further pages, and the ends of refresh and load-more.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.WithdrawRecordModel;
import com.belveren.client.mvp.MvpView;

public interface WithdrawRecordView extends MvpView {

    void showLoading();

    void showFirstPage(WithdrawRecordModel recordModel);

    void hideLoading();

    void showMorePage(WithdrawRecordModel recordModel);

    void stopRefresh();

    void showRefreshedPage(WithdrawRecordModel recordModel);

    void stopLoadMore();
}
