package com.ixridor.sdk.pub.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixridor.sdk.activities.AdActivity;
import com.ixridor.sdk.containers.SingleInnerContainer;
import com.ixridor.sdk.controllers.EmptyRetainController;
import com.ixridor.sdk.controllers.RefreshController;
import com.ixridor.sdk.controllers.VisibilityStateController;
import com.ixridor.sdk.helpers.MraidBridge2;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.utils.AdApplicationService;
import com.ixridor.sdk.utils.Utils;

import java.util.Observable;

/**
 * Class for visual ad implementation, lightweight, meant to be used inside
 * {@link android.widget.ListView}. Contains methods
 * identically to {@link com.ixridor.sdk.pub.views.AdInline}, and
 * AdInline specific methods.
 */
public class AdInlineLW extends AdInline {
    private boolean updatedAfterExpand = true;
    private WorldState state = WorldState.UNDEFINED;

    /**
     * ACTION_SCREEN_OFF pauses the ad. Showing resumes only on ACTION_USER_PRESENT, that is after
     * unlock, not on screen on.
     */
    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent != null &&
                    intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                onPause();
            } else if (intent != null &&
                    intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                onResume();
            }
        }
    };

    /**
     * Constructor method for generating root layout in {@link android.widget.ListView}.
     * Sets the given ID on the view.
     * @param context		Context from the VM
     * @param adViewId		Saved view ID through {@link com.ixridor.sdk.pub.views.AdInlineLW#getId()}
     * method from the outside
     */
    public AdInlineLW(Context context, int adViewId) {
        super(context);
        setId(adViewId);
        init();
    }

    /**
     * Constructor method for instantiating preview layout.
     * @param context	Context from the VM
     * @param attrs		Attributes of the view
     */
    public AdInlineLW(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor method for instantiating preview layout.
     * @param context	Context from the VM
     * @param attrs		Attributes of the view
     * @param defStyle	Style attribute forwarded to super-class
     */
    public AdInlineLW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Constructor method for instantiating preview layout.
     * @param context	Context from the VM
     * @param attrs		Attributes of the view
     * @param defStyle	Style attribute forwarded to super-class
     * @param defStyleRes	Style resources forwarded to super-class
     */
    public AdInlineLW(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Checks that the view has an ID, sets up listeners and calls
     * {@link com.ixridor.sdk.pub.views.AdInlineLW#loadAd()} when not in expand state.
     *
     */
    private void init() {
        // An id of -1 means no id was set; the id is what lets this view be found again when it is
        // re-created inside a list.
        if (getId() == -1) {
            throw new IllegalArgumentException("For the AdView to be used in ListView, you must provide its unique ID!");
        }
        retainController = new EmptyRetainController();
        initListeners();

        // Если это был экспанд стейт и сейчас не AdActivity, т.е. мы пришли после краша
        if (!AdActivity.isVisible() && Utils.isExpandState(getContext())) {
            Utils.cleanUpExpandState(getContext());
        }

        // While another instance is expanded, no ad is loaded; onExpandFinish loads it later.
        if (!Utils.isExpandState(getContext())) {
            loadAd();
        }
    }

    private void initListeners() {
        refreshListener = new RefreshController.Listener() {
            @Override
            public void onVideoFallback() {
                isThisFallback = true;
            }

            @Override
            public boolean isDebugContentShown() {
                return viewAnimator.getShown() != null;
            }

            @Override
            public void onUpdate(Observable observable, Object data) {
                onContractLoaded(data);
            }
        };
    }

    @Override
    public void onPause() {
        // The state guards make repeated pause and resume calls no-ops. Attach, detach, window
        // visibility and the screen receiver all call these, often for the same transition.
        if (state == WorldState.ON_PAUSE) {
            return;
        }
        state = WorldState.ON_PAUSE;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (state == WorldState.ON_RESUME) {
            return;
        }
        state = WorldState.ON_RESUME;
        super.onResume();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isInEditMode()) {
            return;
        }
        // This is set when an expand finished before the view had a size; the first real size then
        // completes the container setup instead of the normal resize handling.
        if (!updatedAfterExpand) {
            updatedAfterExpand = true;
            positionController.positionUpdate();
            SingleInnerContainer innerView = (SingleInnerContainer) viewAnimator.getShown();
            innerView.setCurrentPosition(positionController.getCurrentPosition());
            innerView.setSize(new Dimen(w, h));
            innerView.renewDefaultByCurrentPosition();
            innerView.updateParams(MraidBridge2.getDefaultSettingsWithAppend(7));
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on attach and unregistered on detach so that the receiver's lifetime matches
        // the window attachment; these calls must stay paired.
        getContext().registerReceiver(screenStateReceiver, filter);

        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getContext().unregisterReceiver(screenStateReceiver);

        onPause();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    protected void onExpandFinish(AdformEnum.ExpandType expandType) {
        AdApplicationService.ServiceListener serviceContext = (AdApplicationService.ServiceListener) getContext().getApplicationContext();
        SingleInnerContainer prevContainer = (SingleInnerContainer)
                serviceContext.getAdService().getInnerContainer();
        // The shared container is cleared before the null check, so each expanded container is
        // handed back at most once.
        serviceContext.getAdService().setInnerContainer(null);

        if (prevContainer == null) {
            return;
        }

        if (expandType == AdformEnum.ExpandType.ONE_PART) {
            visibilityStateController.setWorkState(VisibilityStateController.WorldState.ON_RESUME);
            prevContainer.setLoaderListener(singleInnerLoaderListener);
            prevContainer.setParamListener(this);
            prevContainer.setMraidListener(mraidController);
            prevContainer.setWeakRefBaseContainer(this);
            // Inserted below the last child, so the last child stays on top of the restored ad.
            final int indexToAdd = getChildCount() - 1;
            addView(prevContainer, indexToAdd, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            positionController.positionUpdate();
            prevContainer.setCurrentPosition(positionController.getCurrentPosition());
            prevContainer.setSize(new Dimen(getWidth(), getHeight()));
            prevContainer.renewDefaultByCurrentPosition();
            // A view that has not been laid out yet has zero size, so the parameter update waits
            // for onSizeChanged.
            if (getWidth() != 0 && getHeight() != 0) {
                prevContainer.updateParams(MraidBridge2.getDefaultSettingsWithAppend(7));
            } else {
                updatedAfterExpand = false;
            }
            show(prevContainer, false);
        } else if (expandType == AdformEnum.ExpandType.TWO_PART) {
            prevContainer.destroy();
            //TODO: надо гдето выставлять стейты первой и третьей части
            if (viewAnimator.getShown() != null) {
                SingleInnerContainer innerContainer = (SingleInnerContainer) viewAnimator.getShown();
                innerContainer.setForcedState(AdformEnum.State.UNDEFINED);
                innerContainer.updateParams(MraidBridge2.getDefaultSettingsWithAppend(7));
            }
        }
        // Both paths, and an unknown expand type, end with a fresh ad load; only a missing
        // previous container skips it.
        loadAd();
    }

    public enum WorldState {
        UNDEFINED(-1),
        ON_RESUME(0),
        ON_PAUSE(1);

        private int value;

        WorldState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any value other than 0 or 1, including -1, becomes UNDEFINED.
         */
        public static WorldState parseType(int value) {
            switch (value) {
                case 0:
                    return ON_RESUME;
                case 1:
                    return ON_PAUSE;
                default:
                    return UNDEFINED;
            }
        }
    }
}
