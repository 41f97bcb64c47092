/*
 * Lets the user enter and submit a six-character invite code, or shows the code that is already
 * bound. The screen has two states, and initListeners picks one from the current user's master
 * code. In the editable state the commit button checks the length and passes the code to
 * BindAccountPresenter.bindAccount. In the locked state, which onBindSucceeded also sets up, the
 * field shows the code, cannot take focus, and the commit button is hidden and detached.
 * showProgress and hideProgress show and dismiss the base activity's loading dialog around the
 * presenter's request.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.ActionBar;
import com.belveren.client.widget.NoticeGroupView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class InputInviteCodeActivty extends MvpActivity<BindAccountView, BindAccountPresenter> implements BindAccountView {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.et_intput)
    EditText etIntput;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.ll_already_binded)
    LinearLayout llAlreadyBinded;
    @BindView(R.id.ngv_notice)
    NoticeGroupView ngvNotice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_invite_code;
    }

    @NonNull
    @Override
    public BindAccountPresenter createPresenter() {
        return new BindAccountPresenter();
    }

    @Override
    public void initViews() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        // The background is sized to the status bar height plus 270dp in pixels, so it reaches up
        // under the status bar. For example, a 72px status bar at 3x density gives 72 + 810 =
        // 882px.
        layoutParams.height = ScreenUtils.getStatusBarHeight() + AutoSizeUtils.dp2px(this, 270);
        ivBg.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        // The transparent bar with a white back icon and title sits on top of the background image
        // sized in initViews.
        actionBar.setMode(ActionBar.MODE_TITLE_AND_BACK);
        actionBar.setMainColor(R.color.transparent);
        actionBar.setLeftIcon(R.mipmap.back_white);
        actionBar.setTitleColor(R.color.white);
        actionBar.setTitle(R.string.invite_code);
    }

    @Override
    public void initListeners() {
        // A non-empty master code means an invite code is already bound to this user, so the
        // screen opens in the locked state. A null or empty code leaves it editable.
        String key = AppUtil.getUser().getMasterCode();
        if (TextUtils.isEmpty(key)) {
            etIntput.setFocusable(true);
            llAlreadyBinded.setVisibility(View.GONE);
            tvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inviteCode = etIntput.getText().toString();
                    // Only null, empty and length are checked here. "12345" or "1234567" show the
                    // toast and send no request, while any six characters go to the presenter.
                    if (TextUtils.isEmpty(inviteCode) || inviteCode.length() != 6) {
                        ToastUtils.showToast(R.string.please_input_correct_code);
                    } else {
                        presenter.bindAccount(inviteCode);
                    }
                }
            });
        } else {
            // Clearing focus before making the field unfocusable stops it from keeping the cursor
            // or keyboard while it shows the bound code.
            etIntput.clearFocus();
            //设置不可获取焦点
            etIntput.setFocusable(false);
            etIntput.setText(key);
            llAlreadyBinded.setVisibility(View.VISIBLE);
            tvCommit.setVisibility(View.GONE);
            // The listener is also removed, so the hidden button has no submit action even if it
            // becomes visible again.
            tvCommit.setOnClickListener(null);
        }
        // The notice view gets a single fixed message, which is shown in both states.
        List<String> notices = new ArrayList<>();
        notices.add("使用App分身软件、高危手机号等非正常用户不能输入邀请码，且会被系统记录。");
        ngvNotice.setNotices(notices, false, null);
    }


    @Override
    public void showProgress() {
        getLoadingDialog().show();
    }

    @Override
    public void hideProgress() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void onBindSucceeded(String code) {
        // Asks AppUtil to refresh the stored user, then applies the same locked state as the else
        // branch of initListeners, showing the code that was just bound.
        AppUtil.refreshUser();
        etIntput.clearFocus();
        //设置不可获取焦点
        etIntput.setFocusable(false);
        etIntput.setText(code);
        llAlreadyBinded.setVisibility(View.VISIBLE);
        tvCommit.setVisibility(View.GONE);
        tvCommit.setOnClickListener(null);
    }
}
