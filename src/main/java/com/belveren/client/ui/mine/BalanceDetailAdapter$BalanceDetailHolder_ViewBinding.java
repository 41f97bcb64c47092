/*
 * Fills the three text fields of one balance-entry row holder from the row's item view, and clears
 * them again. There is only a constructor that takes a source view, because a row holder has no
 * window of its own, so the item view is the lookup root. Each lookup checks the id exists and the
 * view type matches. unbind nulls the fields and throws if called twice.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class BalanceDetailAdapter$BalanceDetailHolder_ViewBinding implements Unbinder {
  private BalanceDetailAdapter.BalanceDetailHolder target;

  @UiThread
  public BalanceDetailAdapter$BalanceDetailHolder_ViewBinding(
      BalanceDetailAdapter.BalanceDetailHolder target, View source) {
    this.target = target;

    // A row layout without one of these ids, or with a different view type, makes the lookup
    // throw.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvIncomeType = Utils.findRequiredViewAsType(source, R.id.tv_income_type, "field 'tvIncomeType'", TextView.class);
    target.tvIncomeNum = Utils.findRequiredViewAsType(source, R.id.tv_income_num, "field 'tvIncomeNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailAdapter.BalanceDetailHolder target = this.target;
    // The target is cleared below, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvIncomeType = null;
    target.tvIncomeNum = null;
  }
}
