/*
 * Shows a themed dialog with a loading image while work runs. show and dismiss print any exception
 * and return normally instead of passing it to the caller. Back handling depends on the flag set
 * through setLoadingCancelable. When the flag is set, back cancels only the dialog. Otherwise back
 * cancels the dialog and also finishes the host when the context is a BaseActivity.
 */
package com.belveren.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belveren.client.R;
import com.belveren.client.base.BaseActivity;

public class LoadingDialog extends Dialog {
    private Context context;
    /**
     * Starts false and changes only through setLoadingCancelable; onBackPressed is the only
     * reader.
     */
    private boolean cancelable;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.LoadingDialog);
        setContext(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContext(context);
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        } else {
            // The cancel is guarded so that a failure here still lets the host activity be
            // finished below.
            try {
                super.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ImageView loadingView = findViewById(R.id.iv_loading);
        Glide.with(getContext()).load(R.mipmap.loading_icon).into(loadingView);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both this class's flag and the dialog's own cancelable setting, then returns this so
     * the call can be chained before show.
     */
    public LoadingDialog setLoadingCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }
}
