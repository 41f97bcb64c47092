/*
 * Fills the eight text-view fields of a MkSkillFragment from an inflated view and nulls them again
 * on unbind. The constructor has to finish before setRewardTexts touches any of these fields.
 */
package com.belveren.client.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class MkSkillFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private MkSkillFragment target;

    @UiThread
    public MkSkillFragment_ViewBinding(MkSkillFragment target, View source) {
        this.target = target;

        // A missing id or a view that is not a TextView makes this lookup throw
        // IllegalStateException, which names the field from the description string.
        target.tvHow2GetRewardTitle = Utils.findRequiredViewAsType(source, R.id.tv_how_2_get_reward_title, "field 'tvHow2GetRewardTitle'", TextView.class);
        target.tvStep1RewardMoney = Utils.findRequiredViewAsType(source, R.id.tv_step_1_reward_money, "field 'tvStep1RewardMoney'", TextView.class);
        target.tvStep2RewardMoney = Utils.findRequiredViewAsType(source, R.id.tv_step_2_reward_money, "field 'tvStep2RewardMoney'", TextView.class);
        target.tv1LevelPer = Utils.findRequiredViewAsType(source, R.id.tv_1_level_per, "field 'tv1LevelPer'", TextView.class);
        target.tv2LevelPer = Utils.findRequiredViewAsType(source, R.id.tv_2_level_per, "field 'tv2LevelPer'", TextView.class);
        target.tvDemo2Per = Utils.findRequiredViewAsType(source, R.id.tv_demo_2_per, "field 'tvDemo2Per'", TextView.class);
        target.tvDemo3Per = Utils.findRequiredViewAsType(source, R.id.tv_demo_3_per, "field 'tvDemo3Per'", TextView.class);
        target.tvADayTotalReward = Utils.findRequiredViewAsType(source, R.id.tv_a_day_total_reward, "field 'tvADayTotalReward'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MkSkillFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields cleared here must match those set in the constructor one for one, or a view
        // reference outlives the binding.
        target.tvHow2GetRewardTitle = null;
        target.tvStep1RewardMoney = null;
        target.tvStep2RewardMoney = null;
        target.tv1LevelPer = null;
        target.tv2LevelPer = null;
        target.tvDemo2Per = null;
        target.tvDemo3Per = null;
        target.tvADayTotalReward = null;
    }
}
