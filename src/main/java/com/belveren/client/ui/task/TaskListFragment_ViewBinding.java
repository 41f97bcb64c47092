/*
 * Binds TaskListFragment's list, refresh layout and state layout from the fragment's inflated view
 * with ButterKnife, and nulls them on unbind. Only one unbind per instance succeeds.
 */
package com.belveren.client.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TaskListFragment_ViewBinding implements Unbinder {
  private TaskListFragment target;

  @UiThread
  public TaskListFragment_ViewBinding(TaskListFragment target, View source) {
    this.target = target;

    // Each lookup throws if fragment_task_list lacks the id or the view has another type, which
    // surfaces as soon as the fragment binds.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.pslState = Utils.findRequiredViewAsType(source, R.id.psl_state, "field 'pslState'", PageStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any repeated unbind throws "Bindings already cleared."
    this.target = null;

    target.rvList = null;
    target.srlRefresh = null;
    target.pslState = null;
  }
}
