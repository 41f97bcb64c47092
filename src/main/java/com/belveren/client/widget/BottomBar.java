/*
 * A four-tab bottom menu. Taps on the item containers go through onClick: a tap on the already
 * selected tab counts as a repeat and is reported to OnDoubleClickListener, and any other tap
 * selects the tab. Selecting first notifies OnCheckListener. Then, for any tab other than 0, it
 * stops unless AppUtil.isLoggedIn(); only past that gate do currentIndex and the icon and label
 * states change. The listener can therefore hear about a tab whose highlight never appears.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.util.AppUtil;

/**
 * 底部菜单栏
 */

public class BottomBar extends FrameLayout implements View.OnClickListener {
    /**
     * Starts at -1, so the first tap on any tab, including tab 0, counts as a new selection.
     */
    private int currentIndex = -1;
    private OnCheckListener checkListener;
    private OnDoubleClickListener doubleClickListener;

    private ImageView tabIcon0, tabIcon1, tabIcon2, tabIcon3;
    private TextView tabLabel0, tabLabel1, tabLabel2, tabLabel3;

    public BottomBar(@NonNull Context context) {
        this(context, null);
    }

    public BottomBar(@NonNull Context context,
                     @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(@NonNull Context context,
                     @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated directly into this view, so bindViews can find the items with findViewById.
        inflate(context, R.layout.widget_bottom_bar, this);
        bindViews();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        findViewById(R.id.ll_item_0).setOnClickListener(this);
        findViewById(R.id.ll_item_1).setOnClickListener(this);
        findViewById(R.id.ll_item_2).setOnClickListener(this);
        findViewById(R.id.ll_item_3).setOnClickListener(this);
        tabIcon0 = findViewById(R.id.iv_icon_0);
        tabIcon1 = findViewById(R.id.iv_icon_1);
        tabIcon2 = findViewById(R.id.iv_icon_2);
        tabIcon3 = findViewById(R.id.iv_icon_3);
        tabLabel0 = findViewById(R.id.tv_tab_0);
        tabLabel1 = findViewById(R.id.tv_tab_1);
        tabLabel2 = findViewById(R.id.tv_tab_2);
        tabLabel3 = findViewById(R.id.tv_tab_3);
    }

    /**
     * 清除选中状态
     */
    private void clearSelection() {
        tabIcon0.setSelected(false);
        tabIcon1.setSelected(false);
        tabIcon2.setSelected(false);
        tabIcon3.setSelected(false);

        tabLabel0.setSelected(false);
        tabLabel1.setSelected(false);
        tabLabel2.setSelected(false);
        tabLabel3.setSelected(false);
    }

    /**
     * 获取当前选中的菜单项
     *
     * @return 菜单项的下标
     */
    public int getCurrentCheckPos() {
        // Stays -1 until some tab has passed the login gate in selectTab.
        return currentIndex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item_0:
                if (!handleRepeatClick(0)) {
                    // 点击了未选中的菜单项
                    selectTab(0);
                }
                break;
            case R.id.ll_item_1:
                if (!handleRepeatClick(1)) {
                    selectTab(1);
                }
                break;
            case R.id.ll_item_2:
                if (!handleRepeatClick(2)) {
                    selectTab(2);
                }
                break;
            case R.id.ll_item_3:
                if (!handleRepeatClick(3)) {
                    selectTab(3);
                }
                break;
        }
    }

    /**
     * 处理重复点击某一条
     *
     * @param index 下标
     * @return 是否重复
     */
    private boolean handleRepeatClick(int index) {
        // Returns true when the tapped tab is already the current one, and onClick then skips
        // selectTab. The double-click listener is optional.
        if (currentIndex == index) {
            if (null != doubleClickListener) {
                doubleClickListener.onDoubleClick(index);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置页面被选中的监听
     *
     * @param checkListener .
     */
    public void setOnCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 设置重复双击某一条监听
     *
     * @param doubleClickListener .
     */
    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * 菜单选中状态改变后回调
     */
    public interface OnCheckListener {
        /**
         * 点击了未选中的菜单项时会回调此事件
         *
         * @param index 选中项下标
         */
        void onCheck(int index);
    }

    /**
     * 选中已选中的菜单项事件
     */
    public interface OnDoubleClickListener {
        void onDoubleClick(int index);
    }

    private void selectTab(int index) {
        selectTab(index, true);
    }

    /**
     * Public overload for selecting from code. Passing canListener false suppresses the onCheck
     * callback but not the login gate.
     */
    public void selectTab(int index, boolean canListener) {
        if (null != checkListener && canListener) {
            checkListener.onCheck(index);
        }

        // Example: tab 0 is current and no user is logged in. Tapping tab 2 calls onCheck(2) and
        // returns here, leaving tab 0 highlighted and currentIndex at 0, so the next tap on tab 2
        // again counts as a new selection.
        if (index > 0 && !AppUtil.isLoggedIn()) {
            return;
        }

        currentIndex = index;
        // All eight views are cleared before one icon and label pair is marked. An index outside 0
        // to 3 is stored but leaves no tab highlighted.
        clearSelection();

        switch (index) {
            case 0:
                tabIcon0.setSelected(true);
                tabLabel0.setSelected(true);
                break;
            case 1:
                tabIcon1.setSelected(true);
                tabLabel1.setSelected(true);
                break;
            case 2:
                tabIcon2.setSelected(true);
                tabLabel2.setSelected(true);
                break;
            case 3:
                tabIcon3.setSelected(true);
                tabLabel3.setSelected(true);
                break;
        }
    }
}
