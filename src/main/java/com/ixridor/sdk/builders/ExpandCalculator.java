/*
 * Computes full-screen expand geometry for an ad from parameters stored in the inherited
 * extraParams. Inputs go in under the INPUT_ keys through the typed add methods, and each
 * calculate method reads them and writes its result back under an OUTPUT_ key.
 * calculateStatusBarVisibility reads OUTPUT_EXPANDED_SIZE, so calculateAndAddSize must run before
 * it. Each add and calculate method returns ExpandCalculator, so the calls can be chained.
 */
package com.ixridor.sdk.builders;

import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.entities.ViewCoords;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.exceptions.AdParameterException;

/**
 * Parameter builder that computes expand parameters from the screen size, resize dimension
 * and status bar height.
 * Returned builder can contain
 * <ul>
 * <li>OUTPUT_EXPANDED_SIZE (Dimen) - size of the expanded ad</li>
 * <li>OUTPUT_CUR_POS (Point) - current ad position</li>
 * <li>OUTPUT_STATUS_BAR_VISIBILITY (boolean) - whether the status bar stays visible</li>
 * </ul>
 */
public class ExpandCalculator extends BaseParameterBuilder {

    /**
     * Keys callers use to supply the screen size, the requested resize dimension and the status
     * bar height, all read back as Dimen objects.
     */
    public final static String INPUT_SCREEN_SIZE = "INPUT_SCREEN_SIZE";
    public final static String INPUT_RESIZE_DIMEN = "INPUT_RESIZE_DIMEN";
    public final static String INPUT_STATUS_BAR_HEIGHT = "INPUT_STATUS_BAR_HEIGHT";

    /**
     * Keys under which results are stored; OUTPUT_DEFAULT_POS and OUTPUT_ANIMATION_TYPE are not
     * written by any method here.
     */
    public final static String OUTPUT_CUR_POS = "OUTPUT_CUR_POS";
    public final static String OUTPUT_DEFAULT_POS = "OUTPUT_DEFAULT_POS";
    public final static String OUTPUT_STATUS_BAR_VISIBILITY = "OUTPUT_STATUS_BAR_VISIBILITY";
    public final static String OUTPUT_EXPANDED_SIZE = "OUTPUT_EXPANDED_SIZE";
    public final static String OUTPUT_ANIMATION_TYPE = "OUTPUT_ANIMATION_TYPE";

    public static ExpandCalculator start() {
        return new ExpandCalculator();
    }

    /**
     * Each override narrows the base return type by casting, so a chain such as
     * start().addDimen(...).calculateAndAddSize() keeps access to the calculate methods.
     */
    @Override
    public ExpandCalculator addInt(String key, int value) throws AdParameterException {
        return (ExpandCalculator) super.addInt(key, value);
    }

    @Override
    public ExpandCalculator addBoolean(String key, boolean value) throws AdParameterException {
        return (ExpandCalculator) super.addBoolean(key, value);
    }

    @Override
    public ExpandCalculator addPoint(String key, Point point) throws AdParameterException {
        return (ExpandCalculator) super.addPoint(key, point);
    }

    @Override
    public ExpandCalculator addDimen(String key, Dimen dimen) throws AdParameterException {
        return (ExpandCalculator) super.addDimen(key, dimen);
    }

    @Override
    public ExpandCalculator addViewCoords(String key, ViewCoords viewCoords) throws AdParameterException {
        return (ExpandCalculator) super.addViewCoords(key, viewCoords);
    }

