/*
 * Adds a top offset to each item of a vertical RecyclerView, with a larger offset for the first
 * item.
 */
package com.belveren.client.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Vertical list spacing: 12dp above the first item, 6dp above each of the others.
 */
public class LinearTopDecoration0_12_other_6 extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view no longer in the adapter,
        // and such a view gets the 6dp gap.
        int top = parent.getChildAdapterPosition(view) == 0 ? 12 : 6;
        outRect.set(0, AutoSizeUtils.dp2px(parent.getContext(), top), 0, 0);
    }
}
