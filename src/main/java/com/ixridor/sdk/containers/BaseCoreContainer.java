/*
 * Base view for ad containers: a RelativeLayout that starts hidden, keeps ad request parameters in
 * an AdvertisingParameterController, and caches the screen, full-screen and maximum sizes. init
 * runs from every constructor; it hides the view, records device density and measures the status
 * bar, whose height and visibility feed getMaxSize. The parameter setters and getters delegate to
 * the controller, and loadImpression fires a one-shot GET for a container's impression URL. View
 * state saving writes the controller and unique id into a SavedState parcel, while subclasses
 * supply prepare, show, hide and the inner layout params.
 */
package com.ixridor.sdk.containers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.controllers.AbsOrientationController;
import com.ixridor.sdk.controllers.AdvertisingParameterController;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkRequest;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.tasks.RawNetworkTask;
import com.ixridor.sdk.utils.AdSize;
import com.ixridor.sdk.utils.Utils;

import java.util.HashMap;

abstract public class BaseCoreContainer extends RelativeLayout implements InnerParamListener {
    /**
     * Static and overwritten by each container's init, so it holds the density from the context of
     * the most recently created container.
     */
    public static float deviceDensity = 1f;

    protected String uniqueId;
    protected AdvertisingParameterController coreParameterController;

    protected boolean isStatusBarVisible = true;
    /**
     * -1 marks the height as not yet measured; prepareStatusBarSize only measures while it holds
     * -1.
     */
    protected int statusBarHeight = -1;

    protected Dimen screenSize;
    protected Dimen fullScreenSize;
    protected Dimen maxSize;

    protected AbsOrientationController orientationController;

    private boolean destroyed = false;

    public BaseCoreContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseCoreContainer(Context context) {
        super(context);
        init();
    }

    public BaseCoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCoreContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors. The view stays GONE until a subclass makes it visible, as
     * ActivityContainer.prepare does.
     */
    private void init() {
        setVisibility(View.GONE);
        coreParameterController = new AdvertisingParameterController();
        deviceDensity = getContext().getResources().getDisplayMetrics().density;
        prepareStatusBarSize();
    }

    /**
     * The unique id is generated lazily on the first resume and kept afterwards, including when a
     * state restore has already supplied one.
     */
    public void onResume() {
        if (this.uniqueId == null) {
            this.uniqueId = Utils.generateUniqueId(this);
        }
    }

    public void onPause() {
    }

    public void destroy() {
        this.destroyed = true;
    }

    protected abstract ViewGroup.LayoutParams getInnerViewLayoutParams();

    abstract protected void hide(boolean animate);

    abstract protected void prepare(BaseInnerContainer child);

    abstract protected void show(BaseInnerContainer child, boolean animate);

    /**
     * Only an Activity context can change the requested orientation; any other context fails the
     * cast and is logged instead of crashing.
     */
    protected void setOrientation(int orientation) {
        Context context = getContext();
        try {
            ((Activity) context).setRequestedOrientation(orientation);
        } catch (ClassCastException e) {
            Log.e("Can't modify orientation");
        }
    }

    /**
     * Does nothing without a container or an impression URL. On success the URL is cleared, so a
     * later call for the same container stops at the null check and the impression is not sent
     * twice; on failure the URL stays set, so a later call sends it again.
     */
    public void loadImpression(final SingleInnerContainer innerContainer) {
        if (innerContainer == null) {
            return;
        }
        if (innerContainer.getImpressionUrl() == null) {
            return;
        }

        RawNetworkTask task = new RawNetworkTask(NetworkRequest.Method.GET, innerContainer.getImpressionUrl());
        task.setSuccessListener(new SuccessListener() {
            @Override
            public void onSuccess(NetworkTask completedTask, NetworkResponse response) {
                if (innerContainer != null) {
                    innerContainer.setImpressionUrl(null);
                }
                Log.debugError("Impression loaded successfully");
            }
        });
        task.setErrorListener(new ErrorListener() {
            @Override
            public void onError(NetworkTask failedTask, NetworkError e) {
                Log.e("Can't load impression. " + e.getMessage());
            }
        });
        task.execute();
    }

    protected String getUniqueId() {
        return uniqueId;
    }

    /**
     * Drops every cached dimension and the status bar state, re-measures the status bar and then
     * recomputes the sizes. The order matters because getMaxSize subtracts the freshly measured
     * statusBarHeight.
     */
    protected void resetScreenDimens() {
        screenSize = null;
        maxSize = null;
        fullScreenSize = null;
        isStatusBarVisible = true;
        statusBarHeight = -1;
        prepareStatusBarSize();
        getScreenSize();
        getFullScreenSize();
        getMaxSize();
    }

    public Dimen getScreenSize() {
        if (screenSize == null) {
            screenSize = Utils.pullScreenSize(getContext());
        }
        return screenSize;
    }

    @Override
    public Dimen getFullScreenSize() {
        if (fullScreenSize == null) {
            fullScreenSize = CoreUtils.pullFullScreenSize(getContext());
        }
        return fullScreenSize;
    }

    /**
     * Screen size minus the status bar when it is visible, cached until resetScreenDimens. For
     * example, a 1080x1920 screen with a visible 63-pixel bar gives 1080x1857, and with a hidden
     * bar gives 1080x1920.
     */
    @Override
    public Dimen getMaxSize() {
        if (maxSize == null) {
            Dimen screenSize = getScreenSize();
            maxSize = new Dimen(screenSize.width, screenSize.height - (isStatusBarVisible ? statusBarHeight : 0));
        }
        return maxSize;
    }

