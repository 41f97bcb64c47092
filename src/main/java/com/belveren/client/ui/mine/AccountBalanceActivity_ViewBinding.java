/*
 * Connects the views of AccountBalanceActivity to its annotated fields and clears them again. The
 * constructor looks up each view by id under a root view, checks its type and writes it into the
 * matching field. unbind sets every field back to null so the activity no longer holds those
 * views. The binding can be cleared only once.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.belveren.client.widget.NoScrollGridView;
import com.namcooper.pagestatelayout.PageStateLayout;

public class AccountBalanceActivity_ViewBinding implements Unbinder {
  private AccountBalanceActivity target;

  @UiThread
  public AccountBalanceActivity_ViewBinding(AccountBalanceActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountBalanceActivity_ViewBinding(AccountBalanceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type. The field must not be private, because it is
    // assigned from outside the activity.
    target.tvAccountBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_account_balance_num, "field 'tvAccountBalanceNum'", TextView.class);
    target.tvWithdrawAbleNum = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_able_num, "field 'tvWithdrawAbleNum'", TextView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.pslState = Utils.findRequiredViewAsType(source, R.id.psl_state, "field 'pslState'", PageStateLayout.class);
    target.gvWithdrawHolder = Utils.findRequiredViewAsType(source, R.id.gv_withdraw_holder, "field 'gvWithdrawHolder'", NoScrollGridView.class);
    target.tv_follow_wx_public = Utils.findRequiredViewAsType(source, R.id.tv_follow_wx_public, "field 'tv_follow_wx_public'", TextView.class);
    target.tv_withdraw_faq = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_faq, "field 'tv_withdraw_faq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountBalanceActivity target = this.target;
    // A second unbind throws, because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call fails the check
    // above.
    this.target = null;

    target.tvAccountBalanceNum = null;
    target.tvWithdrawAbleNum = null;
    target.srlRefresh = null;
    target.pslState = null;
    target.gvWithdrawHolder = null;
    target.tv_follow_wx_public = null;
    target.tv_withdraw_faq = null;
  }
}
