/*
 * A vertical list rebuilt on each setNotices call. Each notice becomes a row with a numbered icon
 * and gray text. An optional highlighted row shows the invite code and calls AppUtil.copyText with
 * it when tapped.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ResourceUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Numbered notice lines; with showCode a last line shows the invite code, copied when tapped.
 */
public class NoticeGroupView extends LinearLayout {

    public NoticeGroupView(Context context) {
        this(context, null);
    }

    public NoticeGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNotices(List<String> notices, boolean showCode, String code) {
        // Old rows are removed first, so a repeated call replaces the list rather than appending
        // to it. A null list counts as empty.
        removeAllViews();
        int count = notices == null ? 0 : notices.size();
        for (int i = 0; i < count; i++) {
            addLine(i, notices.get(i), R.color.c808080);
        }
        if (showCode && !TextUtils.isEmpty(code)) {
            // The code row takes index count, so its icon continues the numbering: with three
            // notices they use 0 to 2 and the code row uses 3. The row appears only with showCode
            // and a non-empty code.
            addLine(count, "我的邀请码：" + code + "（点击复制）", R.color.f37535)
                    .setOnClickListener(v -> AppUtil.copyText(getContext(), code));
        }
    }

    /**
     * Builds one row, adds it to this view and returns it, so the caller can attach a listener to
     * the whole row.
     */
    private LinearLayout addLine(int index, String text, int colorId) {
        Context context = getContext();
        int gap = AutoSizeUtils.dp2px(context, 6);
        LinearLayout line = new LinearLayout(context);
        line.setPadding(0, gap, 0, 0);
        ImageView num = new ImageView(context);
        num.setImageResource(AppUtil.getNoticeIcon(index));
        int size = AutoSizeUtils.dp2px(context, 14);
        LayoutParams numParams = new LayoutParams(size, size);
        numParams.rightMargin = gap;
        numParams.topMargin = AutoSizeUtils.dp2px(context, 2);
        line.addView(num, numParams);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ResourceUtils.getColor(colorId));
        textView.setText(text);
        // The text has width 0 and weight 1, so it fills the width left of the 14dp icon and wraps
        // there.
        line.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }
}
