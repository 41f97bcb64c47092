/*
 * A text row that centers its content vertically. After the text draws, it strokes a gray,
 * right-pointing chevron just inside the right padding.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.belveren.client.R;
import com.belveren.client.util.ResourceUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * A row of the "mine" page: icon (android:drawableLeft) and title (android:text) from the layout,
 * with a ">" arrow drawn at the right edge.
 */
public class MineItemView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MineItemView(Context context) {
        this(context, null);
    }

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        paint.setColor(ResourceUtils.getColor(R.color.c999999));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AutoSizeUtils.dp2px(context, 1.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // half is 5dp. Example: with half at 10px, a view 300px wide and 16px of right padding,
        // the tip sits at x=274. The two strokes run from x=264, 20px above and 20px below the
        // center, to the tip.
        float half = AutoSizeUtils.dp2px(getContext(), 5);
        float x = getWidth() - getPaddingRight() - half;
        float y = getHeight() / 2f;
        canvas.drawLine(x - half, y - 2 * half, x, y, paint);
        canvas.drawLine(x, y, x - half, y + 2 * half, paint);
    }
}
