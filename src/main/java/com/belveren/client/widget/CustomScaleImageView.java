/*
 * An image view that takes its width from the parent's measure spec and forces its height from two
 * integer ratio attributes before AppCompatImageView finishes measuring.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.belveren.client.R;

public class CustomScaleImageView extends AppCompatImageView {

    private int heightRatio = 1;
    private int widthRatio = 1;

    /**
     * Without attributes both ratios stay 1, giving a square view.
     */
    public CustomScaleImageView(Context context) {
        super(context);
    }

    public CustomScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CustomScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomScaleImageView);
        // Attributes are read by styleable index: index 1 fills heightRatio and index 0 fills
        // widthRatio, each defaulting to 1.
        heightRatio = a.getInteger(1, 1);
        widthRatio = a.getInteger(0, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int newWidth = getMeasuredWidth();
        // Height is width × widthRatio / heightRatio in integer arithmetic. With widthRatio 3,
        // heightRatio 2 and a 300 px width, the height becomes 450 px.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(newWidth * widthRatio / heightRatio, MeasureSpec.EXACTLY);
        int newWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, newHeightSpec);
    }
}