    /**
     * Stores OUTPUT_EXPANDED_SIZE and throws AdParameterException if the parameter store, the
     * screen size or the resize dimension is missing.
     */
    public ExpandCalculator calculateAndAddSize() throws AdParameterException {

        if (extraParams == null) {
            throw new AdParameterException("Use start() to start building extra parameters");
        }
        Dimen screenSize = (Dimen) extraParams.getSerializable(INPUT_SCREEN_SIZE);
        if (screenSize == null) {
            throw new AdParameterException("Can't calculate size. Screen size is missing");
        }
        Dimen resizeDimen = (Dimen) extraParams.getSerializable(INPUT_RESIZE_DIMEN);
        if (resizeDimen == null) {
            throw new AdParameterException("Can't calculate size. Resize dimension is missing");
        }

        // Works on a copy, so the clamping below does not write into the fetched resize dimension.
        Dimen res = new Dimen(resizeDimen);

        // set resizeDimen new width and height fit to screen size if it's unspecified or is bigger than screen size
        if(resizeDimen.width <= 0 || resizeDimen.width > screenSize.width) {
            res.width = screenSize.width;
        }
        if(resizeDimen.height <= 0 || resizeDimen.height > screenSize.height) {
            res.height = screenSize.height;
        }

        return this.addDimen(OUTPUT_EXPANDED_SIZE, res);
    }

    /**
     * Stores OUTPUT_CUR_POS, the top-left corner that centres the resized ad on screen, with the
     * same missing-input exceptions as calculateAndAddSize.
     */
    public ExpandCalculator calculateAndAddCurrentPos() throws AdParameterException {
        if (extraParams == null) {
            throw new AdParameterException("Use start() to start building extra parameters");
        }
        Dimen screenSize = (Dimen) extraParams.getSerializable(INPUT_SCREEN_SIZE);
        if (screenSize == null) {
            throw new AdParameterException("Can't calculate current position. Screen size is missing");
        }
        Dimen resizeDimen = (Dimen) extraParams.getSerializable(INPUT_RESIZE_DIMEN);
        if (resizeDimen == null) {
            throw new AdParameterException("Can't calculate current position. Resized dimension is missing");
        }

        // check resize parameters to be in screen bounds
        if(resizeDimen.width > screenSize.width) {
            resizeDimen.width = screenSize.width;
        }
        if(resizeDimen.height > screenSize.height) {
            resizeDimen.height = screenSize.height;
        }
        if(resizeDimen.width <= 0) {
            resizeDimen.width = 0;
        }
        if(resizeDimen.height <= 0) {
            resizeDimen.height = 0;
        }

        // centralised cur position if have valid resizeDimen parameter set up or position is set to 0:0 if not
        Point curPos;
        // Falls back to the origin whenever isZero() reports true for the clamped dimension.
        if(resizeDimen.isZero()) {
            curPos = new Point(0, 0);
        }
        else {
            // Integer division rounds each half down; e.g. 300x250 on 720x1280 gives (360-150,
            // 640-125) = (210, 515).
            curPos = new Point(
                    screenSize.width/2 - resizeDimen.width/2,
                    screenSize.height/2 - resizeDimen.height/2);
        }
        return this.addPoint(OUTPUT_CUR_POS, new Point(curPos.x, curPos.y));
    }

    /**
     * Stores OUTPUT_STATUS_BAR_VISIBILITY and reads the status bar height from the height field of
     * a Dimen stored under INPUT_STATUS_BAR_HEIGHT.
     */
    public ExpandCalculator calculateStatusBarVisibility() throws AdParameterException {
        if (extraParams == null) {
            throw new AdParameterException("Use start() to start building extra parameters");
        }
        Dimen screenSize = (Dimen) extraParams.getSerializable(INPUT_SCREEN_SIZE);
        if (screenSize == null) {
            throw new AdParameterException("Can't calculate status bar visibility. Screen size is missing");
        }
        Dimen resizeDimen = (Dimen) extraParams.getSerializable(OUTPUT_EXPANDED_SIZE);
        if (resizeDimen == null) {
            throw new AdParameterException("Can't calculate status bar visibility. Calculated expand size is missing. Run calculateAndAddSize() first!");
        }
        Dimen statusBarSize = (Dimen) extraParams.getSerializable(INPUT_STATUS_BAR_HEIGHT);
        if (statusBarSize == null) {
            throw new AdParameterException("Can't calculate status bar visibility. Status bar height is missing");
        }

        // if expand height fullscreen, we need to hide status bar, otherwise show it
        return this.addBoolean(OUTPUT_STATUS_BAR_VISIBILITY, (screenSize.height - resizeDimen.height) >= statusBarSize.height);
    }}
