/*
 * Shrinks an edit field's text in 1 px steps until the current text, measured as one line, fits
 * between the compound paddings. fitText runs on every text change, on every width change and
 * whenever a caller sets a size. A size set by a caller becomes the new upper limit, while the
 * sizes fitText applies itself leave that limit alone.
 */
package com.utility.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that shrinks its text until the text fits on one line of the field's width; the size
 * set with setTextSize is the largest it uses.
 */
public class AutoResizeEditText extends AppCompatEditText {

    private static final float MIN_TEXT_SIZE_PX = 8f;
    private float maxTextSize;
    /**
     * Set around fitText's own size change, so that the override below does not take the shrunk
     * size as a new largest size.
     */
    private boolean resizing = false;

    public AutoResizeEditText(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutoResizeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!resizing) {
            maxTextSize = getTextSize();
            fitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A change of height alone leaves the available line width as it was, so no refit is
        // needed.
        if (width != oldWidth) {
            fitText();
        }
    }

    private void fitText() {
        // maxTextSize is still 0 while the superclass constructor sets the first text
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText() == null ? "" : getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // The loop works down from the largest size. At 40 px, text that measures 520 px in a 500
        // px field drops to 39, then 38 and so on until it fits. It stops at 8 px even if the text
        // still overflows.
        while (size > MIN_TEXT_SIZE_PX && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // Only a different size is applied, with resizing set so that setTextSize keeps
        // maxTextSize.
        if (size != getTextSize()) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            resizing = false;
        }
    }
}
