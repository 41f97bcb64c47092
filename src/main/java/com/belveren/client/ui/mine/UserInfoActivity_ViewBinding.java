/*
 * Binds UserInfoActivity's nine view fields to views looked up by id, and unbind sets each of them
 * back to null. The one-argument constructor uses the activity window's decor view as the source,
 * so the content view must be set before binding. Every lookup is required, so a missing id or a
 * wrong view class fails at construction with the field name in the error.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.civIcon = Utils.findRequiredViewAsType(source, R.id.civ_icon, "field 'civIcon'", CircleImageView.class);
    target.llModifyUserIcon = Utils.findRequiredViewAsType(source, R.id.ll_modify_user_icon, "field 'llModifyUserIcon'", LinearLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvInviterId = Utils.findRequiredViewAsType(source, R.id.tv_inviter_id, "field 'tvInviterId'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.llModifyIdCardInfo = Utils.findRequiredViewAsType(source, R.id.ll_modify_id_card_info, "field 'llModifyIdCardInfo'", LinearLayout.class);
    target.tvNeedIdInfo = Utils.findRequiredViewAsType(source, R.id.tv_need_id_info, "field 'tvNeedIdInfo'", TextView.class);
    target.tvIdCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_id_card_info, "field 'tvIdCardInfo'", TextView.class);
    target.llPhoneHolder = Utils.findRequiredViewAsType(source, R.id.ll_phone_holder, "field 'llPhoneHolder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // target being null marks bindings that were already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.civIcon = null;
    target.llModifyUserIcon = null;
    target.tvId = null;
    target.tvInviterId = null;
    target.tvPhoneNum = null;
    target.llModifyIdCardInfo = null;
    target.tvNeedIdInfo = null;
    target.tvIdCardInfo = null;
    target.llPhoneHolder = null;
  }
}
