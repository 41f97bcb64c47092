/*
 * Connects MinePrizeActivity's list, refresh and page state fields to views found by id, and
 * clears them again. The one-argument constructor searches the window's decor view, so the content
 * view must already be set. unbind is meant to run once; a second call throws because target is
 * already null.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MinePrizeActivity_ViewBinding implements Unbinder {
  private MinePrizeActivity target;

  @UiThread
  public MinePrizeActivity_ViewBinding(MinePrizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinePrizeActivity_ViewBinding(MinePrizeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another class, and the
    // quoted text names the field in that error.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.pslState = Utils.findRequiredViewAsType(source, R.id.psl_state, "field 'pslState'", PageStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinePrizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srlRefresh = null;
    target.pslState = null;
  }
}
