/*
 * Binds and unbinds the four views of a MediaAdapter.ViewHolder for ButterKnife. The constructor
 * looks each view up by id in the item's root view and stores it on the holder. unbind clears
 * those fields and drops the holder reference, so it can run only once.
 */
package com.belveren.client.ui.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.belveren.client.widget.CustomScaleImageView;

public class MediaAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MediaAdapter.ViewHolder holder;

    @UiThread
    public MediaAdapter$ViewHolder_ViewBinding(MediaAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // Each lookup is required: if the id is absent from the inflated layout, ButterKnife fails
        // with an error naming the field given in the description string.
        holder.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", CustomScaleImageView.class);
        holder.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
        holder.ivSelectStatus = Utils.findRequiredViewAsType(source, R.id.iv_select_status, "field 'ivSelectStatus'", ImageView.class);
        holder.flSelectStatus = Utils.findRequiredViewAsType(source, R.id.fl_select_status, "field 'flSelectStatus'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            // A second unbind finds the reference already cleared and throws instead of silently
            // doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.ivImage = null;
        holder.mask = null;
        holder.ivSelectStatus = null;
        holder.flSelectStatus = null;
    }
}
