/*
 * Shows one row per user commission. Each row's views are bound once when MyFriendHolder is
 * created, and onBindViewHolder fills them with the user id, phone and balance. The list passed in
 * is kept as-is and grows through addData, which appends a later page and notifies only the
 * inserted range.
 */
package com.belveren.client.ui.main;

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
import com.belveren.client.api.model.InviteCommissionModel;
import com.belveren.client.util.MoneyFormat;

import java.util.List;

public class MyFriendsAdapter extends RecyclerView.Adapter<MyFriendsAdapter.MyFriendHolder> {
  private Context context;
  /**
   * Kept by reference, not copied. addData appends to this same list, so the caller's list must be
   * mutable and is changed too.
   */
  private List<InviteCommissionModel.UserCommission> commissions;

  public MyFriendsAdapter(Context context,
                          List<InviteCommissionModel.UserCommission> commissions) {
    this.context = context;
    this.commissions = commissions;
  }

  @Override
  @NonNull
  public MyFriendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_my_friend, parent, false);
    return new MyFriendHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull MyFriendHolder holder, int position) {
    InviteCommissionModel.UserCommission commission = commissions.get(position);
    // The user id is passed to setText as returned; setText(int) would read it as a resource id,
    // while a String is shown as text.
    holder.tvUserId.setText(commission.getUserId());
    holder.tvNum.setText(commission.getPhone());
    holder.tvBonus.setText(
        MoneyFormat.formatCentsToYuan(commission.getBalance()));
  }

  @Override
  public int getItemCount() {
    return commissions.size();
  }

  static class MyFriendHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_user_id) TextView tvUserId;
    @BindView(R.id.tv_num) TextView tvNum;
    @BindView(R.id.tv_bonus) TextView tvBonus;

    public MyFriendHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public void addData(List<InviteCommissionModel.UserCommission> data) {
    // start is the size before appending. For example, with 50 rows and a page of 20, the notice
    // covers positions 50 to 69. An empty page notifies a range of zero.
    int start = commissions.size();
    commissions.addAll(data);
    notifyItemRangeInserted(start, data.size());
  }
}
