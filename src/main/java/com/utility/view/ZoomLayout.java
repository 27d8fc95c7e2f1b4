/*
 * Applies a pinch scale, clamped to 1..5, and a drag offset to the first child through its scale
 * and translation properties. These change how the child is drawn but not its layout. While zoom
 * is on, the layout intercepts every touch, passes it to a ScaleGestureDetector and tracks one
 * pointer for panning, and panning is skipped while a pinch is under way. Each change goes through
 * applyToPicture, which limits the offset to the overhang the current scale creates.
 */
package com.utility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layer whose first child (the picture) can be pinched to zoom and dragged while zooming is on.
 * Turning zooming off keeps the picture as it was left, so a capture of the layer shows it so.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private boolean zoomEnabled = false;
    /**
     * Scale and offset live here and are written whole to the child on each change, so any other
     * values set on the child's scale and translation are overwritten.
     */
    private float scale = 1f;
    private float translationX = 0f;
    private float translationY = 0f;
    private float lastX;
    private float lastY;
    /**
     * This is the pointer that drives panning, and lastX and lastY hold its previous position in
     * this layout's coordinates.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private ScaleGestureDetector scaleDetector;

    public ZoomLayout(Context context) {
        super(context);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * Turns pinch-zoom and dragging of the picture on or off.
     */
    public void setOnScaleZoom(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While zoom is on, touches are taken before any child sees them.
        return zoomEnabled || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        // The detector sees each event first, so its in-progress state is current when the move is
        // handled below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // During a pinch the fingers move anyway, so panning then would move the picture
                // twice. The last position is still updated, so panning picks up afterwards
                // without a jump.
                if (!scaleDetector.isInProgress()) {
                    translationX += x - lastX;
                    translationY += y - lastY;
                    applyToPicture();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // When the tracked finger lifts, tracking passes to another finger (index 1 if
                    // the lifted one was 0, otherwise 0) and restarts from its position.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Factors multiply. At scale 4, a factor of 1.5 gives 6, which is clamped to 5, and any
        // result below 1 is clamped to 1.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        applyToPicture();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the gesture, so the detector goes on to call onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Keeps the picture covering the layer: it may move only as far as its zoom lets it overhang.
     */
    private void applyToPicture() {
        if (getChildCount() == 0) {
            return;
        }
        View picture = getChildAt(0);
        // With the default centre pivot, each side overhangs by (scale - 1) / 2 of the size. A
        // 1000 px wide picture at scale 2 may move 500 px either way, and at scale 1 it cannot
        // move.
        float maxX = (scale - 1f) * picture.getWidth() / 2f;
        float maxY = (scale - 1f) * picture.getHeight() / 2f;
        translationX = Math.max(-maxX, Math.min(maxX, translationX));
        translationY = Math.max(-maxY, Math.min(maxY, translationY));
        picture.setScaleX(scale);
        picture.setScaleY(scale);
        picture.setTranslationX(translationX);
        picture.setTranslationY(translationY);
    }
}
