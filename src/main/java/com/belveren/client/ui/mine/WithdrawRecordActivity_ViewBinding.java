/*
 * Binds WithdrawRecordActivity's four @BindView fields to views found by id and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WithdrawRecordActivity_ViewBinding implements Unbinder {
  private WithdrawRecordActivity target;

  @UiThread public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the stated type; if it does not, the quoted
    // field name identifies it in the error.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.swrlRefresh = Utils.findRequiredViewAsType(source, R.id.swrl_refresh, "field 'swrlRefresh'", SwipeRefreshLayout.class);
    target.pslState = Utils.findRequiredViewAsType(source, R.id.psl_state, "field 'pslState'", PageStateLayout.class);
  }

  @Override @CallSuper public void unbind() {
    WithdrawRecordActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field, so any use after unbind meets null.
    target.rvList = null;
    target.srlRefresh = null;
    target.swrlRefresh = null;
    target.pslState = null;
  }
}
