/*
 * Connects a MineFragment to the views in its layout. The constructor looks up each required view
 * by id and stores a typed reference in the fragment's fields. Clickable views are wired to the
 * fragment's single onViewClicked(View) handler through debouncing listeners, and each of those
 * views is also kept in this object's own fields. unbind() uses those fields to remove the
 * listeners after nulling the fragment's view fields. A second unbind() call throws, because the
 * fragment reference is already gone.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.belveren.client.widget.MineItemView;
import com.belveren.client.widget.WithdrawMarqueenView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind() sets it to null, and that null is how a second unbind() call is
   * detected.
   */
  private MineFragment fragment;

  /**
   * This field and the ones after it hold only views that got a click listener in the constructor.
   * They exist so unbind() can reach those views again and clear the listeners, including views
   * the fragment keeps no field for.
   */
  private View ivSettingView;

  private View tvBalanceView;

  private View inviteItemView;

  private View faqItemView;

  private View contactServiceView;

  private View logOutView;

  private View changeChannelView;

  private View withdrawView;

  private View inviteCodeInputView;

  private View inviteRuleView;

  private View detailsHolderView;

  private View copyView;

  private View accountDetailView;

  private View bonusDetailView;

  private View recordView;

  private View businessSchoolView;

  /**
   * Runs every lookup against source in a fixed order. Each Utils.findRequired call fails with an
   * error that quotes its description string (field and/or method name) if the id is missing from
   * the layout or the view has the wrong type.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment mineFragment, View source) {
    this.fragment = mineFragment;
    // Scratch slot reused for each clickable view: it holds the view between lookup, cast, storage
    // and listener setup.
    View view;
    mineFragment.civUserIcon = Utils.findRequiredViewAsType(source, R.id.civ_user_icon, "field 'civUserIcon'", CircleImageView.class);
    mineFragment.vMineTopBg = Utils.findRequiredView(source, R.id.v_mine_top_bg, "field 'vMineTopBg'");
    mineFragment.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    // A view that is both a field and a click target is found once untyped and then cast for the
    // field. A type mismatch is reported against the field, and the same instance gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    mineFragment.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice. Every click target routes to the same onViewClicked(v), so the fragment
    // must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'tvBalance' and method 'onViewClicked'");
    mineFragment.tvBalance = Utils.castView(view, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    tvBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    mineFragment.tvTodayRewardNum = Utils.findRequiredViewAsType(source, R.id.tv_today_reward_num, "field 'tvTodayRewardNum'", TextView.class);
    mineFragment.llTodayReward = Utils.findRequiredViewAsType(source, R.id.ll_today_reward, "field 'llTodayReward'", LinearLayout.class);
    mineFragment.tvWeekRewardNum = Utils.findRequiredViewAsType(source, R.id.tv_week_reward_num, "field 'tvWeekRewardNum'", TextView.class);
    mineFragment.llWeekReward = Utils.findRequiredViewAsType(source, R.id.ll_week_reward, "field 'llWeekReward'", LinearLayout.class);
    mineFragment.tvTotalRewardNum = Utils.findRequiredViewAsType(source, R.id.tv_total_reward_num, "field 'tvTotalRewardNum'", TextView.class);
    mineFragment.llTotalReward = Utils.findRequiredViewAsType(source, R.id.ll_total_reward, "field 'llTotalReward'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.miv_mine_invite, "field 'mivMineInvite' and method 'onViewClicked'");
    mineFragment.mivMineInvite = Utils.castView(view, R.id.miv_mine_invite, "field 'mivMineInvite'", MineItemView.class);
    inviteItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.miv_faq, "field 'mivFaq' and method 'onViewClicked'");
    mineFragment.mivFaq = Utils.castView(view, R.id.miv_faq, "field 'mivFaq'", MineItemView.class);
    faqItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    mineFragment.tvCustimerServiceWx = Utils.findRequiredViewAsType(source, R.id.tv_custimer_service_wx, "field 'tvCustimerServiceWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_contact_customer_service, "field 'llContactCustomerService' and method 'onViewClicked'");
    mineFragment.llContactCustomerService = Utils.castView(view, R.id.ll_contact_customer_service, "field 'llContactCustomerService'", LinearLayout.class);
    contactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log_out, "field 'btnLogOut' and method 'onViewClicked'");
    mineFragment.btnLogOut = Utils.castView(view, R.id.btn_log_out, "field 'btnLogOut'", Button.class);
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_channel, "field 'btnChangeChannel' and method 'onViewClicked'");
    mineFragment.btnChangeChannel = Utils.castView(view, R.id.btn_change_channel, "field 'btnChangeChannel'", Button.class);
    changeChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    mineFragment.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    mineFragment.wmvMarqueen = Utils.findRequiredViewAsType(source, R.id.wmv_marqueen, "field 'wmvMarqueen'", WithdrawMarqueenView.class);
    mineFragment.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    mineFragment.tvMyInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_my_invite_code, "field 'tvMyInviteCode'", TextView.class);
    mineFragment.flMarqueenHolder = Utils.findRequiredViewAsType(source, R.id.fl_marqueen_holder, "field 'flMarqueenHolder'", FrameLayout.class);
    // From here on, views are bound only for the click handler. The fragment gets no field for
    // them, so this class's field is their only stored reference.
    view = Utils.findRequiredView(source, R.id.ll_withdraw, "method 'onViewClicked'");
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.miv_input_invite_code, "method 'onViewClicked'");
    inviteCodeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_rule_txt, "method 'onViewClicked'");
    inviteRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_details_holder, "method 'onViewClicked'");
    detailsHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_detail, "method 'onViewClicked'");
    accountDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bonus_detail, "method 'onViewClicked'");
    bonusDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record, "method 'onViewClicked'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.miv_business_school, "method 'onViewClicked'");
    businessSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        mineFragment.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then detaches every stored click listener and drops
   * the stored view.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment mineFragment = this.fragment;
    if (mineFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The fragment reference is nulled before anything else. A repeated call therefore throws at
    // the guard above, instead of failing on the view fields that this call sets to null further
    // down.
    fragment = null;

    mineFragment.civUserIcon = null;
    mineFragment.vMineTopBg = null;
    mineFragment.tvUserId = null;
    mineFragment.ivSetting = null;
    mineFragment.tvBalance = null;
    mineFragment.tvTodayRewardNum = null;
    mineFragment.llTodayReward = null;
    mineFragment.tvWeekRewardNum = null;
    mineFragment.llWeekReward = null;
    mineFragment.tvTotalRewardNum = null;
    mineFragment.llTotalReward = null;
    mineFragment.mivMineInvite = null;
    mineFragment.mivFaq = null;
    mineFragment.tvCustimerServiceWx = null;
    mineFragment.llContactCustomerService = null;
    mineFragment.btnLogOut = null;
    mineFragment.btnChangeChannel = null;
    mineFragment.srlRefresh = null;
    mineFragment.wmvMarqueen = null;
    mineFragment.tvPhoneNum = null;
    mineFragment.tvMyInviteCode = null;
    mineFragment.flMarqueenHolder = null;

    // Each anonymous listener captures mineFragment. Removing it stops the view hierarchy from
    // keeping the fragment reachable after unbinding.
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    tvBalanceView.setOnClickListener(null);
    tvBalanceView = null;
    inviteItemView.setOnClickListener(null);
    inviteItemView = null;
    faqItemView.setOnClickListener(null);
    faqItemView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    changeChannelView.setOnClickListener(null);
    changeChannelView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    inviteCodeInputView.setOnClickListener(null);
    inviteCodeInputView = null;
    inviteRuleView.setOnClickListener(null);
    inviteRuleView = null;
    detailsHolderView.setOnClickListener(null);
    detailsHolderView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    accountDetailView.setOnClickListener(null);
    accountDetailView = null;
    bonusDetailView.setOnClickListener(null);
    bonusDetailView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    businessSchoolView.setOnClickListener(null);
    businessSchoolView = null;
  }
}
