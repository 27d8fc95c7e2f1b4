package com.utility.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.calnovel.R;

/**
 * Customize Button for Just used methods related to Font
 * @Extends Button Widget from Android
 */
public class CustomButton extends Button {
    /**
     * Kept so setFontFace can reach the assets after construction.
     */
    private final Context mContext;

    /**
     * Constructs a new CustomButton.
     * 
     * @param mContext
     *            The context.
     */
    public CustomButton(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Constructs a new CustomButton whose font face is read from the
     * CustomFont XML attributes.
     * 
     * @param mContext
     *            The context.
     * @param attrs
     *            The attributes from an XML file to set.
     */
    public CustomButton(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        initFromXML(mContext, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initFromXML(context, attrs);
    }

    private void initFromXML(Context context, AttributeSet attrs) {
        // Attributes are not read in the layout editor preview, so the button keeps the default
        // typeface there.
        if (!isInEditMode()) {
            TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
            int count = attrArray.getIndexCount();
            int index;
            if (count > 0) {
                // Only attributes actually set in XML are visited, so a missing font attribute
                // leaves the default typeface untouched.
                for (int i = 0; i < count; i++) {
                    index = attrArray.getIndex(i);
                    switch (index) {
                    // Index 0 is the first attribute of the CustomFont styleable. If styleable
                    // attributes are reordered, this case must follow.
                    case 0:
                        // A value of -1 falls through the switch in setFontFace and gives the
                        // roman font.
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
     * Set typeface from the fonts asset folder
     * @param fontFace
     * 			1 for bold, anything else for regular
     */
    private void setFontFace(int fontFace) {
        // Any value other than 1 ends up on the roman file, including 0 and -1.
        String fontName = "helvetica_neue_roman.ttf";
        switch (fontFace) {
        case 0:
            fontName = "helvetica_neue_roman.ttf";
            break;
        case 1:
            fontName = "helvetica_neue_bold.ttf";
            break;
        }
        if (!"".equals(fontFace)) {
            // The file is loaded from assets/fonts, so both names must exist there or the call
            // fails at runtime.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontName);
            this.setTypeface(tf);
        }
    }
}
