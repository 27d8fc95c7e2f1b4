package com.utility.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.calnovel.R;

public class CustomEditText extends EditText {
    /**
     * Kept so setFontFace can reach the assets after construction.
     */
    private final Context mContext;
    private OnKeyboardCloseListener keyboardCloseListener;

    /**
     * Constructs a new CustomEditText.
     * 
     * @param mContext
     *            The context.
     */
    public CustomEditText(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Constructs a new CustomEditText whose font face is read from the
     * CustomFont XML attributes.
     * 
     * @param mContext
     *            The context.
     * @param attrs
     *            The attributes from an XML file to set.
     */
    public CustomEditText(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        initFromXML(mContext, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initFromXML(context, attrs);
    }

    private void initFromXML(Context context, AttributeSet attrs) {
        // Attributes are not read in the layout editor preview, so the field keeps the default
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
     * Set onkeyboard close listener 
     * @param keyboardCloseListener
     */
    public void setOnKeyboardCloseListener(OnKeyboardCloseListener keyboardCloseListener) {
        this.keyboardCloseListener = keyboardCloseListener;
    }

    /**
     * Notifies the keyboard close listener when back is pressed while the keyboard is shown
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        System.out.println("--event.getKeyCode() " + event.getKeyCode());
        // Only the key-down half of a back press notifies the listener, so it fires once per press
        // rather than twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyboardCloseListener != null)
                keyboardCloseListener.onKeyboardClose();
            // The listener runs before the event is dispatched, so it sees the keyboard still
            // open.
            dispatchKeyEvent(event);
            // Returning false leaves the event unconsumed, so the input method still handles back
            // and closes the keyboard.
            return false;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    /**
     * This Interface is for keyboard close listener
     */
    public static interface OnKeyboardCloseListener {
        public void onKeyboardClose();
    }

    /**
     * Set typeface from the fonts asset folder
     * @param fontFace
     * 			1 for bold, anything else for regular
     */
    private void setFontFace(int fontFace) {
        // Any value other than 1 ends up on the roman file, including 0 and the -1 default.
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
