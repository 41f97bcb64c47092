package com.belveren.client.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class ShareSucceedDialog_ViewBinding implements Unbinder {
    private ShareSucceedDialog target;

    @UiThread
    public ShareSucceedDialog_ViewBinding(ShareSucceedDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareSucceedDialog_ViewBinding(ShareSucceedDialog target, View source) {
        this.target = target;

        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
        target.llHolder = Utils.findRequiredViewAsType(source, R.id.ll_holder, "field 'llHolder'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareSucceedDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOk = null;
        target.flRoot = null;
        target.llHolder = null;
    }
}
