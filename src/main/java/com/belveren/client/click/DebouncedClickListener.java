/*
 * Forwards a click to onSingleClick only when at least 1000 ms have passed since the last accepted
 * click. The timestamp is static, so one accepted click blocks every instance for that second.
 */
package com.belveren.client.click;

import android.view.View;

/**
 * 防暴力点击的工具类
 * 利用时间差1s内点击无效操作（所有实例共用同一个上次点击时间）
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final int CLICK_INTERVAL = 1000;

    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long thisClickTime = System.currentTimeMillis();
        if(thisClickTime - lastClickTime >= CLICK_INTERVAL){
            lastClickTime = thisClickTime;
            onSingleClick(v);
        }
    }
    public abstract void onSingleClick(View v);
}
