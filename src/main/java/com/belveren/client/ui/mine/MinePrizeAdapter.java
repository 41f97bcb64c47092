/*
 * Draws each prize of a list it shares with its owner as one row, and turns the action button on
 * only for prizes in status 0. The list is held by reference, so the owner changes it and then
 * calls the notify methods; getItemCount reads its current size. A tap goes out through
 * OnUserPrizeClickListener with the prize id, and nothing happens if no listener was set.
 */
package com.belveren.client.ui.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.PrizeModel;
import com.belveren.client.util.ImageUtil;

import java.util.List;

public class MinePrizeAdapter extends RecyclerView.Adapter<MinePrizeAdapter.MinePrizeHolder> {
    private Context context;
    /**
     * The list passed to the constructor, not a copy; rows added or removed by the caller appear
     * after a notify call.
     */
    private List<PrizeModel> prizes;
    private OnUserPrizeClickListener listener;

    public MinePrizeAdapter(Context context, List<PrizeModel> prizes) {
        this.context = context;
        this.prizes = prizes;
    }

    @NonNull
    @Override
    public MinePrizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mine_prize, parent, false);
        return new MinePrizeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MinePrizeHolder holder, int position) {
        final PrizeModel prize = prizes.get(position);
        ImageUtil.loadImage(context, prize.getImage(), holder.ivPrizeIcon);
        holder.tvIconNameNum.setText(prize.getPrizeValue());
        holder.tvIconNameTxt.setText(prize.getPrizeName());

        holder.tvCardTitle.setText(prize.getPrizeDesc());
        holder.tvNum2Use.setText(prize.getPrizeNotice());
        holder.tvDate.setText(prize.getExpiredTime());

        // A status outside 0 to 3 leaves the button's text and background as the reused row last
        // had them.
        int status = prize.getStatus();
        // 0未使用 1使用中 2已使用 3过期
        switch (status) {
            case 0:
                holder.tvUseBtn.setText(R.string.use_now);
                holder.tvUseBtn.setBackgroundResource(R.drawable.selecor_login_btn_bg);
                break;
            case 1:
                holder.tvUseBtn.setText(R.string.useing);
                holder.tvUseBtn.setBackgroundResource(R.drawable.shape_solid_8bc6f7_15dp_corners_bg);
                break;
            case 2:
                holder.tvUseBtn.setText(R.string.used);
                holder.tvUseBtn.setBackgroundResource(R.drawable.shape_solid_cccccc_15dp_corners_bg);
                break;
            case 3:
                holder.tvUseBtn.setText(R.string.expired);
                holder.tvUseBtn.setBackgroundResource(R.drawable.shape_solid_cccccc_15dp_corners_bg);
                break;
        }
        // The listener is set or cleared on every bind because holders are reused; without the
        // null branch a reused row could keep the click handler of an earlier status 0 prize.
        if (status == 0) {
            holder.tvUseBtn.setOnClickListener(view -> {
                // Checked at tap time, so a listener set after binding still gets the click.
                if (listener != null) {
                    listener.usePrize(prize.getPrizeId());
                }
            });
        } else {
            holder.tvUseBtn.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    public void setOnUserPrizeClickListener(OnUserPrizeClickListener listener) {
        this.listener = listener;
    }

    public interface OnUserPrizeClickListener {
        void usePrize(String prizeId);
    }

    static class MinePrizeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_prize_icon)
        ImageView ivPrizeIcon;
        @BindView(R.id.tv_icon_name_num)
        TextView tvIconNameNum;
        @BindView(R.id.tv_icon_name_txt)
        TextView tvIconNameTxt;
        @BindView(R.id.tv_card_title)
        TextView tvCardTitle;
        @BindView(R.id.tv_use_btn)
        TextView tvUseBtn;
        @BindView(R.id.tv_num_2_use)
        TextView tvNum2Use;
        @BindView(R.id.tv_date)
        TextView tvDate;

        MinePrizeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
