/*
 * Wires the five view fields of InputInviteCodeActivty to views found by id under a root view, and
 * later clears them. The one-argument constructor uses the window's decor view as that root. Each
 * lookup goes through findRequiredViewAsType, which fails when an id is missing or has the wrong
 * type, and its message uses the quoted field name.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.belveren.client.widget.NoticeGroupView;

public class InputInviteCodeActivty_ViewBinding implements Unbinder {
    private InputInviteCodeActivty activity;

    @UiThread
    public InputInviteCodeActivty_ViewBinding(InputInviteCodeActivty activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public InputInviteCodeActivty_ViewBinding(InputInviteCodeActivty activity, View source) {
        this.activity = activity;
        activity.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        activity.etIntput = Utils.findRequiredViewAsType(source, R.id.et_intput, "field 'etIntput'", EditText.class);
        activity.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        activity.llAlreadyBinded = Utils.findRequiredViewAsType(source, R.id.ll_already_binded, "field 'llAlreadyBinded'", LinearLayout.class);
        activity.ngvNotice = Utils.findRequiredViewAsType(source, R.id.ngv_notice, "field 'ngvNotice'", NoticeGroupView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputInviteCodeActivty target = this.activity;
        // unbind can succeed only once. The activity reference is nulled below, so a second call
        // reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that this binding no longer holds the
        // activity.
        this.activity = null;
        target.ivBg = null;
        target.etIntput = null;
        target.tvCommit = null;
        target.llAlreadyBinded = null;
        target.ngvNotice = null;
    }
}
