/*
 * Turns layout attributes into ad size, master tag and debug settings, then derives the pixel
 * layout of an ad view from them. parseXmlLayoutParameters filters an AttributeSet down to known
 * keys. defineLayoutParameters parses that map into the inherited adSize, masterTagId and debug
 * fields, and calculateSmartAdSize fills in a 1x1 SmartAdSize from the device. modifyLayoutParams,
 * getAdSizeOrDefaultSize and addIBDisplayWithErrors then choose among adSize, the inherited
 * contractAdSize and screen or device defaults, using isLayoutParameterValid to reject missing or
 * too-small dimensions.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixridor.sdk.network.controllers.CoreParameterController;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.AdSize;
import com.ixridor.sdk.utils.SmartAdSize;
import com.ixridor.sdk.utils.Utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdvertisingParameterController extends CoreParameterController {

    public static final String KEY_ATTR_MASTER_TAG_ID = "mastertag_id";
    public static final String KEY_ATTR_DEBUG = "debug_mode";
    public static final String KEY_ATTR_AD_WIDTH = "ad_width";
    public static final String KEY_ATTR_AD_HEIGHT = "ad_height";
    public static final String KEY_ATTR_AD_POSITION = "ad_position";

    public static final String VALUE_ATTR_AD_POSITION_TOP = "top";
    public static final String VALUE_ATTR_AD_POSITION_BOTTOM = "bottom";

    /**
     * Whitelist for parseXmlLayoutParameters; an attribute is copied only when its name equals one
     * of these exactly.
     */
    private static final String[] validAttributes = new String[]{
            KEY_ATTR_MASTER_TAG_ID,
            KEY_ATTR_DEBUG,
            KEY_ATTR_AD_WIDTH,
            KEY_ATTR_AD_HEIGHT,
            KEY_ATTR_AD_POSITION
    };

    /**
     * Returns an empty map for null attrs. If an attribute name repeats, the map keeps its last
     * value.
     */
    public static HashMap<String, String> parseXmlLayoutParameters(AttributeSet attrs) {

        HashMap<String, String> attributes = new HashMap<>();

        if (attrs != null) {
            int attrsCount = attrs.getAttributeCount();

            for (int i = 0; i < attrsCount; i++) {
                String key = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);

                for (String attr : validAttributes) {
                    if (attr.equals(key)) {
                        attributes.put(key, value);
                    }
                }
            }
        }

        return attributes;
    }


    public AdvertisingParameterController() {
        super();
    }

    public void defineLayoutParameters(HashMap<String, String> layoutParameters) {
        if (layoutParameters == null) {
            return;
        }

        // The size is reset to -1 by -1 on every call. A width or height missing from the map
        // therefore stays -1, and isLayoutParameterValid later reports it as not defined.
        adSize = new AdSize(-1, -1);

        for (String keySet : layoutParameters.keySet()) {
            if (keySet.equals(KEY_ATTR_MASTER_TAG_ID)) {
                try {
                    // A non-numeric master tag is only logged, and masterTagId keeps its previous
                    // value.
                    masterTagId = Integer.parseInt(layoutParameters.get(keySet));
                } catch (NumberFormatException e) {
                    Log.e("Error parsing master tag.");
                }
            } else if (keySet.equals(KEY_ATTR_DEBUG)) {
                String debugString = layoutParameters.get(keySet);
                // Only the exact string "true" enables debug. Any other value leaves the flag as
                // it was and does not clear it.
                if (debugString.equals("true")) {
                    debug = true;
                }
            } else if (keySet.equals(KEY_ATTR_AD_WIDTH)) {
                // Unit suffixes are stripped first, so "320dp" becomes "320". If extractDimen
                // returns null, parseInt throws NumberFormatException, the error is logged and the
                // width stays -1.
                String widthString = extractDimen(layoutParameters.get(keySet));
                try {
                    adSize.setWidth(Integer.parseInt(widthString));
                } catch (NumberFormatException e) {
                    Log.e("Error parsing width in ad dimension.");
                }
            } else if (keySet.equals(KEY_ATTR_AD_HEIGHT)) {
                String heightString = extractDimen(layoutParameters.get(keySet));
                try {
                    adSize.setHeight(Integer.parseInt(heightString));
                } catch (NumberFormatException e) {
                    Log.e("Error parsing height in ad dimension.");
                }
            }
        }
    }

    /**
     * Sizes the container to getAdSizeOrDefaultSize and fills it with a solid color. It then
     * stacks one centered line of text per problem found, in this order: a master tag of -1, an
     * invalid width, an invalid height. Each size message names the default it falls back to.
     */
    public void addIBDisplayWithErrors(ViewGroup container) {

        AdSize defaultSize = getAdSizeOrDefaultSize(container.getContext());

        RelativeLayout.LayoutParams adaptedParams =
                new RelativeLayout.LayoutParams(defaultSize.getWidthInPx(container.getContext()),
                        defaultSize.getHeightInPx(container.getContext()));

        container.setLayoutParams(adaptedParams);

        container.setBackgroundColor(Color.parseColor("#26ACF3"));

        LinearLayout informationContainer = new LinearLayout(container.getContext());
        informationContainer.setGravity(Gravity.CENTER);
        informationContainer.setOrientation(LinearLayout.VERTICAL);
        // The info panel copies the container's pixel size and is centered in it, so the messages
        // sit in the middle of the ad area.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) adaptedParams);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(informationContainer, containerParams);

        if (masterTagId == -1) {
            TextView information = addInEditInfo(container.getContext(),
                    "Master TAG is missing!");

            informationContainer.addView(information);
        }

        String result = isLayoutParameterValid(AdSize.LayoutType.WIDTH, adSize);
        if (result != null) {
            TextView information = addInEditInfo(container.getContext(),
                    result + " Using default value of " + defaultSize.getWidth() + ".");

            informationContainer.addView(information);
        }

        result = isLayoutParameterValid(AdSize.LayoutType.HEIGHT, adSize);
        if (result != null) {
            TextView information = addInEditInfo(container.getContext(),
                    result + " Using default value of " + defaultSize.getHeight() + ".");
            informationContainer.addView(information);
        }
    }

    private TextView addInEditInfo(Context context, String information) {
        TextView result = new TextView(context);
        result.setTextSize(10f);
        result.setGravity(Gravity.CENTER);
        result.setText(information);

        return result;
    }

    public ViewGroup.LayoutParams modifyLayoutParams(Context context,
                                                     ViewGroup.LayoutParams params, boolean hasContractAd) {

        if (context == null || params == null) {
            return null;
        }

        Dimen screenSize = Utils.createDefaultDimen(context);

        // Precedence: a SmartAdSize always wins. Otherwise the contract size is used when
        // hasContractAd is true and a contract size exists, then adSize. With no size at all, the
        // view takes the full default screen dimensions.
        if (adSize != null && adSize instanceof SmartAdSize) {
            prepareParamsByAdSize(context, params, screenSize, adSize);
        } else if (hasContractAd && contractAdSize != null) {
            prepareParamsByAdSize(context, params, screenSize, contractAdSize);
        } else {
            if (adSize != null) {
                prepareParamsByAdSize(context, params, screenSize, adSize);
            } else {
                params.width = screenSize.width;
                params.height = screenSize.height;
            }
        }

        return params;
    }

    /**
     * Each dimension is chosen on its own: a valid one is converted to pixels, and an invalid one
     * falls back to the screen value. For example, width 320 and height 20 give a pixel width from
     * 320 but the full screen height, since 20 is under the minimum of 30.
     */
    void prepareParamsByAdSize(Context context, ViewGroup.LayoutParams baseParams, Dimen screenSize, AdSize adSize) {
        baseParams.width = isLayoutParameterValid(AdSize.LayoutType.WIDTH, adSize) == null ? adSize.getWidthInPx(context) : screenSize.width;
        baseParams.height = isLayoutParameterValid(AdSize.LayoutType.HEIGHT, adSize) == null ? adSize.getHeightInPx(context) : screenSize.height;
    }


    /**
     * Acts only on a SmartAdSize whose width and height are both 1; any other size is left
     * unchanged and only logged. The height is 90 on tablets, 50 on phones in portrait and 32 in
     * landscape.
     */
    public void calculateSmartAdSize(Context context, int overrideWidth) {
        if (adSize == null) {
            return;
        }

        if (!(adSize instanceof SmartAdSize)) {
            return;
        }

        Dimen displayDimen = Utils.pullScreenSize(context);

        int orientation = context.getResources().getConfiguration().orientation;

        float density = context.getResources().getDisplayMetrics().density;

        if (adSize.getWidth() == 1 && adSize.getHeight() == 1) {
            if (CoreUtils.isTablet(context)) { // Tablet
                adSize.setHeight(90);
            } else {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    adSize.setHeight(50);
                } else {// Landscape
                    adSize.setHeight(32);
                }
            }

            // A positive overrideWidth is a pixel width that replaces the display width. Zero or a
            // negative value means the full display width is used. Either way the width is
            // converted with pxToDp using the display density.
            if (overrideWidth > 0) {
                adSize.setWidth(CoreUtils.pxToDp(overrideWidth, density));
            } else {
                adSize.setWidth(CoreUtils.pxToDp(displayDimen.width, density));
            }
        }

        Log.debugWarning(adSize.toString());
    }

    /**
     * Returns null for a null size. The MATCH_PARENT values given to the constructor are replaced
     * at once by the explicit screen width and height.
     */
    public ViewGroup.LayoutParams maxOutLayoutParams(Dimen screenSize) {
        if (screenSize == null) {
            return null;
        }

        RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        defaultParams.width = screenSize.width;
        defaultParams.height = screenSize.height;

        return defaultParams;
    }

    /**
     * Starts from device-type defaults and overrides each dimension only where the chosen size
     * passes isLayoutParameterValid. A contract size, when present, is used instead of adSize. If
     * adSize is null, the defaults are returned even when a contract size exists.
     */
    public AdSize getAdSizeOrDefaultSize(Context context) {
        AdSize generatedAdSize = new AdSize((int) Utils.getWidthDeviceType(context),
                (int) Utils.getHeightDeviceType(context));

        if (adSize == null) {
            return generatedAdSize;
        }

        if (contractAdSize != null) {
            if (isLayoutParameterValid(AdSize.LayoutType.WIDTH, contractAdSize) == null) {
                generatedAdSize.setWidth(contractAdSize.getWidth());
            }
            if (isLayoutParameterValid(AdSize.LayoutType.HEIGHT, contractAdSize) == null) {
                generatedAdSize.setHeight(contractAdSize.getHeight());
            }
        } else {
            if (isLayoutParameterValid(AdSize.LayoutType.WIDTH, adSize) == null) {
                generatedAdSize.setWidth(adSize.getWidth());
            }
            if (isLayoutParameterValid(AdSize.LayoutType.HEIGHT, adSize) == null) {
                generatedAdSize.setHeight(adSize.getHeight());
            }
        }

        return generatedAdSize;
    }

    /**
     * Returns null when the dimension is usable, otherwise a message for display or logging. Width
     * must be at least 150 and height at least 30. So width 120 gives "Minimum supported WIDTH is
     * 150, was provided 120.", and an unset -1 gives "Ad WIDTH not defined.".
     */
    public static String isLayoutParameterValid(AdSize.LayoutType layoutType, AdSize adSize) {
        if (layoutType == null || adSize == null) {
            return "Ad size not defined.";
        }

        int minValue = -1;
        int currentValue = -1;

        if (layoutType == AdSize.LayoutType.WIDTH) {
            // minimum supported width
            minValue = 150;
            currentValue = adSize.getWidth();
        } else if (layoutType == AdSize.LayoutType.HEIGHT) {
            // minimum supported height
            minValue = 30;
            currentValue = adSize.getHeight();
        }

        // minValue stays -1 only for a layout type other than WIDTH or HEIGHT.
        if (minValue == -1 || currentValue == -1) {
            return "Ad " + layoutType.name() + " not defined.";
        }

        if (currentValue < minValue) {
            return "Minimum supported " + layoutType.name() + " is " + minValue + ", was provided " + currentValue + ".";
        }

        return null;
    }

    /**
     * Returns the leading, optionally signed run of digits from the trimmed text, or null. find
     * stops at the first match, which may be an empty match at index 0. So "320dp" gives "320" and
     * "-8px" gives "-8", but "dp320" gives null because the empty match at the start is found
     * first.
     */
    public static String extractDimen(String xmlData) {
        if (TextUtils.isEmpty(xmlData)) {
            return null;
        }

        String regex = "(-)?[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(xmlData.trim());

        if (matcher.find()) {
            if (TextUtils.isEmpty(matcher.group())) {
                return null;
            }
            return matcher.group();
        }

        return null;
    }
}
