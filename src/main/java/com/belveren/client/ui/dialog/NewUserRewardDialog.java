/*
 * An activity shown as a pop-up. The reward button opens the login screen and then finishes this
 * activity. The close icon, or a tap on the full-screen backdrop, only finishes it.
 */
package com.belveren.client.ui.dialog;

import com.belveren.client.R;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.util.NavigationUtils;

/**
 * 新人红包弹窗：MainActivity 在未登录时打开。领取即去登录，关闭或点外部只关掉弹窗。
 */
public class NewUserRewardDialog extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_reward;
    }

    @Override
    public void initViews() {
        // Finishing after the navigation means that going back from the login screen skips this
        // pop-up.
        findViewById(R.id.tv_get_reward).setOnClickListener(v -> {
            NavigationUtils.startLoginActivity(this);
            finish();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.fl_root).setOnClickListener(v -> finish());
        // Swallows taps on the card so they don't reach fl_root
        findViewById(R.id.ll_holder).setOnClickListener(v -> {
        });
    }
}
