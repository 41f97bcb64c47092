/*
 * Adapts the invite list owned by MineInviteActivity for a RecyclerView. When the list is empty,
 * it reports a single row of type -1001 that renders as an EmptyListHolder showing the no-record
 * message. Otherwise it shows one MineInviteHolder row per user, filled by the holder's bind().
 */
package com.belveren.client.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.MineInviteModel;
import com.belveren.client.util.DateUtil;
import com.belveren.client.util.EmptyListHolder;
import com.belveren.client.util.ImageUtil;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.ResourceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MineInviteAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list, not a copy. The adapter shows the activity's edits once the activity
     * calls a notify method.
     */
    private List<MineInviteModel.InviteUser> inviteUsers;

    public MineInviteAdapter(Context context, List<MineInviteModel.InviteUser> inviteUsers) {
        this.context = context;
        this.inviteUsers = inviteUsers;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row for the placeholder. For example, 0 users gives 1 row
        // and 3 users gives 3 rows.
        return inviteUsers.isEmpty() ? 1 : inviteUsers.size();
    }

    // -1001 marks the placeholder row shown when the list is empty
    @Override
    public int getItemViewType(int position) {
        return inviteUsers.isEmpty() ? -1001 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list's current state. It must agree with the type used
        // in onCreateViewHolder, or the holder casts below fail.
        int itemViewType = getItemViewType(position);
        if (itemViewType == -1001) {
            EmptyListHolder emptyHolder = (EmptyListHolder) holder;
            emptyHolder.setMessageResId(R.string.no_record);
        } else {
            MineInviteHolder inviteHolder = (MineInviteHolder) holder;
            // Positions map straight onto inviteUsers, so position 0 is the first user.
            MineInviteModel.InviteUser inviteUser = inviteUsers.get(position);
            inviteHolder.bind(context, inviteUser);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1001) {
            // The placeholder row is inflated against parent without attaching, so its layout
            // params come from the RecyclerView.
            View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_list_view, parent, false);
            return new EmptyListHolder(emptyView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_invite, parent, false);
        return new MineInviteHolder(view);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the matching generated
     * binding class.
     */
    static class MineInviteHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date_day)
        TextView tvDateDay;
        @BindView(R.id.tv_date_hour)
        TextView tvDateHour;
        @BindView(R.id.tv_user_id)
        TextView tvUserId;
        @BindView(R.id.tv_relay_reward)
        TextView tvRelayReward;
        @BindView(R.id.tv_register_reward)
        TextView tvRegisterReward;
        @BindView(R.id.civ_icon)
        CircleImageView civIcon;

        MineInviteHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The same inviteDate is formatted twice, once as the day (yyyy-MM-dd) and once as the
         * time (HH:mm:ss). Reward values are cents, rendered in yuan.
         */
        void bind(Context context, MineInviteModel.InviteUser inviteUser) {
            ImageUtil.loadAvatar(context, inviteUser.getAvatar(), civIcon);
            tvDateDay.setText(DateUtil.formatDate(inviteUser.getInviteDate(), "yyyy-MM-dd"));
            tvDateHour.setText(DateUtil.formatDate(inviteUser.getInviteDate(), "HH:mm:ss"));
            tvUserId.setText(inviteUser.getUserId());
            tvRelayReward.setText(MoneyFormat.formatCentsToYuan(inviteUser.getInviteReward()));
            tvRegisterReward.setText(MoneyFormat.formatCentsToYuan(inviteUser.getRegisterReward()));

            // Both branches set the colours because holders are recycled. Without the else branch,
            // a row previously drawn red would stay red when reused for a user without a valid
            // register reward.
            if (inviteUser.isRegisterRewardVaild()) {
                tvUserId.setTextColor(Color.RED);
                tvRegisterReward.setTextColor(Color.RED);
            } else {
                tvUserId.setTextColor(ResourceUtils.getColor(R.color.c333333));
                tvRegisterReward.setTextColor(ResourceUtils.getColor(R.color.c333333));
            }
        }
    }
}
