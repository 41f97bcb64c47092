/*
 * Fills the five TextView fields of WithdrawRecordAdapter.WithdrawRecordHolder from a row view and
 * clears them on unbind. WithdrawRecordHolder's constructor reaches this through ButterKnife.bind,
 * with its own item view as the root.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class WithdrawRecordAdapter$WithdrawRecordHolder_ViewBinding implements Unbinder {
  private WithdrawRecordAdapter.WithdrawRecordHolder target;

  @UiThread public WithdrawRecordAdapter$WithdrawRecordHolder_ViewBinding(
      WithdrawRecordAdapter.WithdrawRecordHolder target, View source) {
    this.target = target;

    // Each id must exist in the row layout as a TextView, or the lookup fails and names the field.
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvDateDay = Utils.findRequiredViewAsType(source, R.id.tv_date_day, "field 'tvDateDay'", TextView.class);
    target.tvDateHour = Utils.findRequiredViewAsType(source, R.id.tv_date_hour, "field 'tvDateHour'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    WithdrawRecordAdapter.WithdrawRecordHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's fields are null.
    target.tvOrderId = null;
    target.tvDateDay = null;
    target.tvDateHour = null;
    target.tvAmount = null;
    target.tvState = null;
  }
}
