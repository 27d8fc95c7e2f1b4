/*
 * Clips the normal image drawing to a circle centred in the view, with a radius of half the
 * shorter side.
 */
package com.utility.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image cut to the largest circle that fits the view.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // The path is rebuilt on every draw, so it follows size changes. A 200 x 120 view gets
        // centre (100, 60) and radius 60.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        // Restoring removes the clip, so drawing done after onDraw is not cut to the circle.
        canvas.restoreToCount(saveCount);
    }
}
