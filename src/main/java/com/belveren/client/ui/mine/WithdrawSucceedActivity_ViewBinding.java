/*
 * Binds WithdrawSucceedActivity's three @BindView fields by id and clears them on unbind; when
 * only the activity is given, lookups start at its window's decor view.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class WithdrawSucceedActivity_ViewBinding implements Unbinder {
  private WithdrawSucceedActivity target;

  @UiThread public WithdrawSucceedActivity_ViewBinding(WithdrawSucceedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public WithdrawSucceedActivity_ViewBinding(WithdrawSucceedActivity target,
      View source) {
    this.target = target;

    // Each view must exist with the stated type; otherwise the lookup fails and names the quoted
    // field.
    target.tvWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_amount, "field 'tvWithdrawAmount'", TextView.class);
    target.tvWithdrawExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_expire_time, "field 'tvWithdrawExpireTime'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    WithdrawSucceedActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are null from here on.
    target.tvWithdrawAmount = null;
    target.tvWithdrawExpireTime = null;
    target.tvConfirm = null;
  }
}
