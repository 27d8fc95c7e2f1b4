package com.utility.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.calnovel.R;

/**
 * Custom listview override its methods used for Create listview 
 * @Extends ListView widget from Android
 */
public class CustomListView extends ListView {
    /**
     * Zero means no maximum. Any other value is in pixels, from XML or setMaxHeight.
     */
    private int maxHeight = 0;

    public CustomListView(Context c) {
        super(c);
    }

    /**
     * Constructs a new CustomListView whose maximum height is read from the
     * XML attributes.
     * 
     * @param context
     *            The context.
     * @param attrs
     *            The attributes from an XML file to set.
     */
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXML(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromXML(context, attrs);
    }

    /**
     * When content fits within the layout height, the list is measured at exactly that height.
     * Otherwise it is capped at maxHeight if one is set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content taller than the layout height is capped at maxHeight when one is set
        if (getLayoutParams().height >= 0 || maxHeight != 0) {
            if (computeVerticalScrollRange() * getResources().getDisplayMetrics().density <= getLayoutParams().height) {
                // The scroll range is scaled by display density before comparing. For example, a
                // range of 200 at density 2 counts as 400 against the layout height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY);
            } else if (maxHeight != 0) {
                // AT_MOST lets the list shrink below maxHeight but never grow past it.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initFromXML(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            // The attributes are read from the CustomGridView styleable, not a list-specific one.
            // Index 0 there must stay the max-height dimension.
            TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CustomGridView);
            int count = attrArray.length();
            int index;
            if (count > 0) {
                for (int i = 0; i < attrArray.length(); i++) {
                    index = attrArray.getIndex(i);
                    switch (index) {
                    case 0:
                        // getDimensionPixelSize converts dp or sp in XML to whole pixels, with 0
                        // meaning unset.
                        maxHeight = attrArray.getDimensionPixelSize(index, 0);
                        break;
                    }
                }
            }
            // The TypedArray must be recycled exactly once, after the last read from it.
            attrArray.recycle();
        }
    }

    /**
     * Set maximum height for List view and request a new layout
     * @param maxHeight
     * 			Set maximum height for List view
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout is needed so onMeasure runs again with the new cap.
        requestLayout();
    }
}
