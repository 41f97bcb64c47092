/*
 * A title bar view whose content depends on a mode. setupViews discards the current children,
 * inflates the layout for the mode, looks up the optional parts, sizes the status bar placeholder
 * and wires clicks to one OnBarClickListener. Each part is looked up by id and stays null when the
 * chosen layout lacks it, so every setter checks for null and silently does nothing. setMode
 * rebuilds everything, so titles, colours and text applied earlier are lost and must be set again.
 * The listener survives because clicks read the field at click time.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.util.ResourceUtils;

import me.jessyan.autosize.utils.ScreenUtils;

/**
 * 页面上方的标题栏
 */
public class ActionBar extends FrameLayout {

    /**
     * 仅状态栏背景模式
     */
    public static final int MODE_STATUS_BAR_ONLY = -1;
    /**
     * 仅标题模式
     */
    public static final int MODE_JUST_TITLE = 0;
    /**
     * 左侧标题返回按钮 + 标题
     */
    public static final int MODE_TITLE_AND_BACK = 1;
    /**
     * 左侧标题 + 右侧文字
     */
    public static final int MODE_LEFT_TITLE_RTXT = 2;
    /**
     * webview 模式
     */
    public static final int MODE_WEBVIEW = 3;

    // 当前显示模式
    private int mode = MODE_STATUS_BAR_ONLY;

    /**
     * Placeholder sized to the status bar height. updateStatusBar dereferences it without a check,
     * so each mode's layout must contain v_status_bar.
     */
    private View statusBarView;
    private RelativeLayout barHolder;
    private TextView titleView;
    private RelativeLayout leftLayout;
    private ImageView leftIcon;
    private TextView rtxtView;
    private View botLine;
    /**
     * Kept across setMode calls. The click lambdas read it when a click happens, so it works
     * whether it is set before or after a mode change.
     */
    private OnBarClickListener barClickListener;
    private BackView backView;//webview页专用返回按钮

    public ActionBar(@NonNull Context context) {
        this(context, null);
    }

