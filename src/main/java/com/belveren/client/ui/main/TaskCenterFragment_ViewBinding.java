/*
 * Binds TaskCenterFragment's five view fields by id from the inflated root, and sets them back to
 * null on unbind. Fields are bound in a different order than they are declared, but each is set
 * exactly once. Every lookup is required, so a layout missing one of these ids, or holding a
 * different view type for it, fails the binding.
 */
package com.belveren.client.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.belveren.client.R;
import com.namcooper.pagestatelayout.PageStateLayout;

public class TaskCenterFragment_ViewBinding implements Unbinder {
  private TaskCenterFragment target;

  @UiThread
  public TaskCenterFragment_ViewBinding(TaskCenterFragment target, View source) {
    this.target = target;

    target.xtabTabs = Utils.findRequiredViewAsType(source, R.id.xtab_tabs, "field 'xtabTabs'", XTabLayout.class);
    target.llAnnouncement = Utils.findRequiredViewAsType(source, R.id.ll_announcement, "field 'llAnnouncement'", LinearLayout.class);
    target.vpHolder = Utils.findRequiredViewAsType(source, R.id.vp_holder, "field 'vpHolder'", ViewPager.class);
    target.pslState = Utils.findRequiredViewAsType(source, R.id.psl_state, "field 'pslState'", PageStateLayout.class);
    target.tvAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_announcement, "field 'tvAnnouncement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskCenterFragment target = this.target;
    // target is cleared first, so unbinding a second time throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xtabTabs = null;
    target.llAnnouncement = null;
    target.vpHolder = null;
    target.pslState = null;
    target.tvAnnouncement = null;
  }
}
