/*
 * Adapts the shared list of withdrawal records to RecyclerView rows, or to a single empty message
 * row when the list is empty. The view type -1001 marks that empty row, and getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder all test for it, so they must agree.
 * Record rows are bound through WithdrawRecordHolder.
 */
package com.belveren.client.ui.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.WithdrawRecordModel;
import com.belveren.client.util.DateUtil;
import com.belveren.client.util.EmptyListHolder;
import com.belveren.client.util.MoneyFormat;

import java.util.List;

public class WithdrawRecordAdapter extends RecyclerView.Adapter {

  private Context context;
  /**
   * The same list object the activity fills; the adapter only reads it.
   */
  private List<WithdrawRecordModel.WithdrawRecord> records;

  public WithdrawRecordAdapter(Context context, List<WithdrawRecordModel.WithdrawRecord> records) {
    this.context = context;
    this.records = records;
  }

  @Override public int getItemCount() {
    // An empty list still yields one row, which holds the empty message: 0 records give 1 row, and
    // 5 records give 5.
    return records.isEmpty() ? 1 : records.size();
  }

  @Override public int getItemViewType(int position) {
    // Non-empty lists use the default type, 0, for every row.
    return records.isEmpty() ? -1001 : super.getItemViewType(position);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == -1001) {
      ((EmptyListHolder) holder).setMessageResId(R.string.you_have_no_withdraw_record);
    } else {
      WithdrawRecordHolder recordHolder = (WithdrawRecordHolder) holder;

      // position indexes records directly.
      WithdrawRecordModel.WithdrawRecord record = records.get(position);
      recordHolder.tvOrderId.setText(record.getOrderNum());
      // One timestamp is shown twice, once as a date and once as a time of day.
      recordHolder.tvDateDay.setText(
          DateUtil.formatDate(record.getWithdrawTime(), "yyyy-MM-dd"));
      recordHolder.tvDateHour.setText(DateUtil.formatDate(record.getWithdrawTime(), "HH:mm:ss"));
      recordHolder.tvAmount.setText(MoneyFormat.formatCentsToYuan(record.getWithdrawNum()));
      // Status 2, 3 and 1 select withdraw_succeed, withdraw_failed and withdraw_ing; any other
      // value falls to withdraw_pending.
      switch (record.getStatus()) {
        case 2:
          recordHolder.tvState.setText(R.string.withdraw_succeed);
          break;
        case 3:
          recordHolder.tvState.setText(R.string.withdraw_failed);
          break;
        case 1:
          recordHolder.tvState.setText(R.string.withdraw_ing);
          break;
        default:
          recordHolder.tvState.setText(R.string.withdraw_pending);
          break;
      }
    }
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Any type other than -1001 gets a record row.
    if (viewType == -1001) {
      View view =
          LayoutInflater.from(context).inflate(R.layout.empty_list_view, parent, false);
      return new EmptyListHolder(view);
    }

    View view =
        LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, parent, false);
    return new WithdrawRecordHolder(view);
  }

  static class WithdrawRecordHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_order_id) TextView tvOrderId;
    @BindView(R.id.tv_date_day) TextView tvDateDay;
    @BindView(R.id.tv_date_hour) TextView tvDateHour;
    @BindView(R.id.tv_amount) TextView tvAmount;
    @BindView(R.id.tv_state) TextView tvState;

    WithdrawRecordHolder(@NonNull View itemView) {
      super(itemView);
      // Fills the @BindView fields from this row's views.
      ButterKnife.bind(this, itemView);
    }
  }
}
