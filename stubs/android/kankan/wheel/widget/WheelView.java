/*
 * Stand-in for the android-wheel widget's WheelView (the wheel library is not served by any
 * registry here): a vertical wheel that shows the current item between its neighbours. Dragging
 * up or down by one item's height moves the current item; each change is told to the changing
 * listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Shows the current item and its two neighbours as child views, and a drag steps through whole
 * items with no fling or scroll animation, unlike the library's wheel, which draws five rows by
 * default and scrolls smoothly.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 3;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the given item, kept within the adapter's items; listeners hear of a change.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Out-of-range indexes are clamped to the first or last item here, whereas the library's
        // non-cyclic wheel ignores them and keeps its current item.
        int target = Math.max(0, Math.min(index, count - 1));
        if (target == currentItem) {
            rebuildItems();
            return;
        }
        int old = currentItem;
        currentItem = target;
        rebuildItems();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        for (int index = currentItem - half; index <= currentItem + half; index++) {
            View item = viewAdapter.getItem(index, null, this);
            if (item == null) {
                item = new View(getContext());
            }
            if (index != currentItem) {
                item.setAlpha(0.4f);
            } else {
                item.setBackgroundColor(Color.argb(40, 0, 0, 0));
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float itemHeight = Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
                float moved = event.getY() - lastTouchY;
                if (Math.abs(moved) >= itemHeight) {
                    int steps = (int) (moved / itemHeight);
                    lastTouchY += steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
