/*
 * Drives the withdraw screen through four independent requests: submitting a withdrawal, loading
 * the balance behind a loading state, refreshing the balance silently, and fetching the amount
 * options. Each request goes through RxUtils.applySchedulers and addSubscription and reports
 * through an HttpObserver. Every failure toasts the server message, and most also tell the view.
 * The presenter holds no fields of its own, so results reach the view in whatever order the
 * responses arrive.
 */
package com.belveren.client.ui.mine;

import com.belveren.client.R;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.UserBalanceModel;
import com.belveren.client.api.request.WithdrawRequest;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.util.ToastUtils;

import java.util.List;

public class WithdrawPresenter extends BasePresenter<WithdrawView> {
    public void submitWithdraw(final String amount) {
        // The request pairs the amount string, sent as given, with a fixed 1.
        WithdrawRequest request = new WithdrawRequest(amount, 1);
        getView().showWithdrawing();

        addSubscription(RxUtils.applySchedulers(apiService.withdraw(request))
                .subscribe(new HttpObserver<HttpBaseModel>() {

                    @Override
                    protected void onSuccess(HttpBaseModel baseModel) {
                        // hideWithdrawing runs first on both outcomes, so the progress state ends
                        // before any toast appears.
                        getView().hideWithdrawing();
                        ToastUtils.showToast(R.string.withdraw_apply_succeed);
                        // amount is the captured argument, so the view gets the value that was
                        // submitted, not anything read from the response.
                        getView().onWithdrawSucceeded(amount);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        getView().hideWithdrawing();
                        ToastUtils.showToast(e.getMsg());
                    }
                }));
    }

    /**
     * Paired with showLoading; success hands the model unchanged to showBalance, and failure
     * toasts and calls hideLoading.
     */
    public void loadBalance() {
        getView().showLoading();

        addSubscription(RxUtils.applySchedulers(apiService.balance())
                .subscribe(new HttpObserver<HttpBaseModel<UserBalanceModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<UserBalanceModel> baseModel) {
                        getView().showBalance(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().hideLoading();
                    }
                }));
    }

    /**
     * No progress state is shown for this call, and a failure only toasts, leaving the view's
     * options as they were.
     */
    public void loadAmountOptions() {
        addSubscription(RxUtils.applySchedulers(apiService.withdrawAmounts())
                .subscribe(new HttpObserver<HttpBaseModel<List<Integer>>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<List<Integer>> baseModel) {
                        getView().showAmountOptions(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                    }
                }));
    }

    /**
     * Same balance request as loadBalance but with no loading call; success goes to
     * showBalanceInfo and failure to onLoadFailed.
     */
    public void refreshBalance() {
        addSubscription(RxUtils.applySchedulers(apiService.balance())
                .subscribe(new HttpObserver<HttpBaseModel<UserBalanceModel>>() {

                    @Override
                    protected void onSuccess(HttpBaseModel<UserBalanceModel> baseModel) {
                        getView().showBalanceInfo(baseModel.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showToast(e.getMsg());
                        getView().onLoadFailed();
                    }
                }));
    }
}
