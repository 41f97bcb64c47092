/*
 * Shows the account balance and lets the user start a withdrawal through a WithdrawPresenter that
 * reports back through the WithdrawView callbacks. initListeners asks for the balance and the
 * amount options. The presenter answers with showBalance and showAmountOptions on the first load,
 * and with showBalanceInfo or onLoadFailed after a pull-to-refresh. Any MessageEvent on the RxBus
 * also triggers refreshBalance. The withdraw button checks the current User before it calls
 * submitWithdraw. A successful withdrawal opens the success screen and closes this one.
 */
package com.belveren.client.ui.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.User;
import com.belveren.client.api.model.UserBalanceModel;
import com.belveren.client.base.WebUrls;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.event.MessageEvent;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.widget.ActionBar;
import com.belveren.client.widget.NoScrollGridView;
import com.namcooper.pagestatelayout.PageStateLayout;

import java.util.List;

/**
 * 账户余额界面
 */


public class AccountBalanceActivity extends MvpActivity<WithdrawView, WithdrawPresenter>
        implements
        WithdrawView,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_account_balance_num)
    TextView tvAccountBalanceNum;
    @BindView(R.id.tv_withdraw_able_num)
    TextView tvWithdrawAbleNum;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.psl_state)
    PageStateLayout pslState;
    /**
     * The withdraw click casts this grid's adapter to WithdrawAmountAdapter, so showAmountOptions
     * must have set one before the button is tapped.
     */
    @BindView(R.id.gv_withdraw_holder)
    NoScrollGridView gvWithdrawHolder;
    @BindView(R.id.tv_follow_wx_public)
    TextView tv_follow_wx_public;
    @BindView(R.id.tv_withdraw_faq)
    TextView tv_withdraw_faq;

    @Override
    public void initViews() {
        srlRefresh.setOnRefreshListener(this);

        pslState.setOnPageStateClickListener(this);

        // Added through addSubscription, so the subscription belongs to this activity's
        // subscription set. The event's content is ignored, so every MessageEvent causes a
        // refresh.
        subscribeUserUpdates();

        tv_follow_wx_public.setOnClickListener(v -> {
            NavigationUtils.startCustomerServiceWxActivity(getActivity());
        });
        tv_withdraw_faq.setOnClickListener(v -> {
            String webUrl = WebUrls.buildWebUrl("presentation-note");
            NavigationUtils.startWebViewActivity(getActivity(), webUrl);
        });
    }

    private void subscribeUserUpdates() {
        // Refreshing goes through the same refreshBalance path as a pull-to-refresh, so the result
        // arrives in showBalanceInfo or onLoadFailed.
        addSubscription(RxBus.getInstance().observe(MessageEvent.class)
                .subscribe(messageEvent -> presenter.refreshBalance()));
    }

    @Override
    public void initData() {
        actionBar.setMode(ActionBar.MODE_LEFT_TITLE_RTXT);
        actionBar.setTitle(R.string.account_balance);
        actionBar.setRTxt(R.string.balance_detail);
    }

    @Override
    public void onRefresh() {
        presenter.refreshBalance();
    }

    @Override
    public void onWithdrawSucceeded(String amount) {
        NavigationUtils.startWithdrawSucceedActivity(getActivity(), amount);
        // Finishing removes this screen from the back stack, so leaving the success screen does
        // not return to the old balance.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the ID dialog or the wx screen that
        // the withdraw click can open.
        AppUtil.refreshUser();
    }

    @Override
    public void onRightTextClick() {
        startActivity(new Intent(AccountBalanceActivity.this, BalanceDetailActivity.class));
    }

    @Override
    public void onRetry() {
        // A retry from the page-state layout reloads only the balance. The amount options are not
        // requested again.
        presenter.loadBalance();
    }

    @Override
    public void initListeners() {
        presenter.loadBalance();
        presenter.loadAmountOptions();
    }

    @Override
    public void showBalance(UserBalanceModel balanceModel) {
        // First-load path: fills the amounts and then moves the page-state layout out of its
        // loading state.
        bindBalance(balanceModel);
        pslState.a();
    }

    @NonNull
    @Override
    public WithdrawPresenter createPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    public void showLoading() {
        pslState.d();
    }

    @Override
    public void showBalanceInfo(UserBalanceModel balanceModel) {
        // Refresh path: stops the swipe spinner and leaves the page-state layout alone.
        srlRefresh.setRefreshing(false);
        bindBalance(balanceModel);
    }

    /**
     * Balances arrive in cents and are shown through formatCentsToYuan. The withdraw click
     * listener is set again on every bind and replaces the previous one. The checks run in a fixed
     * order: ID card first, then wx binding, then the submit, so a user missing both only sees the
     * ID dialog.
     */
    private void bindBalance(UserBalanceModel balanceModel) {
        tvAccountBalanceNum.setText(MoneyFormat.formatCentsToYuan(balanceModel.getTotalBalance()));
        tvWithdrawAbleNum.setText(MoneyFormat.formatCentsToYuan(balanceModel.getValidBalance()));
        findViewById(R.id.tv_withdraw).setOnClickListener(v -> {
            User user = AppUtil.getUser();
            if (user.getIdCardVo() == null) {
                NavigationUtils.startEditPersonIdDialog(getActivity(), true);
            } else if (!user.isBindWx()) {
                NavigationUtils.startCustomerServiceWxActivity(getActivity());
            } else {
                String selectedAmount = ((WithdrawAmountAdapter) gvWithdrawHolder.getAdapter()).getSelectedAmount();
                presenter.submitWithdraw(selectedAmount);
            }
        });
    }

    @Override
    public void showAmountOptions(List<Integer> amountOptions) {
        gvWithdrawHolder.setAdapter(new WithdrawAmountAdapter(amountOptions));
    }

    @Override
    public void hideLoading() {
        pslState.e();
    }

    @Override
    public void onLoadFailed() {
        // Only the spinner stops; the previously shown amounts stay on screen.
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void showWithdrawing() {
        getLoadingDialog().show();
    }

    @Override
    public void hideWithdrawing() {
        getLoadingDialog().dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_balance;
    }
}
