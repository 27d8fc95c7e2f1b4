package com.quanobex.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.quanobex.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items from a {@link WheelViewAdapter}, scrolled along one axis by dragging or
 * flinging. The current item sits in the middle; the wheel always comes to rest on an item.
 * Subclasses give the axis: how items are measured and laid out and which touch coordinate counts.
 */
public abstract class AbstractWheel extends ViewGroup {

    /** Duration of the move that centres the nearest item after a drag or a fling. */
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem;

    /**
     * Pixels by which the items are shifted from their rest position along the axis; kept within
     * half an item, because the item nearest the middle is always the current one.
     */
    private int scrollingOffset;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    private final Scroller scroller;
    private int lastScrollerPosition;
    private boolean justifying;
    private boolean isScrollingPerformed;
    private boolean isTouching;
    private VelocityTracker velocityTracker;
    private float downTouchPosition;
    private float lastTouchPosition;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;

    /** Item views taken off the wheel, handed back to the adapter as convertible views. */
    private final List<View> recycledItems = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // The item count or the item texts changed: sizes are measured again and the current
            // item is kept inside the new range.
            recycledItems.clear();
            onItemsInvalidated();
            int count = getItemsCount();
            if (count > 0 && currentItem >= count) {
                setCurrentItem(count - 1);
            }
            requestLayout();
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            boolean moving = scroller.computeScrollOffset();
            int position = scroller.getCurrX();
            int delta = position - lastScrollerPosition;
            lastScrollerPosition = position;
            if (delta != 0) {
                doScroll(delta);
            }
            // doScroll stops the scroller at either end of the wheel.
            if (moving && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying && scrollingOffset != 0) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    //--------------------------------------------------------------------------
    // Axis, given by the subclass
    //--------------------------------------------------------------------------

    /** Size of one item along the axis, in pixels; 0 while there are no items. */
    protected abstract int getItemDimension();

    /** Size of the wheel's content area along the axis. */
    protected abstract int getBaseDimension();

    /** Padding before the content area along the axis. */
    protected abstract int getAxisStartPadding();

    /** The event's coordinate along the axis. */
    protected abstract float getMotionEventPosition(MotionEvent event);

    /** The tracker's velocity along the axis. */
    protected abstract float getAxisVelocity(VelocityTracker velocityTracker);

    /** Called when the adapter or its data changed, so cached item sizes are measured again. */
    protected abstract void onItemsInvalidated();

    //--------------------------------------------------------------------------
    // Adapter and current item
    //--------------------------------------------------------------------------

    /**
     * Sets the adapter that gives the items. The wheel listens to it and rebuilds its items when
     * the adapter reports a change.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        removeAllViewsInLayout();
        dataObserver.onInvalidated();
    }

    protected WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Puts the item at index in the middle at once and tells the changing listeners if it is
     * another item. An index past either end of the wheel selects the first or the last item;
     * without items nothing happens.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count <= 0) {
            return;
        }
        int item = Math.max(0, Math.min(index, count - 1));
        scrollingOffset = 0;
        requestLayout();
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            notifyChangingListeners(old, currentItem);
        }
    }

    /** Pixels by which the items are shifted from their rest position along the axis. */
    protected int getScrollingOffset() {
        return scrollingOffset;
    }

    //--------------------------------------------------------------------------
    // Listeners
    //--------------------------------------------------------------------------

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    //--------------------------------------------------------------------------
    // Scrolling
    //--------------------------------------------------------------------------

    /**
     * Stops a fling or a settling move at once and rests the wheel on the current item. A drag
     * that is still under the finger goes on.
     */
    public void stopScrolling() {
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        if (!isTouching) {
            scrollingOffset = 0;
            requestLayout();
            finishScrolling();
        }
    }

