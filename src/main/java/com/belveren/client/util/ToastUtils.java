/*
 * Shows short toasts through the application context. Below Android P it reuses one Toast instance
 * and only replaces its text; on P and above it creates a fresh Toast for each call. The int
 * overload resolves a string resource and delegates.
 */
package com.belveren.client.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.belveren.client.App;

/**
 * Toast统一管理类
 */

public class ToastUtils {
    private static Toast toast;

    private ToastUtils() {
    }

    /**
     * 短时间显示Toast
     *
     * @param message 显示内容
     */
    @SuppressLint("ShowToast")
    public static void showToast(String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            toast = Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT);
        } else {
            if (toast == null) {
                toast = Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
        }
        // Errors thrown while showing are logged and dropped, so a failed toast never reaches the
        // caller.
        try {
            toast.show();
        } catch (Exception e) {
            Log.e("ToastUtils","toast_show_error");
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param stringRes 显示字符串资源
     */
    public static void showToast(int stringRes) {
        String message = ResourceUtils.getString(stringRes);
        showToast(message);
    }
}
