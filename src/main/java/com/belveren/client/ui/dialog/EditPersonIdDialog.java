/*
 * Page shown as a dialog where the user enters a real name and an ID number. A tap outside the
 * card closes it, and taps on the card itself are absorbed. Submit trims both fields and sends
 * them only when neither is empty. The presenter reports loading and success back through the
 * IdCardView methods here.
 */
package com.belveren.client.ui.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belveren.client.R;
import com.belveren.client.api.model.User;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ToastUtils;

/**
 * 实名认证弹窗：填写姓名和身份证号，经 IdCardPresenter 提交。"person_id" 为 true 时由提现打开，显示提现需实名的提示。
 */
public class EditPersonIdDialog extends MvpActivity<IdCardView, IdCardPresenter> implements IdCardView {
    private EditText etRealName;
    private EditText etIdCardNum;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_person_id;
    }

    @Override
    public void initViews() {
        etRealName = findViewById(R.id.et_real_name);
        etIdCardNum = findViewById(R.id.et_id_card_num);
        if (getIntent().getBooleanExtra("person_id", false)) {
            findViewById(R.id.tv_withdraw_tip).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.fl_root).setOnClickListener(v -> finish());
        // The empty listener absorbs taps on the card so they don't reach fl_root and close the
        // page.
        findViewById(R.id.ll_holder).setOnClickListener(v -> {
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String realName = etRealName.getText().toString().trim();
            String idCard = etIdCardNum.getText().toString().trim();
            // After trimming, whitespace-only input counts as empty, so "  " shows the prompt
            // instead of submitting.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
                ToastUtils.showToast(R.string.input_real_name_and_id_card);
            } else {
                // The ID number comes first and the name second, the reverse of the order the
                // fields are read.
                presenter.verifyIdCard(idCard, realName);
            }
        });
    }

    @NonNull
    @Override
    public IdCardPresenter createPresenter() {
        return new IdCardPresenter();
    }

    @Override
    public void showLoading() {
        // getLoadingDialog reuses one dialog, so repeated calls do not stack dialogs.
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().dismiss();
    }

    /**
     * The presenter already asked for the fresh user; the card is stored at once so screens
     * reading the saved user see it before that answer arrives.
     */
    @Override
    public void onVerifySuccess(User.IdCard idCard) {
        AppUtil.saveIdCard(idCard);
        ToastUtils.showToast(R.string.verify_id_card_succeed);
        finish();
    }
}
