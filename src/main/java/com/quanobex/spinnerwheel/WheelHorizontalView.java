package com.quanobex.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * A wheel laid out from left to right: the current item in the middle, the earlier items to its
 * left and the later ones to its right. Every item gets the width of the widest of the first and
 * last items, and the height of the content area.
 */
public class WheelHorizontalView extends AbstractWheel {

    private int itemWidth;
    private int itemHeight;

    public WheelHorizontalView(Context context) {
        this(context, null);
    }

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getItemDimension() {
        measureItemSize();
        return itemWidth;
    }

    @Override
    protected int getBaseDimension() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected int getAxisStartPadding() {
        return getPaddingLeft();
    }

    @Override
    protected float getMotionEventPosition(MotionEvent event) {
        return event.getX();
    }

    @Override
    protected float getAxisVelocity(VelocityTracker velocityTracker) {
        return velocityTracker.getXVelocity();
    }

    @Override
    protected void onItemsInvalidated() {
        itemWidth = 0;
        itemHeight = 0;
    }

    /** Measures the first and the last item once, as numbers grow wider towards the end. */
    private void measureItemSize() {
        int count = getItemsCount();
        if (itemWidth > 0 || count <= 0) {
            return;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int index : new int[] {0, count - 1}) {
            View item = getViewAdapter().getItem(index, null, this);
            if (item == null) {
                continue;
            }
            LayoutParams params = item.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
                item.setLayoutParams(params);
            }
            // A fixed width or height in the item layout is kept; otherwise the content decides.
            item.measure(getChildMeasureSpec(unspecified, 0, params.width),
                    getChildMeasureSpec(unspecified, 0, params.height));
            itemWidth = Math.max(itemWidth, item.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, item.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureItemSize();
        // Unconstrained, the wheel shows three items.
        int width = Math.max(itemWidth * 3 + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(itemHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int first = rebuildItems();
        int width = getItemDimension();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int middle = getPaddingLeft() + getBaseDimension() / 2 + getScrollingOffset();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int center = middle + (first + i - getCurrentItem()) * width;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int childLeft = center - width / 2;
            child.layout(childLeft, getPaddingTop(), childLeft + width, getPaddingTop() + height);
        }
    }
}
