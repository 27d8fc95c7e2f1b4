/*
 * FrameLayout lays out the children first. The registered drag view is then pinned to the right
 * padding edge, and a ViewDragHelper slides the last child horizontally between the closed spot
 * (the left padding) and that spot minus the drag view's width. Touches reach the helper only
 * after addDrag has set a drag view. The opened flag is set by open, close and every release, and
 * it is applied again after each layout so that a relayout leaves an open row open. Smooth slides
 * advance frame by frame through computeScroll.
 */
package com.utility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Row whose top view (the surface, its last child) slides to the left, by a swipe or by open(),
 * to uncover the view given to addDrag (such as the delete actions), which lies still at the
 * right edge under it.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * How the uncovered view shows: LayDown keeps it fixed under the sliding surface.
     */
    public enum ShowMode {
        LayDown
    }

    /**
     * The edge the uncovered view sits at.
     */
    public enum DragEdge {
        Right
    }

    private ShowMode showMode = ShowMode.LayDown;
    private View dragView;
    private boolean opened = false;
    private final ViewDragHelper dragHelper;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    /**
     * Sets the view to uncover at the given edge; a view not yet in this layout is added under
     * the surface.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        if (child.getParent() == null) {
            // Index 0 keeps the surface as the last child, which getSurfaceView relies on.
            addView(child, 0);
        }
        dragView = child;
        requestLayout();
    }

    public View getSurfaceView() {
        // This is the last child, the one drawn on top; it is null when the layout is empty, and
        // slideSurfaceTo checks for that.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void open() {
        opened = true;
        // With 16 px left padding and a 120 px drag view, the surface goes to left -104. Before
        // the first layout the drag width is 0, but onLayout applies the open offset again.
        slideSurfaceTo(getClosedLeft() - getDragWidth(), true);
    }

    public void close(boolean smooth) {
        opened = false;
        slideSurfaceTo(getClosedLeft(), smooth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragView != null && dragView != getSurfaceView()) {
            int dragRight = getWidth() - getPaddingRight();
            // Moves the drag view to the right padding edge and keeps the vertical position that
            // FrameLayout gave it.
            dragView.layout(dragRight - dragView.getMeasuredWidth(), dragView.getTop(), dragRight, dragView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && opened) {
            // super.onLayout puts the surface back at its closed spot, so an open row is shifted
            // by the difference.
            surface.offsetLeftAndRight(getClosedLeft() - getDragWidth() - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without a drag view nothing is intercepted, and the children handle touches as usual.
        return dragView != null && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming to the helper after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves a running slide or settle one step per frame until the helper reports that it is
        // finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void slideSurfaceTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Stops any running settle before the jump, so the next computeScroll does not keep
            // moving the surface toward the old target.
            dragHelper.abort();
            surface.offsetLeftAndRight(left - surface.getLeft());
        }
    }

    private int getClosedLeft() {
        return getPaddingLeft();
    }

    private int getDragWidth() {
        return dragView == null ? 0 : dragView.getWidth();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the surface can be dragged, and only after a drag view exists.
            return child == getSurfaceView() && dragView != null;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                // Keeps an enclosing scrolling parent from taking over the gesture while the row
                // is being dragged.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // The drag range is 0 before addDrag and before layout.
            return getDragWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps left within [closed - width, closed]. With 0 padding and a 120 px drag view, a
            // drag to -200 stops at -120 and a drag to 30 stays at 0.
            return Math.max(getClosedLeft() - getDragWidth(), Math.min(getClosedLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Returning the current top allows horizontal movement only.
            return child.getTop();
        }

        /**
         * A fling to the left, or a release past half the way, opens the row; anything else
         * closes it.
         */
        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // A fling to the right closes the row from any position. With no velocity and a 120 px
            // drag view, the row opens only when the surface has moved more than 60 px, so exactly
            // 60 px closes it.
            boolean open = xvel < 0 || (xvel == 0 && getClosedLeft() - releasedChild.getLeft() > getDragWidth() / 2);
            opened = open;
            int left = open ? getClosedLeft() - getDragWidth() : getClosedLeft();
            // The call returns true while motion remains, so frames are requested until
            // computeScroll finishes the settle.
            if (dragHelper.settleCapturedViewAt(left, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
