package com.utility.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calnovel.R;

public class CustomTextView extends TextView {
    /**
     * Kept to mirror the other font views, although setFontFace here never uses it.
     */
    private final Context mContext;

    /**
     * Constructs a new CustomTextView.
     * 
     * @param mContext
     *            The context.
     */
    public CustomTextView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Constructs a new CustomTextView that reads the CustomFont XML
     * attributes.
     * 
     * @param mContext
     *            The context.
     * @param attrs
     *            The attributes from an XML file to set.
     */
    public CustomTextView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        initFromXML(mContext, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initFromXML(context, attrs);
    }

    private void initFromXML(Context context, AttributeSet attrs) {
        // Attributes are not read in the layout editor preview.
        if (!isInEditMode()) {
            TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
            int count = attrArray.length();
            int index;
            if (count > 0) {
                // Only attributes actually set in XML are visited.
                for (int i = 0; i < attrArray.length(); i++) {
                    index = attrArray.getIndex(i);
                    switch (index) {
                    // Index 0 is the first attribute of the CustomFont styleable. The value read
                    // here is passed on but has no effect on the text.
                    case 0:
                        setFontFace(attrArray.getInteger(index, -1));
                        break;
                    }
                }
            }
            // The TypedArray must be recycled exactly once, after the last read from it.
            attrArray.recycle();
        }
    }

    /**
     * Does nothing; the default typeface is kept
     * @param fontFace
     * 			Font face index from the XML attributes
     */
    private void setFontFace(int fontFace) {}
}
