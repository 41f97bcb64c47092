/*
 * Phone-and-code and Weixin login screen. initViews wires the buttons: the send-code button asks
 * LoginPresenter for a code, and the presenter calls back showCountDown, which hides that button
 * for 60 seconds. The login button sends phone and code once the code has six characters. Both
 * login paths end in onLoginSuccess, which stores the session, posts an event on the RxBus and
 * closes the screen. The countdown timer is the only state the activity keeps, and onDestroy
 * cancels it.
 */
package com.belveren.client.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.User;
import com.belveren.client.click.SimpleTextWatcher;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.event.FirstLoginEvent;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.PhoneNumEditText;
import com.umeng.socialize.UMShareAPI;

/**
 * 登录页
 */

public class LoginActivity extends MvpActivity<LoginView, LoginPresenter> implements LoginView {

    @BindView(R.id.et_input_phone)
    PhoneNumEditText etInputPhone;
    @BindView(R.id.et_input_verify_code)
    EditText etInputVerifyCode;
    @BindView(R.id.tv_login_btn)
    TextView tvLoginBtn;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;

    @BindView(R.id.tv_timer_txt)
    TextView tvTimerTxt;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_login_wx)
    TextView tvLoginWx;

    /**
     * Set by showCountDown and cleared in onDestroy; stays null until a code has been sent.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        // The field's full phone check guards code sending; an invalid number only shows a toast
        // and makes no request.
        tvSendCode.setOnClickListener(v -> {
            if (etInputPhone.isPhoneValid()) {
                presenter.sendCode(etInputPhone.getPhoneText());
            } else {
                ToastUtils.showToast(R.string.invalid_phone_num);
            }
        });
        etInputVerifyCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only while the code has exactly six characters, e.g.
                // five characters keep it disabled.
                tvLoginBtn.setEnabled(s.toString().length() == 6);
            }
        });
        tvLoginBtn.setOnClickListener(v -> loginWithPhone());
        tvLoginWx.setOnClickListener(v -> loginWithWeixin());
        ivClose.setOnClickListener(v -> finish());
    }

    private void loginWithPhone() {
        String phone = etInputPhone.getPhoneText();
        // Login checks only that the phone text is non-empty and at least 11 characters long, a
        // looser rule than the check before sending a code; the code's length is left to the
        // button state.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showToast(R.string.invalid_phone_num);
            return;
        }
        presenter.login(etInputPhone.getPhoneText(), etInputVerifyCode.getText().toString());
    }

    private void loginWithWeixin() {
        presenter.loginWithWeixin(this);
    }

    @Override
    public void dismissLoading() {
        getLoadingDialog().dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK, so the authorization opened by loginWithWeixin
        // can report back to its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        try {
            // Cancelling stops further onTick and onFinish calls, which would otherwise touch this
            // activity's views after it is destroyed.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void showCountDown() {
        tvSendCode.setVisibility(View.GONE);
        tvTimerTxt.setVisibility(View.VISIBLE);
        // Runs 60 seconds with a tick each second; the send button stays hidden until onFinish
        // shows it again with the resend text.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            int count = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                // count rises by one per tick, so the label shows 60 - count: 59 after the first
                // tick, 58 after the second.
                count++;
                tvTimerTxt.setText(String.format(ResourceUtils.getString(R.string.num_second), 60 - count));
            }

            @Override
            public void onFinish() {
                tvSendCode.setText(R.string.send_again);
                tvSendCode.setVisibility(View.VISIBLE);
                tvTimerTxt.setVisibility(View.GONE);
            }
        };

        countDownTimer.start();
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoading() {
        getLoadingDialog().show();
    }

    @Override
    public void onLoginSuccess(User user) {
        // Both login paths in LoginPresenter end here with the user from the server response; the
        // session is stored before the event is posted and before the screen closes.
        AppUtil.saveUserSession(user);
        AppUtil.sendUserWake();
        RxBus.getInstance().post(new FirstLoginEvent());
        ApiFactory.reset();
        finish();
    }
}
