// Stand-in for the unserved library com.namcooper.pagestatelayout: a FrameLayout that shows its
// content child or one of the loading / empty / error / custom state views in its place.
package com.namcooper.pagestatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PageStateLayout extends FrameLayout {

    private final List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;
    private View customView;
    private f listener;

    public PageStateLayout(Context context) {
        this(context, null);
    }

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void setOnPageStateClickListener(f listener) {
        this.listener = listener;
    }

    /** Shows the content. */
    public void a() {
        show(null);
    }

    /** Shows the empty view; a tap on it calls the listener's i(). */
    public void c() {
        if (emptyView == null) {
            emptyView = stateText("暂无数据", v -> {
                if (listener != null) {
                    listener.i();
                }
            });
        }
        show(emptyView);
    }

    /** Shows the loading view. */
    public void d() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    /** Shows the error view; a tap on it calls the listener's v(). */
    public void e() {
        if (errorView == null) {
            errorView = stateText("网络异常，点击重试", v -> {
                if (listener != null) {
                    listener.v();
                }
            });
        }
        show(errorView);
    }

    /** Shows the given view as the page state in place of the content. */
    public void g(View view) {
        if (customView != view) {
            if (customView != null) {
                removeView(customView);
            }
            customView = view;
            if (view.getParent() == null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        show(view);
    }

    private TextView stateText(String text, OnClickListener onClick) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(onClick);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    // Content stays laid out (INVISIBLE) under a state view, so a loading WebView keeps its size.
    private void show(View state) {
        for (View v : contentViews) {
            v.setVisibility(state == null ? VISIBLE : INVISIBLE);
        }
        View[] states = {loadingView, emptyView, errorView, customView};
        for (View v : states) {
            if (v != null) {
                v.setVisibility(v == state ? VISIBLE : GONE);
            }
        }
    }
}
