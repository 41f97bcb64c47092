/*
 * Shows the "mine" tab. It displays the user's avatar, id, balance and reward totals, contact
 * account, phone or nickname and own invite code, all copied from AppUtil.getUser in
 * refreshUserInfo, plus a marquee of reward users supplied by the presenter. onCreateView binds
 * the views, and onActivityCreated then fills them and requests the marquee list. Pull-to-refresh
 * asks the presenter for the user, and the answer arrives in onUserLoaded or onUserLoadFailed.
 * onResume, onHiddenChanged and every RxBus MessageEvent also lead to refreshes. onViewClicked
 * routes taps to other activities, web pages, a dialog, the clipboard or a QQ service chat.
 */
package com.belveren.client.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belveren.client.R;
import com.belveren.client.api.model.RewardUser;
import com.belveren.client.api.model.User;
import com.belveren.client.base.WebUrls;
import com.belveren.client.mvp.MvpFragment;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.event.MessageEvent;
import com.belveren.client.ui.dialog.ChangeChannelDialog;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ImageUtil;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.widget.MineItemView;
import com.belveren.client.widget.WithdrawMarqueenView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class MineFragment extends MvpFragment<RewardUserView, RewardUserPresenter>
        implements RewardUserView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_today_reward_num)
    TextView tvTodayRewardNum;
    @BindView(R.id.tv_total_reward_num)
    TextView tvTotalRewardNum;
    @BindView(R.id.tv_week_reward_num)
    TextView tvWeekRewardNum;
    @BindView(R.id.tv_custimer_service_wx)
    TextView tvCustimerServiceWx;
    @BindView(R.id.ll_today_reward)
    LinearLayout llTodayReward;
    @BindView(R.id.ll_week_reward)
    LinearLayout llWeekReward;
    @BindView(R.id.ll_total_reward)
    LinearLayout llTotalReward;
    @BindView(R.id.ll_contact_customer_service)
    LinearLayout llContactCustomerService;
    @BindView(R.id.miv_faq)
    MineItemView mivFaq;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.btn_log_out)
    Button btnLogOut;
    @BindView(R.id.miv_mine_invite)
    MineItemView mivMineInvite;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.civ_user_icon)
    CircleImageView civUserIcon;
    @BindView(R.id.tv_my_invite_code)
    TextView tvMyInviteCode;
    @BindView(R.id.v_mine_top_bg)
    View vMineTopBg;
    @BindView(R.id.btn_change_channel)
    Button btnChangeChannel;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.wmv_marqueen)
    WithdrawMarqueenView wmvMarqueen;
    @BindView(R.id.fl_marqueen_holder)
    FrameLayout flMarqueenHolder;
    /**
     * This is a snapshot taken by the latest refreshUserInfo call. The copy and customer-service
     * taps read it, so it must be filled before those taps, which onActivityCreated does.
     */
    private User user;

    @Override
    public void initActionBar(View contentView) {
        super.initActionBar(contentView);
        // A transparent bar lets the top background view show through behind it.
        actionBar.setMainColor(R.color.transparent);
    }

    /**
     * Fills the views from the locally held user at once, then asks the presenter for the
     * reward-user list, whose result arrives in showRewardUser.
     */
    public void reloadUserInfo() {
        refreshUserInfo();
        presenter.loadRewardUser();
    }

    @Override
    public void onUserLoadFailed() {
        // Only the spinner is stopped, so the views keep the values from the last successful
        // refresh.
        srlRefresh.setRefreshing(false);
    }

    public void initViews() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vMineTopBg.getLayoutParams();
        // The top background is made as tall as the status bar plus 375dp, so it extends under the
        // status bar.
        layoutParams.height = ScreenUtils.getStatusBarHeight() + AutoSizeUtils.dp2px(getContext(), 375);
        vMineTopBg.setLayoutParams(layoutParams);
        srlRefresh.setOnRefreshListener(this);
        // The pull spinner starts at the status bar height and rests 70dp down, so it appears
        // below the status bar rather than behind it.
        srlRefresh.setProgressViewOffset(false, ScreenUtils.getStatusBarHeight(), AutoSizeUtils.dp2px(getContext(), 70));
        // Both buttons are hidden here, so their branches in onViewClicked run only if something
        // else makes the buttons visible.
        btnLogOut.setVisibility(View.GONE);
        btnChangeChannel.setVisibility(View.GONE);
        // Subscribing during view setup means updates are received for as long as the subscription
        // is held by the base fragment.
        subscribeUserUpdates();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView has bound the views, so refreshUserInfo can write to them.
        reloadUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes from the XML are not applied
        // to the returned view.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // Binding has to come first, because initActionBar and initViews use the bound fields. The
        // unbinder is handed to the base fragment.
        setUnbinder(ButterKnife.bind(this, view));
        initActionBar(view);
        initViews();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The refresh is requested only when the tab becomes visible again, not when it is hidden.
        if (!hidden) {
            AppUtil.refreshUser();
        }
    }

    @Override
    public void onRefresh() {
        // Only the user is reloaded, not the marquee list. The spinner stops in onUserLoaded or
        // onUserLoadFailed.
        presenter.loadUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.refreshUser();
    }

    @OnClick({R.id.tv_copy, R.id.miv_business_school, R.id.miv_faq, R.id.btn_log_out, R.id.ll_record,
            R.id.tv_balance, R.id.ll_withdraw, R.id.miv_mine_invite, R.id.miv_input_invite_code,
            R.id.btn_change_channel, R.id.iv_setting, R.id.ll_bonus_detail, R.id.ll_contact_customer_service,
            R.id.ll_details_holder, R.id.tv_invite_rule_txt, R.id.ll_account_detail})
    public void onViewClicked(View view) {
        // Several ids share one branch. Balance and withdraw open the same screen, and three
        // detail ids open BalanceDetailActivity.
        switch (view.getId()) {
            case R.id.tv_balance:
            case R.id.ll_withdraw:
                //余额
                startActivity(new Intent(getContext(), AccountBalanceActivity.class));
                break;
            case R.id.ll_record:
                //提现记录
                startActivity(new Intent(getContext(), WithdrawRecordActivity.class));
                break;
            case R.id.miv_business_school:
                NavigationUtils.startWebViewActivity(getContext(), WebUrls.buildWebUrl("business-college"));
                break;
            case R.id.miv_faq:
                NavigationUtils.startWebViewActivity(getActivity(), WebUrls.buildWebUrl("help-and-feedback"));
                break;
            case R.id.btn_log_out:
                // The stored user is cleared first, then the main screen is started, and the login
                // screen is started last so that it opens above it.
                AppUtil.clearUser();
                NavigationUtils.startMainActivity((Activity) getContext(), false, 0);
                NavigationUtils.startLoginActivity(getContext());
                break;
            case R.id.miv_mine_invite:
                startActivity(new Intent(getContext(), MineInviteActivity.class));
                break;
            case R.id.miv_input_invite_code:
                startActivity(new Intent(getContext(), InputInviteCodeActivty.class));
                break;
            case R.id.btn_change_channel:
                ChangeChannelDialog changeChannelDialog = new ChangeChannelDialog(getContext());
                changeChannelDialog.show();
                break;
            case R.id.tv_copy:
                // This copies the invite code from the last snapshot in the user field, the same
                // value shown in tvMyInviteCode.
                AppUtil.copyText(getContext(), user.getMineCode());
                break;
            case R.id.iv_setting:
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            case R.id.ll_bonus_detail:
                startActivity(new Intent(getContext(), MinePrizeActivity.class));
                break;
            case R.id.ll_details_holder:
            case R.id.ll_account_detail:
            case R.id.tv_invite_rule_txt:
                startActivity(new Intent(getContext(), BalanceDetailActivity.class));
                break;
            case R.id.ll_contact_customer_service:
                AppUtil.openQqService(getContext(), user.getQqServiceAccount().getKey());
                break;
        }
    }

    private void subscribeUserUpdates() {
        // Every MessageEvent, whatever it carries, causes a refill from AppUtil.getUser, because
        // the event object is never read.
        addSubscription(RxBus.getInstance().observe(MessageEvent.class).subscribe(event -> refreshUserInfo()));
    }

    @Override
    public void onUserLoaded() {
        srlRefresh.setRefreshing(false);
        // The spinner is stopped before the refill, so it ends even if refilling the views throws.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // The user is read again on each call, and the field is updated so that later click
        // handlers see the same data as the views.
        user = AppUtil.getUser();
        ImageUtil.loadAvatar(getContext(), user.getAvatar(), civUserIcon);
        tvUserId.setText(String.format(ResourceUtils.getString(R.string.id_s), user.getUserId()));
        // The four money fields receive the raw User amounts as formatted by
        // MoneyFormat.formatCentsToYuan.
        tvBalance.setText(MoneyFormat.formatCentsToYuan(user.getToalBalance()));
        tvTodayRewardNum.setText(MoneyFormat.formatCentsToYuan(user.getTodayReward()));
        tvWeekRewardNum.setText(MoneyFormat.formatCentsToYuan(user.getWeekReward()));
        tvTotalRewardNum.setText(MoneyFormat.formatCentsToYuan(user.getAllReward()));
        tvCustimerServiceWx.setText(user.getQqServiceAccount().getAccount());
        String phone = user.getPhone();
        // When the phone is null or empty, the WeChat nickname is shown in its place, for example
        // for a user who has no phone number on record.
        if (TextUtils.isEmpty(phone)) {
            phone = user.getWxNickeName();
        }
        tvPhoneNum.setText(phone);
        tvMyInviteCode.setText(user.getMineCode());
    }

    @NonNull
    @Override
    public RewardUserPresenter createPresenter() {
        return new RewardUserPresenter();
    }

    @Override
    public void showRewardUser(RewardUser rewardUser) {
        List<RewardUser.RewardUserBean> list = rewardUser.getRewardUserList();
        // A null or empty list hides both the holder and the marquee. Because the else branch
        // shows both again, a later non-empty result brings them back.
        if (list == null || list.isEmpty()) {
            flMarqueenHolder.setVisibility(View.GONE);
            wmvMarqueen.setVisibility(View.GONE);
        } else {
            flMarqueenHolder.setVisibility(View.VISIBLE);
            wmvMarqueen.setVisibility(View.VISIBLE);
            wmvMarqueen.setData(list);
        }
    }
}
