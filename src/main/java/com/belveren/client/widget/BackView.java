/*
 * Draws a back arrow as a two-segment stroked chevron scaled to the view's size. The path is
 * rebuilt in onSizeChanged and in setColor, and onDraw only strokes it once a non-zero size is
 * known.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belveren.client.R;
import com.belveren.client.util.ResourceUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 返回按钮 专用于Webview页面
 */

public class BackView extends View {

    private Path path;
    private Paint paint;
    private int viewWidth, viewHeight;
    private int arrowInset;
    /**
     * Field initialisers run before the constructor bodies, so initPaint already sees this default
     * colour.
     */
    private int color = ResourceUtils.getColor(R.color.c333333);

    public BackView(Context context) {
        super(context);
        arrowInset = AutoSizeUtils.dp2px(getContext(), 3);
        initPaint();
    }

    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowInset = AutoSizeUtils.dp2px(getContext(), 3);
        initPaint();
    }

    public BackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowInset = AutoSizeUtils.dp2px(getContext(), 3);
        initPaint();
    }

    private void buildArrowPath() {
        path = new Path();
        // The points run top-centre, left-middle, bottom-centre, each kept arrowInset from the
        // edge. For a 24×24 px view with a 6 px inset they are (12,6), (6,12), (12,18).
        path.moveTo(viewWidth * 0.5f, arrowInset);
        path.lineTo(arrowInset, viewHeight * 0.5f);
        path.lineTo(viewWidth * 0.5f, viewHeight - arrowInset);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first layout pass the size is zero, so nothing is drawn.
        if (viewWidth == 0 || viewHeight == 0) return;

        if (path == null) {
            buildArrowPath();
        }

        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();

        buildArrowPath();
        invalidate();
    }

    /**
     * 设置颜色
     *
     * @param color .
     */
    public void setColor(int color) {
        this.color = color;
        // Takes a colour value, not a resource id. The paint is updated and the view redrawn.
        paint.setColor(color);

        buildArrowPath();
        invalidate();
    }
}
