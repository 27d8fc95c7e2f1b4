/*
 * Draws a 270-degree stroked arc inset by the padding and by half the stroke width. On each draw
 * while the view is visible, it moves the start angle on by 6 degrees and asks for another frame,
 * so the drawing itself drives the rotation.
 */
package com.utility.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner: an arc that turns for as long as the view is shown.
 */
public class CustomProgressView extends View {

    private static final int DEGREES_PER_FRAME = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int startAngle = 0;

    public CustomProgressView(Context context) {
        super(context);
        init();
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // The stroke is 4 dp, scaled by screen density; at density 2 it is 8 px wide.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half of a stroke lies outside its path, so insetting by that half keeps the line inside
        // the padded area.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, startAngle, 270, false, paint);
        // When the view is not VISIBLE, no further frame is posted from here.
        if (getVisibility() == VISIBLE) {
            // The angle wraps at 360, so 354 + 6 gives 0. At one step per frame, a full turn takes
            // 60 frames.
            startAngle = (startAngle + DEGREES_PER_FRAME) % 360;
            postInvalidateOnAnimation();
        }
    }
}
