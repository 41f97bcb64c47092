/*
 * Callbacks that WithdrawPresenter drives: withdraw progress, and success with the submitted
 * amount. Also balance loading and display in two forms, a load failure, and the amount options
 * list.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.api.model.UserBalanceModel;
import com.belveren.client.mvp.MvpView;

import java.util.List;

public interface WithdrawView extends MvpView {

    void showBalance(UserBalanceModel userBalance);

    void showWithdrawing();

    void onWithdrawSucceeded(String amount);

    void hideWithdrawing();

    void showLoading();

    void hideLoading();

    void onLoadFailed();

    void showBalanceInfo(UserBalanceModel userBalance);

    void showAmountOptions(List<Integer> data);
}
