/*
 * Scrolls reward entries through two stacked rows, one in place and one parked 36dp below, sliding
 * both up in turns. setData resets positions and counters and fills the rows with the first one or
 * two entries. It posts the first message only when there are at least two entries. handleMessage
 * builds the slide animator on message 0 and restarts it on message 1. When a slide ends, the row
 * that just left is refilled from nextIndex and another message 1 is posted 2500 ms later.
 */
package com.belveren.client.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.api.model.RewardUser;
import com.belveren.client.base.WeakHandler;
import com.belveren.client.util.DateUtil;
import com.belveren.client.util.ImageUtil;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.ResourceUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class WithdrawMarqueenView extends FrameLayout implements WeakHandler.HandlerCallback {
    private LinearLayout itemLayout0, itemLayout1;
    private ImageView avatarView0, avatarView1;
    private TextView idText0, idText1;
    private TextView coinText0, coinText1;
    private TextView dateText0, dateText1;
    /**
     * Kept by reference and read by index on every flip.
     */
    private List<RewardUser.RewardUserBean> rewardUsers;
    private ValueAnimator animator;
    /**
     * Index of the entry loaded into the outgoing row at the end of the next slide; it starts at 2
     * because setData already shows entries 0 and 1.
     */
    private int nextIndex = 2;
    /**
     * Count of finished slides, whose parity decides which row leaves: row 0 when even, row 1 when
     * odd.
     */
    private int flipCount;

    private WeakHandler handler = new WeakHandler(this);

    public WithdrawMarqueenView(Context context) {
        super(context);
        initView(context);
    }

    public WithdrawMarqueenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WithdrawMarqueenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.widget_withdraw_marqueen, null);
        itemLayout0 = view.findViewById(R.id.ll_item_0);
        itemLayout1 = view.findViewById(R.id.ll_item_1);
        avatarView0 = view.findViewById(R.id.iv_icon_0);
        avatarView1 = view.findViewById(R.id.iv_icon_1);
        idText0 = view.findViewById(R.id.tv_id_withdraw_0);
        idText1 = view.findViewById(R.id.tv_id_withdraw_1);
        coinText0 = view.findViewById(R.id.tv_withdraw_num_0);
        coinText1 = view.findViewById(R.id.tv_withdraw_num_1);
        dateText0 = view.findViewById(R.id.tv_date_0);
        dateText1 = view.findViewById(R.id.tv_date_1);
        addView(view);
        // Row 1 starts one 36dp step below row 0, the same distance each slide moves both rows.
        itemLayout1.setTranslationY(AutoSizeUtils.dp2px(context, 36));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            int offset = -AutoSizeUtils.dp2px(getContext(), 36);
            animator = ValueAnimator.ofInt(0, offset);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // Example with flipCount 0: at value 0 row 0 is at 0 and row 1 at 36dp, and at
                    // the end row 0 is at -36dp and row 1 at 0. With flipCount 1 the roles swap,
                    // and row 0 jumps from -36dp to 36dp on the first update.
                    int countFlag = flipCount % 2;
                    if (countFlag == 0) {
                        itemLayout0.setTranslationY(value);
                        itemLayout1.setTranslationY(AutoSizeUtils.dp2px(getContext(), 36) + value);
                    } else {
                        itemLayout0.setTranslationY(AutoSizeUtils.dp2px(getContext(), 36) + value);
                        itemLayout1.setTranslationY(value);
                    }
                    // Only the final update reaches the offset, so the refill and the next post
                    // happen once per slide; a cancelled slide never gets here, which ends the
                    // cycle.
                    if (value <= offset) {
                        // Wraps the index. Example with three entries: the first slide loads entry
                        // 2, the second sees nextIndex 3 and loads entry 0, so the rows cycle 0,
                        // 1, 2, 0.
                        if (nextIndex >= rewardUsers.size()) {
                            nextIndex = 0;
                        }
                        RewardUser.RewardUserBean rewardUser = rewardUsers.get(nextIndex);
                        // flipCount still holds its value from before the increment below, so this
                        // writes into the row that just slid up out of its slot.
                        if (flipCount % 2 == 0) {
                            ImageUtil.loadAvatar(getContext(), rewardUser.getAvatar(), avatarView0);
                            idText0.setText(String.format(ResourceUtils.getString(R.string.id_withdraw), rewardUser.getUserName()));
                            coinText0.setText(String.format(ResourceUtils.getString(R.string.s_coin), MoneyFormat.formatCentsToYuan(rewardUser.getReward())));
                            dateText0.setText(DateUtil.formatDate(rewardUser.getCreateAt(), "MM-dd"));
                        } else {
                            ImageUtil.loadAvatar(getContext(), rewardUser.getAvatar(), avatarView1);
                            idText1.setText(String.format(ResourceUtils.getString(R.string.id_withdraw), rewardUser.getUserName()));
                            coinText1.setText(String.format(ResourceUtils.getString(R.string.s_coin), MoneyFormat.formatCentsToYuan(rewardUser.getReward())));
                            dateText1.setText(DateUtil.formatDate(rewardUser.getCreateAt(), "MM-dd"));
                        }
                        flipCount++;
                        nextIndex++;
                        // Schedules the next slide. The cycle stops when setData clears the handler
                        // or the view is detached.
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 2500);
                    }
                }
            });
            animator.start();
        } else {
            // Message 1 reuses the animator built for message 0, and its listener reads the fields
            // on each update, so the current flipCount still applies.
            animator.start();
        }
    }

    public void setData(List<RewardUser.RewardUserBean> rewardUsers) {
        this.rewardUsers = rewardUsers;
        // Clears pending messages before the reset, so a flip queued for the old list does not run
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        try {
            animator.cancel();
            animator = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        flipCount = 0;
        nextIndex = 2;
        itemLayout0.setTranslationY(0);
        itemLayout1.setTranslationY(AutoSizeUtils.dp2px(getContext(), 36));
        // An empty list leaves both rows as they were and a single entry fills only row 0; in both
        // cases nothing is scheduled, so the rows stay still.
        if (rewardUsers.size() == 1) {
            RewardUser.RewardUserBean rewardUser = rewardUsers.get(0);
            ImageUtil.loadAvatar(getContext(), rewardUser.getAvatar(), avatarView0);
            idText0.setText(String.format(ResourceUtils.getString(R.string.id_withdraw), rewardUser.getUserName()));
            coinText0.setText(String.format(ResourceUtils.getString(R.string.s_coin), MoneyFormat.formatCentsToYuan(rewardUser.getReward())));
            dateText0.setText(DateUtil.formatDate(rewardUser.getCreateAt(), "MM-dd"));
        } else if (rewardUsers.size() > 1) {
            RewardUser.RewardUserBean rewardUser = rewardUsers.get(0);
            ImageUtil.loadAvatar(getContext(), rewardUser.getAvatar(), avatarView0);
            idText0.setText(String.format(ResourceUtils.getString(R.string.id_withdraw), rewardUser.getUserName()));
            coinText0.setText(String.format(ResourceUtils.getString(R.string.s_coin), MoneyFormat.formatCentsToYuan(rewardUser.getReward())));
            dateText0.setText(DateUtil.formatDate(rewardUser.getCreateAt(), "MM-dd"));
            RewardUser.RewardUserBean rewardUser1 = rewardUsers.get(1);
            ImageUtil.loadAvatar(getContext(), rewardUser1.getAvatar(), avatarView1);
            idText1.setText(String.format(ResourceUtils.getString(R.string.id_withdraw), rewardUser1.getUserName()));
            coinText1.setText(String.format(ResourceUtils.getString(R.string.s_coin), MoneyFormat.formatCentsToYuan(rewardUser1.getReward())));
            dateText1.setText(DateUtil.formatDate(rewardUser1.getCreateAt(), "MM-dd"));
            // Within this class scrolling starts only here, so after a detach the cycle resumes
            // only through another setData call.
            startScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops queued flips and any running slide once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.cancel();
        }
    }

    private void startScrolling() {
        Message msg = Message.obtain();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 2500);
    }
}
