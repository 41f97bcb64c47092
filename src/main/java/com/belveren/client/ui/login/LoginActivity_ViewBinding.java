/*
 * Binds the seven views of LoginActivity to its fields and clears them again. The one-argument
 * constructor searches the activity's window decor view, the two-argument one any given root, and
 * unbind nulls every field and may run only once.
 */
package com.belveren.client.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.belveren.client.widget.PhoneNumEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // field name goes into that error message.
    target.etInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'etInputPhone'", PhoneNumEditText.class);
    target.etInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_input_verify_code, "field 'etInputVerifyCode'", EditText.class);
    target.tvLoginBtn = Utils.findRequiredViewAsType(source, R.id.tv_login_btn, "field 'tvLoginBtn'", TextView.class);
    target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    target.tvTimerTxt = Utils.findRequiredViewAsType(source, R.id.tv_timer_txt, "field 'tvTimerTxt'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvLoginWx = Utils.findRequiredViewAsType(source, R.id.tv_login_wx, "field 'tvLoginWx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so a listener or callback still running
    // must not use them.
    target.etInputPhone = null;
    target.etInputVerifyCode = null;
    target.tvLoginBtn = null;
    target.tvSendCode = null;
    target.tvTimerTxt = null;
    target.ivClose = null;
    target.tvLoginWx = null;
  }
}
