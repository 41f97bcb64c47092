/*
 * Looks up the page container and bottom bar of a MainActivity by id, assigns them to its fields,
 * and clears them again on unbind.
 */
package com.belveren.client.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.belveren.client.widget.BottomBar;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The one-argument form searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.flPageHolder = Utils.findRequiredViewAsType(source, R.id.fl_page_holder, "field 'flPageHolder'", FrameLayout.class);
        target.bbBar = Utils.findRequiredViewAsType(source, R.id.bb_bar, "field 'bbBar'", BottomBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flPageHolder = null;
        target.bbBar = null;
    }
}
