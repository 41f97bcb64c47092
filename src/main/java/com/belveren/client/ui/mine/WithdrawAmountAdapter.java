/*
 * Shows integer withdrawal amounts as selectable rows and keeps one selected position. Tapping a
 * row moves the selection and redraws the list, and getSelectedAmount returns the selected amount
 * as a string.
 */
package com.belveren.client.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.util.MoneyFormat;

import java.util.List;

public class WithdrawAmountAdapter extends BaseAdapter {
  private List<Integer> amounts;
  /**
   * Defaults to 0, so the first amount counts as selected before any tap.
   */
  private int selectedIndex;

  public WithdrawAmountAdapter(List<Integer> withdrawAmountConfigs) {
    this.amounts = withdrawAmountConfigs;
  }

  @Override public int getCount() {
    return amounts.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    Context context = parent.getContext();
    convertView =
        LayoutInflater.from(context).inflate(R.layout.item_withdraw_amount, parent, false);
    LinearLayout llAmount = convertView.findViewById(R.id.ll_amount);
    TextView tvAmount = convertView.findViewById(R.id.tv_amount);
    TextView tvAmountCoin = convertView.findViewById(R.id.tv_amount_coin);

    llAmount.setSelected(selectedIndex == position);
    tvAmount.setSelected(selectedIndex == position);
    tvAmountCoin.setSelected(selectedIndex == position);

    tvAmount.setText(MoneyFormat.formatYuanTrimmed(amounts.get(position)));

    convertView.setOnClickListener(v -> {
      // Tapping the already selected row does nothing; any other tap redraws every row so the old
      // one loses its selected state.
      if (selectedIndex != position) {
        selectedIndex = position;
        notifyDataSetChanged();
      }
    });

    return convertView;
  }

  public String getSelectedAmount() {
    // With amounts [1, 5, 10] and the third row tapped, this returns "10"; an empty list gives
    // "0".
    if (!amounts.isEmpty()) {
      return String.valueOf(amounts.get(selectedIndex));
    } else {
      return "0";
    }
  }
}
