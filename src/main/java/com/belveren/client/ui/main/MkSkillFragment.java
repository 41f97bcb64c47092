/*
 * Shows the reward rules for inviting friends: setRewardTexts formats one reward amount and two
 * percentage strings into the bound text views and derives a daily total from the percentages. The
 * views are bound in onCreateView, so setRewardTexts works only after that has run.
 */
package com.belveren.client.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.base.BaseFragment;
import com.belveren.client.util.ResourceUtils;

public class MkSkillFragment extends BaseFragment {
    @BindView(R.id.tv_how_2_get_reward_title) TextView tvHow2GetRewardTitle;
    @BindView(R.id.tv_step_1_reward_money) TextView tvStep1RewardMoney;
    @BindView(R.id.tv_step_2_reward_money) TextView tvStep2RewardMoney;
    @BindView(R.id.tv_1_level_per) TextView tv1LevelPer;
    @BindView(R.id.tv_2_level_per) TextView tv2LevelPer;
    @BindView(R.id.tv_demo_2_per) TextView tvDemo2Per;
    @BindView(R.id.tv_demo_3_per) TextView tvDemo3Per;
    @BindView(R.id.tv_a_day_total_reward) TextView tvADayTotalReward;

    public void setRewardTexts(String rewardMoney, String level1Per, String level2Per) {
        tvHow2GetRewardTitle.setText(String.format(ResourceUtils.getString(R.string.how_2_get_num_reward_money), rewardMoney));

        tvStep1RewardMoney.setText(String.format(ResourceUtils.getString(R.string.reward_num_money), rewardMoney));
        tvStep2RewardMoney.setText(String.format(ResourceUtils.getString(R.string.succeed_withdraw_reward_num_money), rewardMoney));

        tv1LevelPer.setText(level1Per + "%");
        tv2LevelPer.setText(level2Per + "%");
        tvDemo2Per.setText("x" + level1Per + "%");
        tvDemo3Per.setText("x" + level2Per + "%");

        // Both percentages must be integer strings, or Integer.valueOf throws
        // NumberFormatException; e.g. level1Per "10" and level2Per "5" give 10 + 5 * 10 = 60.
        int dailyReward = Integer.valueOf(level1Per) + Integer.valueOf(level2Per) * 10;
        tvADayTotalReward.setText(dailyReward + "元/天");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout_ attributes on the layout's root are ignored.
        View root = inflater.inflate(R.layout.fragment_mk_sill, null);

        setUnbinder(ButterKnife.bind(this, root));
        return root;
    }
}
