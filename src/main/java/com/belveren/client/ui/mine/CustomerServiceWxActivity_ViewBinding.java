/*
 * Connects the views of CustomerServiceWxActivity to its annotated fields and clears them again.
 * The one-argument constructor looks views up from the window's decor view. The two-argument
 * constructor assigns the id text, the tappable row around it, the QR image and the download
 * button, checking each id and type. unbind nulls those fields and refuses a second call.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class CustomerServiceWxActivity_ViewBinding implements Unbinder {
  private CustomerServiceWxActivity target;

  @UiThread
  public CustomerServiceWxActivity_ViewBinding(CustomerServiceWxActivity target) {
    // Searching from the decor view finds every id in the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerServiceWxActivity_ViewBinding(CustomerServiceWxActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, and the message names the field.
    target.tvWxPublicNum = Utils.findRequiredViewAsType(source, R.id.tv_wx_public_num, "field 'tvWxPublicNum'", TextView.class);
    target.llWxPublicNum = Utils.findRequiredViewAsType(source, R.id.ll_wx_public_num, "field 'llWxPublicNum'", LinearLayout.class);
    target.ivWxPublicPic = Utils.findRequiredViewAsType(source, R.id.iv_wx_public_pic, "field 'ivWxPublicPic'", ImageView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceWxActivity target = this.target;
    // Clearing twice is rejected, because the target was already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWxPublicNum = null;
    target.llWxPublicNum = null;
    target.ivWxPublicPic = null;
    target.tvDownload = null;
  }
}