    /**
     * Moves the items by delta pixels along the axis (positive towards the end, which brings the
     * earlier items to the middle) and makes the item nearest the middle the current one. The
     * wheel does not move past its first or last item.
     */
    private void doScroll(int delta) {
        int itemDimension = getItemDimension();
        int count = getItemsCount();
        if (itemDimension <= 0 || count <= 0) {
            return;
        }
        int offset = scrollingOffset + delta;
        int steps = offset / itemDimension;
        int rest = offset - steps * itemDimension;
        if (rest > itemDimension / 2) {
            steps++;
        } else if (rest < -itemDimension / 2) {
            steps--;
        }
        int item = currentItem - steps;
        offset -= steps * itemDimension;
        if (item <= 0) {
            if (item < 0 || offset > 0 || (item >= count - 1 && offset < 0)) {
                offset = 0;
                scroller.forceFinished(true);
            }
            item = 0;
        } else if (item >= count - 1) {
            if (item > count - 1 || offset < 0) {
                offset = 0;
                scroller.forceFinished(true);
            }
            item = count - 1;
        }
        // The offset is settled before the listeners hear of the new item, so a listener that
        // stops the wheel leaves it at rest on that item.
        scrollingOffset = offset;
        requestLayout();
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            notifyChangingListeners(old, currentItem);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /** Moves the nearest item to the middle, then finishes the scroll. */
    private void justify() {
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollerPosition = 0;
        scroller.startScroll(0, 0, -scrollingOffset, 0, JUSTIFY_DURATION);
        postOnAnimation(animationStep);
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float position = getMotionEventPosition(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                scroller.forceFinished(true);
                removeCallbacks(animationStep);
                justifying = false;
                downTouchPosition = position;
                lastTouchPosition = position;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed && Math.abs(position - downTouchPosition) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    startScrolling();
                }
                if (isScrollingPerformed) {
                    int delta = (int) (position - lastTouchPosition);
                    if (delta != 0) {
                        lastTouchPosition += delta;
                        doScroll(delta);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                isTouching = false;
                if (isScrollingPerformed) {
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    int velocity = (int) getAxisVelocity(velocityTracker);
                    if (Math.abs(velocity) > minimumFlingVelocity) {
                        lastScrollerPosition = 0;
                        scroller.fling(0, 0, velocity, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                        postOnAnimation(animationStep);
                    } else {
                        justify();
                    }
                } else {
                    int item = getItemAt(position);
                    if (item >= 0) {
                        notifyClickListenersAboutClick(item);
                    }
                }
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (isScrollingPerformed) {
                    justify();
                }
                recycleVelocityTracker();
                break;

            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Index of the item shown at position along the axis (measured from the view's start), or -1
     * where there is none.
     */
    protected int getItemAt(float position) {
        int itemDimension = getItemDimension();
        if (itemDimension <= 0) {
            return -1;
        }
        float fromMiddle = position - getAxisStartPadding() - getBaseDimension() / 2f - scrollingOffset;
        int item = currentItem + Math.round(fromMiddle / itemDimension);
        return item >= 0 && item < getItemsCount() ? item : -1;
    }

    //--------------------------------------------------------------------------
    // Item views
    //--------------------------------------------------------------------------

    /**
     * Replaces the child views with the items that can be seen: the current item and as many on
     * either side as reach into the content area, in order, one child per item. Returns the index
     * of the first child's item.
     */
    protected int rebuildItems() {
        for (int i = 0; i < getChildCount(); i++) {
            recycledItems.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int itemDimension = getItemDimension();
        int count = getItemsCount();
        if (itemDimension <= 0 || count <= 0) {
            return 0;
        }
        int side = (getBaseDimension() / 2 + Math.abs(scrollingOffset)) / itemDimension + 1;
        int first = Math.max(0, currentItem - side);
        int last = Math.min(count - 1, currentItem + side);
        for (int index = first; index <= last; index++) {
            View convertView = recycledItems.isEmpty() ? null : recycledItems.remove(recycledItems.size() - 1);
            View item = viewAdapter.getItem(index, convertView, this);
            if (item == null) {
                // An empty slot keeps the following items in their places.
                item = new View(getContext());
            }
            LayoutParams params = item.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(item, -1, params, true);
        }
        return first;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        scrollingOffset = 0;
        requestLayout();
        finishScrolling();
    }
}
