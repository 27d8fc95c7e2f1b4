package com.quanobex.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose items show a text. Each item is inflated from the item layout, or is a plain
 * centred TextView when none is set; the text goes into the view with the item text id, or into
 * the item itself when it is a TextView. Only the plain TextView takes the adapter's text colour
 * and size; an item layout keeps its own.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Default text color */
    private static final int DEFAULT_TEXT_COLOR = 0xFF101010;

    /** Default text size, in scaled pixels */
    private static final int DEFAULT_TEXT_SIZE = 24;

    private final Context context;
    private final LayoutInflater inflater;

    // Items resources; 0 means none
    private int itemResourceId;
    private int itemTextResourceId;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    private final List<DataSetObserver> dataSetObservers = new LinkedList<>();

    /**
     * Constructor
     *
     * @param context
     *            the current context
     */
    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns text for specified item
     *
     * @param index
     *            the item index
     * @return the text of specified items, or {@code null} for none
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * Sets the layout of an item.
     *
     * @param itemResourceId
     *            the layout resource id
     */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /**
     * Sets the id of the TextView inside the item layout that shows the text.
     *
     * @param itemTextResourceId
     *            the view id
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Sets the text size of the plain TextView items.
     *
     * @param textSize
     *            the size in scaled pixels
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : createView(parent);
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            if (itemResourceId == 0) {
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
            }
        }
        return view;
    }

    /** No empty item layout is set, so there is no empty item view. */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    private View createView(ViewGroup parent) {
        if (itemResourceId == 0) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setLines(1);
            return textView;
        }
        return inflater.inflate(itemResourceId, parent, false);
    }

    private TextView getTextView(View view) {
        if (itemTextResourceId != 0) {
            return (TextView) view.findViewById(itemTextResourceId);
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservers.remove(observer);
    }

    /**
     * Tells the observers that the items changed as a whole (count or texts), so a wheel measures
     * and builds its items again.
     */
    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(dataSetObservers)) {
            observer.onInvalidated();
        }
    }
}
