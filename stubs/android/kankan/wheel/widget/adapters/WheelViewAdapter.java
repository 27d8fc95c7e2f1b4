/*
 * Stand-in for the android-wheel widget's adapter type (the wheel library is not served by any
 * registry here): what WheelView asks of an adapter.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View cachedView, ViewGroup parent);
}
