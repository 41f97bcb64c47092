/*
 * Wraps a row view whose tv_empty_msg text view is looked up once in the constructor and later set
 * either from a string or from a string resource id.
 */
package com.belveren.client.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belveren.client.R;

public class EmptyListHolder extends RecyclerView.ViewHolder {

    private final TextView messageView;

    public EmptyListHolder(@NonNull View itemView) {
        super(itemView);
        messageView = itemView.findViewById(R.id.tv_empty_msg);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public void setMessageResId(int resId) {
        messageView.setText(resId);
    }

}
