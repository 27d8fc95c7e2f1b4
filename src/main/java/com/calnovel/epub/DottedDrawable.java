/*
 * Draws a horizontal row of filled dots across its bounds, with dots up to a percentage of the
 * width in an active color and the rest in an inactive color. The one-color constructor uses 100
 * percent and the same color for both, so every dot is drawn the same way.
 */
package com.calnovel.epub;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class DottedDrawable extends Drawable {

    private Paint mPaint;
    int color;
    int inactiveColor;
    /**
     * Percentage threshold from 0 to 100; a dot whose position is at most this percent of the
     * usable width counts as active.
     */
    int value;

    public DottedDrawable(int color) {
        mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        this.color = color;
        this.inactiveColor = color;
        this.value = 100;
    }

    public DottedDrawable(int color, int inactiveColor, int value) {
        mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        this.color = color;
        this.inactiveColor = inactiveColor;
        this.value = value;
    }

    @Override
    protected boolean onLevelChange(int level) {
        // A level change only triggers a redraw; draw reads the level but does not use it.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        @SuppressWarnings("unused")
        int level = getLevel();
        Rect bounds = getBounds();
        int w = bounds.width();
        float strokeWidth = mPaint.getStrokeWidth();
        // Dots sit at y = (height - stroke width) / 2; for example, a height of 20 with stroke 3
        // gives 8.5.
        float h = (bounds.height() - strokeWidth) / 2;
        mPaint.setStyle(Style.FILL);
        int radius = 4;

        // dots up to the "value" percentage of the width use the active color
        for (int i = radius + 6; i < bounds.width(); i += ((radius + 6) * 3)) {
            float point = (((float) (i - radius - 6)
                    / (float) (bounds.width() - radius - 6)) * 100);
            if (point <= value) {
                mPaint.setColor(color);
                // Active dots grow to radius 6 only when the two colors differ; with equal colors
                // every dot keeps radius 4.
                if (color != inactiveColor) {
                    canvas.drawCircle(i, h, radius + 2, mPaint);
                } else {
                    canvas.drawCircle(i, h, radius, mPaint);
                }
            } else {
                mPaint.setColor(inactiveColor);
                canvas.drawCircle(i, h, radius, mPaint);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

}
