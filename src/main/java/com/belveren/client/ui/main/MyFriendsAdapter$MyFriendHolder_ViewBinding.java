/*
 * Binds the three TextView fields of one friend row in MyFriendsAdapter and clears them on unbind.
 * Each lookup is required, so the item layout must contain all three ids as TextViews.
 */
package com.belveren.client.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class MyFriendsAdapter$MyFriendHolder_ViewBinding implements Unbinder {
  private MyFriendsAdapter.MyFriendHolder target;

  @UiThread
  public MyFriendsAdapter$MyFriendHolder_ViewBinding(MyFriendsAdapter.MyFriendHolder target,
      View source) {
    this.target = target;

    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendsAdapter.MyFriendHolder target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserId = null;
    target.tvNum = null;
    target.tvBonus = null;
  }
}
