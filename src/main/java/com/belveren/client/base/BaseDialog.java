/*
 * Dialog base that, after the standard creation step, makes its window fill the screen in both
 * directions, so the subclass layout decides where taps land. Both constructors pass straight
 * through to Dialog.
 */
package com.belveren.client.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

// 铺满窗口的对话框，点击区域由子类的布局处理
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the window's default size from the theme; without this line the dialog would
        // shrink to fit its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