    /**
     * Registers a listener that stores the reported status bar visibility, then reads the height.
     * getMaxSize uses both values, and resetScreenDimens sets the height back to -1 so that this
     * runs again.
     */
    protected void prepareStatusBarSize() {
        if (statusBarHeight == -1) {
            Utils.determineStatusBarVisibility(getContext(), new Utils.StatusBarSizeListener() {
                @Override
                public void onStatusBarVisibilityChange(boolean isStatusBarVisible) {
                    BaseCoreContainer.this.isStatusBarVisible = isStatusBarVisible;
                }
            });
            statusBarHeight = Utils.getStatusBarHeight(getContext());
        }
    }

    public AdSize getAdSize() {
        return coreParameterController.getAdSize();
    }

    public void setAdSize(AdSize adSize) {
        coreParameterController.setAdSize(adSize);
    }

    public void setSupportedSizes(AdSize... adSizes) {
        coreParameterController.setSupportedAdSizes(adSizes);
    }

    public AdSize[] getAdSupportedSizes() {
        return coreParameterController.getAdSupportedSizes();
    }

    public void setEnabledAdditionalDimensions(boolean value) {
        coreParameterController.setEnableAdditionalDimensions(value);
    }

    public boolean isEnabledAdditionalDimensions() {
        return coreParameterController.isEnableAdditionalDimensions();
    }

    public void setMasterTagId(int value) {
        coreParameterController.setMasterTagId(value);
    }

    public void setFallbackMasterTagId(int value) {
        coreParameterController.setFallbackMasterTagId(value);
    }

    public int getMasterTagId() {
        return coreParameterController.getMasterTagId();
    }

    public int getFallbackMasterTagId() {
        return coreParameterController.getFallbackMasterTagId();
    }

    public boolean isDebug() {
        return coreParameterController.isDebug();
    }

    public String getAdTag() {
        return coreParameterController.getAdTag();
    }

    public void setDebugMode(boolean value) {
        coreParameterController.setDebug(value);
    }

    public void setAdTag(String adTag) {
        this.coreParameterController.setAdTag(adTag);
    }

    /**
     * A null price is treated as clearing, which stores 0 rather than null.
     */
    public void setPrice(Double price) {
        if (price == null) {
            clearPrice();
        } else {
            coreParameterController.setPrice(price);
        }
    }

    public void clearPrice() {
        coreParameterController.setPrice(0d);
    }

    public void removeKeyValue(String key) {
        coreParameterController.removeKeyValue(key);
    }

    public Double getPrice() {
        return coreParameterController.getPrice();
    }

    public void setCustomData(HashMap<String, String> customData) {
        coreParameterController.setCustomData(customData);
    }

    public HashMap<String, String> getCustomData() {
        return coreParameterController.getCustomData();
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Bounds of this view in window coordinates; a view at (10, 200) sized 300x250 gives Rect(10,
     * 200, 310, 450).
     */
    public Rect getViewRect() {
        int[] pos = new int[2];
        getLocationInWindow(pos);
        return new Rect(pos[0], pos[1], pos[0] + getWidth(), pos[1] + getHeight());
    }

    /**
     * Same calculation for the root view, here in window coordinates and in
     * getRootViewRectInScreen in screen coordinates.
     */
    public Rect getRootViewRectInWindow(){
        View currView = getRootView();
        int[] pos = new int[2];
        currView.getLocationInWindow(pos);
        return new Rect(pos[0], pos[1], pos[0] + currView.getWidth(), pos[1] + currView.getHeight());
    }

    public Rect getRootViewRectInScreen(){
        View currView = getRootView();
        int[] pos = new int[2];
        currView.getLocationOnScreen(pos);
        return new Rect(pos[0], pos[1], pos[0] + currView.getWidth(), pos[1] + currView.getHeight());
    }

    /**
     * Only the parameter controller and the unique id are saved; the cached sizes and status bar
     * data are rebuilt on demand after a restore.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.coreParameterController = coreParameterController;
        savedState.uniqueId = uniqueId;
        return savedState;
    }

    /**
     * Assumes the state came from onSaveInstanceState above. The fields are restored before the
     * superclass receives its own state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        coreParameterController = savedState.coreParameterController;
        uniqueId = savedState.uniqueId;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    /**
     * Parcelable holder for the superclass view state plus this container's fields. EMPTY_STATE
     * stands in for a missing superclass state, so the parcel constructor never stores null, and
     * the Parcelable constructor turns it back into null.
     */
    public static class SavedState implements Parcelable {

        public final static SavedState EMPTY_STATE = new SavedState() {
        };
        Parcelable superState;

        SavedState() {
            superState = null;
        }

        SavedState(Parcelable superState) {
            this.superState = superState == EMPTY_STATE ? null : superState;
        }

        private AdvertisingParameterController coreParameterController;
        private String uniqueId;

        /**
         * Reads in the order writeToParcel writes: the superclass state first, then for each
         * optional field a 1 or 0 presence flag, followed by the value only when the flag is 1.
         */
        public SavedState(Parcel source) {
            Parcelable superState = source.readParcelable(RelativeLayout.class
                    .getClassLoader());
            this.superState = superState == null ? EMPTY_STATE : superState;

            if (source.readInt() == 1) {
                coreParameterController = (AdvertisingParameterController) source.readSerializable();
            }

            if (source.readInt() == 1) {
                uniqueId = source.readString();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(superState, flags);

            // The presence flags let null fields round-trip; the controller goes through Java
            // serialization.
            dest.writeInt(coreParameterController == null ? 0 : 1);
            if (coreParameterController != null) {
                dest.writeSerializable(coreParameterController);
            }

            dest.writeInt(uniqueId == null ? 0 : 1);
            if (uniqueId != null) {
                dest.writeString(uniqueId);
            }
        }

        public Parcelable getSuperState() {
            return superState;
        }

        /**
         * Required by Parcelable to rebuild a SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
