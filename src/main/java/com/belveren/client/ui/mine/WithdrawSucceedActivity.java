/*
 * Confirms a finished withdrawal: shows the amount from the launching intent and a notice built
 * from the stored user, and closes on confirm.
 */
package com.belveren.client.ui.mine;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.widget.ActionBar;

public class WithdrawSucceedActivity extends BaseActivity {
  @BindView(R.id.tv_withdraw_amount) TextView tvWithdrawAmount;
  @BindView(R.id.tv_withdraw_expire_time) TextView tvWithdrawExpireTime;
  @BindView(R.id.tv_confirm) TextView tvConfirm;

  @Override public int getLayoutId() {
    return R.layout.activity_withdraw_succeed;
  }

  @Override public void initViews() {
    String amount = getIntent().getStringExtra("amount");
    // The "amount" extra must be a decimal integer string; if the extra is absent or not a number,
    // Long.valueOf throws NumberFormatException.
    String amountText = MoneyFormat.formatYuanTrimmed(Long.valueOf(amount));
    tvWithdrawAmount.setText(String.format(
        ResourceUtils.getString(R.string.congratulations_n_withdraw_succeed_s_coin),
        amountText));
    // The template is filled with the user's getWxId value and then parsed as HTML, so markup in
    // the string resource is rendered.
    tvWithdrawExpireTime.setText(Html.fromHtml(String.format(ResourceUtils.getString(R.string.withdraw_expire_time),
        AppUtil.getUser().getWxId())));
    tvConfirm.setOnClickListener(v -> {
      finish();
    });
  }

  @Override public void initData() {
    actionBar.setMode(ActionBar.MODE_TITLE_AND_BACK);
    actionBar.setTitle(R.string.withdraw_succeed);
  }
}
