/*
 * Binds MyFriendFragment's five view fields to the views with matching ids under the given root,
 * and sets them back to null on unbind. Each lookup is required, so the layout must contain every
 * id with the declared view type, or binding fails.
 */
package com.belveren.client.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.namcooper.pagestatelayout.PageStateLayout;

public class MyFriendFragment_ViewBinding implements Unbinder {
  private MyFriendFragment target;

  @UiThread
  public MyFriendFragment_ViewBinding(MyFriendFragment target, View source) {
    this.target = target;

    target.tvOneLevelFriendNum = Utils.findRequiredViewAsType(source, R.id.tv_one_level_friend_num, "field 'tvOneLevelFriendNum'", TextView.class);
    target.tvTwoLevelFriendNum = Utils.findRequiredViewAsType(source, R.id.tv_two_level_friend_num, "field 'tvTwoLevelFriendNum'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pslState = Utils.findRequiredViewAsType(source, R.id.psl_state, "field 'pslState'", PageStateLayout.class);
    target.tvSelectPop = Utils.findRequiredViewAsType(source, R.id.tv_select_pop, "field 'tvSelectPop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendFragment target = this.target;
    // Unbind works only once: target is cleared before the fields, so a second call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOneLevelFriendNum = null;
    target.tvTwoLevelFriendNum = null;
    target.rvList = null;
    target.pslState = null;
    target.tvSelectPop = null;
  }
}