    public ActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr -1. Every constructor ends in setupViews, so a new bar
        // starts in MODE_STATUS_BAR_ONLY.
        this(context, attrs, -1);
    }

    public ActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * 根据模式选择性的初始化视图
     */
    private void setupViews() {
        // Clears the previous mode's root so that only one inflated layout is ever a child.
        removeAllViews();

        View root = null;
        switch (mode) {
            case MODE_JUST_TITLE:
                root = inflate(getContext(), R.layout.widget_action_bar_just_title, null);
                break;
            case MODE_TITLE_AND_BACK:
                root = inflate(getContext(), R.layout.widget_action_bar_title_and_back, null);
                break;
            case MODE_LEFT_TITLE_RTXT:
                root = inflate(getContext(), R.layout.widget_action_bar_left_title_rtxt, null);
                break;
            case MODE_WEBVIEW:
                root = inflate(getContext(), R.layout.widget_action_bar_webview, null);
                break;
            case MODE_STATUS_BAR_ONLY:
            default:
                // Any unknown mode value falls back to the status-bar-only layout.
                root = inflate(getContext(), R.layout.widget_action_bar_just_status_bar, null);
                break;
        }

        // 状态栏高度占位
        statusBarView = root.findViewById(R.id.v_status_bar);

        // 非状态栏的真正 标题栏
        barHolder = root.findViewById(R.id.rl_bar_holder);
        // The empty listener makes the bar clickable, so taps on it are consumed instead of
        // reaching views behind it.
        if (null!=barHolder) {
            //拦截 防止一些点击事件穿透
            barHolder.setOnClickListener(v -> {
            });
        }

        // 页面标题
        titleView = root.findViewById(R.id.tv_title);

        // 左侧布局
        leftLayout = root.findViewById(R.id.rl_left);

        // 左侧图标
        leftIcon = root.findViewById(R.id.iv_left_icon);

        // 右侧文字
        rtxtView = root.findViewById(R.id.tv_rtxt);

        // 底边线
        botLine = root.findViewById(R.id.v_bot_line);

        // 返回按钮
        backView = root.findViewById(R.id.bv_back);

        // 更新状态栏高度
        updateStatusBar();

        // Listeners go on the newly found views; the previous layout's views were removed together
        // with their listeners.
        setClickListeners();

        // The root was inflated without a parent above, so it is attached here as the only child.
        addView(root);
    }

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        if (leftLayout != null) {
            leftLayout.setOnClickListener(v -> {
                if (barClickListener != null) {
                    barClickListener.onLeftClick();
                }
            });
        }

        if (rtxtView != null) {
            rtxtView.setOnClickListener(v -> {
                if (barClickListener != null) {
                    barClickListener.onRightTextClick();
                }
            });
        }

        if (titleView != null) {
            titleView.setOnClickListener(v -> {
                if (barClickListener != null) {
                    barClickListener.onTitleClick();
                }
            });
        }
    }

    /**
     * 设置底边线 颜色
     *
     * @param color 颜色资源
     */
    public void setBotLineColor(int color) {
        if (botLine != null) {
            botLine.setBackgroundColor(ResourceUtils.getColor(color));
        }
    }

    /**
     * 设置左侧图标
     *
     * @param resource 图片资源
     */
    public void setLeftIcon(int resource) {
        if (leftIcon != null) {
            leftIcon.setImageResource(resource);
        }
    }

    /**
     * 设置背景色彩
     *
     * @param color 颜色资源
     */
    public void setMainColor(int color) {
        // Takes a colour resource id and resolves it once, painting the placeholder and the bar
        // area the same colour. setMainColorByColor takes a ready ARGB value instead.
        int fixedColor = ResourceUtils.getColor(color);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(fixedColor);
        }
        if (barHolder != null) {
            barHolder.setBackgroundColor(fixedColor);
        }
    }

    /**
     * 设置背景色彩
     *
     * @param color 颜色(argb)
     */
    public void setMainColorByColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        if (barHolder != null) {
            barHolder.setBackgroundColor(color);
        }
    }

    /**
     * 设置显示模式
     *
     * @param mode {@link #MODE_STATUS_BAR_ONLY, #MODE_JUST_TITLE, #MODE_TITLE_AND_BACK, #MODE_LEFT_TITLE_RTXT, #MODE_WEBVIEW }
     */
    public void setMode(int mode) {
        // The new mode takes effect immediately by rebuilding all child views.
        this.mode = mode;
        setupViews();
    }


    /**
     * 设置点击监听
     *
     * @param barClickListener 回调
     */
    public void setOnBarClickListener(OnBarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    /**
     * 设置右侧文字
     *
     * @param strId 文字 字符串id
     */
    public void setRTxt(int strId) {
        String txt = ResourceUtils.getString(strId);
        setRTxt(txt);
    }

    /**
     * 设置右侧文字
     *
     * @param text 文字
     */
    public void setRTxt(String text) {
        if (rtxtView != null) {
            rtxtView.setText(text);
        }
    }

    /**
     * 设置右侧文字颜色
     *
     * @param color 颜色资源
     */
    public void setRtxtColor(int color) {
        if (rtxtView != null) {
            rtxtView.setTextColor(ResourceUtils.getColor(color));
        }
    }

    /**
     * 设置右侧文字颜色
     *
     * @param color 颜色
     */
    public void setRtxtColorByColor(int color) {
        if (rtxtView != null) {
            rtxtView.setTextColor(color);
        }
    }

    /**
     * 设置页面标题
     *
     * @param strId 文字 字符串id
     */
    public void setTitle(int strId) {
        String txt = ResourceUtils.getString(strId);
        setTitle(txt);
    }

    /**
     * 设置页面标题
     *
     * @param text 文字
     */
    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color 颜色资源
     */
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(ResourceUtils.getColor(color));
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color 颜色
     */
    public void setTitleColorByColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * 设置标题隐藏显示
     *
     * @param visibility {@link View#VISIBLE, View#GONE}
     */
    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    /**
     * 设置Webview模式下 左侧返回按钮颜色
     *
     * @param color .
     */
    public void setWebBackColor(int color) {
        // Passes a raw colour value straight to BackView. backView is null unless the current
        // layout contains bv_back, and then the call does nothing.
        if (backView != null) {
            backView.setColor(color);
        }
    }

    private void updateStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.setVisibility(VISIBLE);
            // 更新状态栏高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(params);
        } else {
            // Below KitKat the placeholder is hidden rather than sized.
            statusBarView.setVisibility(GONE);
        }
    }

    /**
     * Builds one ARGB colour from 0–255 components and applies it to both the placeholder and the
     * bar area. For example, (128, 255, 255, 255) gives half-transparent white.
     */
    public void setMainColorArgb(int alpha, int red, int green, int blue) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
        if (barHolder != null) {
            barHolder.setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
    }

    /**
     * Callbacks for the three clickable regions. A region whose view is missing from the current
     * layout never fires its callback.
     */
    public interface OnBarClickListener {
        // 点击了左侧区域
        void onLeftClick();

        // 点击了标题
        void onTitleClick();

        // 点击了右文区域
        void onRightTextClick();
    }
}
