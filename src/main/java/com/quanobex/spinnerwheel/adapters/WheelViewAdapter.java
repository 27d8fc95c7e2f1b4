package com.quanobex.spinnerwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface.
 */
public interface WheelViewAdapter {

    /**
     * Gets count of items
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View for wheel item
     *
     * @param index
     *            the item index
     * @param convertView
     *            optional convertible view
     * @param parent
     *            the parent group
     * @return the wheel item View, or {@code null} if a null View has been specified
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View for empty wheel item
     *
     * @param convertView
     *            optional convertible view
     * @param parent
     *            the parent group
     * @return the wheel item View, or {@code null} if a null View has been specified
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the data set observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the data set observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
