package com.quanobex.spinnerwheel.adapters;

import android.content.Context;

import com.calnovel.base.AppConstant;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

    private String prefix = "";

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;

    private String callFor;

    /**
     * Constructor
     *
     * @param context
     *            the current context
     * @param minValue
     *            the wheel min value
     * @param maxValue
     *            the wheel max value
     */
    public NumericWheelAdapter(Context context, String prefix, int minValue, int maxValue, String format,String callFor) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.prefix = prefix;
        this.callFor = callFor;
    }

    /**
     * Constructor
     *
     * @param context
     *            the current context
     */
    public NumericWheelAdapter(Context context) {
        this(context, "", DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    /**
     * Constructor
     *
     * @param context
     *            the current context
     * @param minValue
     *            the wheel min value
     * @param maxValue
     *            the wheel max value
     */
    public NumericWheelAdapter(Context context, String prefix, int minValue, int maxValue) {
        // An empty callFor never equals "preg", so the prefix always comes first.
        this(context, prefix, minValue, maxValue,null,"");
    }

    /**
     * Sets min value
     *
     * @param minValue
     *            the wheel min value to set
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Listeners reload the count and item texts after the range changes.
        notifyDataInvalidatedEvent();
    }

    /**
     * Sets max value
     *
     * @param maxValue
     *            the wheel max value to set
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyDataInvalidatedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {

        if (index >= 0 && index < getItemsCount()) {
            // Index 0 maps to minValue, so min 3 and index 2 give 5.
            int value = minValue + index;
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                // callFor must be non-null here, or this call throws.
                if (callFor.equals("preg")) {
                    // The value comes before the prefix with no space: 5 with prefix "w" gives
                    // "5w".
                    return format != null ? value+"" + prefix : value + "" + prefix;
                } else {
                    // The prefix comes first with a space: prefix "w" and 5 give "w 5". An empty
                    // prefix leaves a leading space.
                    return format != null ? prefix + " " + value : prefix + " " + value;
                }
            } else {
                return format != null ? prefix + " " + value : prefix + " " + value;
            }
        }
        // Indexes outside the range yield null.
        return null;
    }

    @Override
    public int getItemsCount() {
        // Bounds are inclusive, so min 0 and max 9 give 10 items. If max is below min, the count
        // is zero or negative and no index yields text.
        return maxValue - minValue + 1;
    }

}
