package com.ixridor.sdk.pub.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.animators.ViewObjectAnimator;
import com.ixridor.sdk.controllers.AdvertisingParameterController;
import com.ixridor.sdk.controllers.VideoSettings;
import com.ixridor.sdk.interfaces.Ad;
import com.ixridor.sdk.interfaces.AdClickListener;
import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.interfaces.AdStateListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.utils.AdSize;
import com.ixridor.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class for visual ad implementation, but by default it does not occupy place in the layout.
 * In other words, it fills the parent layout and does nothing, unless it is prompted to draw
 * {@link com.ixridor.sdk.pub.views.AdInline} into itself. Contains methods identically to
 * {@link com.ixridor.sdk.pub.views.AdInline}, and all setup operations are carried out on itself
 * and on dynamically added {@link com.ixridor.sdk.pub.views.AdInline}.<br>
 * <b>Note:</b> All future operations will be performed on dynamically created
 * {@link com.ixridor.sdk.pub.views.AdInline} inside {@link com.ixridor.sdk.pub.views.AdHesion}.
 * @see com.ixridor.sdk.pub.views.AdInline
 */
public class AdHesion extends RelativeLayout implements
        GestureDetector.OnGestureListener,
        Ad {
    /**
     * Minimum vertical scroll distance that makes the AdHesion banner hide.
     */
    public final static int SWIPE_MIN_DISTANCE = 80;
    /**
     * Delay after which the hidden banner pops up again.
     */
    public static final int ANIMATION_DELAY = 2000;
    /**
     * Duration time of the pop-up animation of AdHesion banner.
     */
    private static final long ANIMATION_DURATION = 400;
    private int adViewId;
    private AdInline adInline;
    private AdformEnum.AdPositionType adPositionType;
    private boolean showCloseButton;
    private boolean hideOnSwipe;
    private boolean dispatched = false;
    private boolean hidden;
    private GestureDetector gestureDetector;
    private Handler handler;
    private ObjectAnimator mAdhesionAnimation;


    /**
     * Constructor method for creating the view from code.
     * @param context 	Context from outside VM
     */
    public AdHesion(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructor method for preview implementations.
     * Instantiates {@link AdInline} class object inside itself.
     * Ad parameters are read from the layout XML attributes.
     * @param context	Context from outside VM
     * @param attrs		Attributes of the view
     */
    public AdHesion(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Constructor method for preview implementations.
     * Instantiates {@link AdInline} class object inside itself.
     * Ad parameters are read from the layout XML attributes.
     * @param context	Context from outside VM
     * @param attrs		Attributes of the view
     * @param defStyle	Style attribute forwarded to super-class
     */
    public AdHesion(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Constructor method for preview implementations.
     * Instantiates {@link AdInline} class object inside itself.
     * Ad parameters are read from the layout XML attributes.
     * @param context	Context from outside VM
     * @param attrs		Attributes of the view
     * @param defStyle	Style attribute forwarded to super-class
     * @param defStyleRes	Style resources forwarded to super-class
     */
    public AdHesion(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the layout parameters and adds the inner {@link AdInline} view.
     */
    private void init(Context context, AttributeSet attrs) {
        gestureDetector = new GestureDetector(context, this);
        handler = new Handler();
        adViewId = Utils.generateViewId();

        HashMap<String, String> params = AdvertisingParameterController.parseXmlLayoutParameters(attrs);
        adPositionType = AdformEnum.AdPositionType.parseType(params.get("ad_position"));
        adInline = new AdInline(getContext(), params);
        adInline.setId(adViewId);
        addView(adInline, defineLayoutParams(adPositionType));
    }

    /**
     * Only TOP aligns to the top edge; BOTTOM and any other position type align to the bottom. The
     * inner view is always horizontally centred.
     */
    static LayoutParams defineLayoutParams(AdformEnum.AdPositionType adPositionType) {
        LayoutParams params;
        // The inner ad wraps its content; the placement rules still matter for the margin-based
        // hide and show animations.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (adPositionType) {
            case TOP:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case BOTTOM:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            default:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
        }
        params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        return params;
    }

    /**
     * Defines the ad position type. It can be either {@link com.ixridor.sdk.network.entities.AdformEnum.AdPositionType#TOP} or
     * {@link com.ixridor.sdk.network.entities.AdformEnum.AdPositionType#BOTTOM}.
     * @param posType	{@link com.ixridor.sdk.network.entities.AdformEnum.AdPositionType} value of the ad position
     */
    public void setAdPositionType(AdformEnum.AdPositionType posType) {
        adPositionType = posType;
        adInline.setLayoutParams(defineLayoutParams(adPositionType));
    }

    /**
     * Width and height are always forced to MATCH_PARENT so that this container covers its parent
     * whatever the layout asks for. The caller's params object is changed in place.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
        super.setLayoutParams(params);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        //begin boilerplate code that allows parent classes to save state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        //end

        ss.adViewId = adViewId;

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // The restored id is put back on the inner AdInline so that the inner view keeps the same
        // id after re-creation and its own saved state is matched to it.
        adViewId = ss.adViewId;
        adInline.setId(adViewId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!hideOnSwipe) {
            return super.dispatchTouchEvent(event);
        }

        boolean handled = false;
        // Set on the first pass when the gesture detector claimed the event; the next dispatch of
        // the same event, forwarded back through the parent chain, lands here and goes to this
        // view's own onTouchEvent instead of the children, which breaks the loop.
        if (dispatched) { // вторая итерацию, когда нужно просто отдать таач вью
            dispatched = false;
            return super.onTouchEvent(event);
        }
        // первое прохождение, когда нужно проверить, мб это скролл а нет - дальше понесем
        handled = super.dispatchTouchEvent(event);
        // если скролл сам себя обработает, вызвав onScroll
        // если нет, то тут мы получим false
        if (gestureDetector.onTouchEvent(event)) {
            handled = true;
            // это скролл
            dispatched = true;
            // This assumes the view has a parent and a grandparent that are ViewGroups; a detached
            // view or a non-ViewGroup grandparent throws here. If the grandparent is null, the
            // direct parent is used instead.
            ViewGroup mainParent = (ViewGroup) getParent().getParent();
            if (mainParent != null) {
                mainParent.dispatchTouchEvent(event);
            } else {
                ViewGroup intermediateParent = (ViewGroup) getParent();
                intermediateParent.dispatchTouchEvent(event);
            }
        }
        return handled;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (hideOnSwipe) {
            float deltaY1 = e1.getY() - e2.getY();
            float deltaY2 = e2.getY() - e1.getY();

            // Either direction counts, so a swipe up or down of more than 80 px from the gesture
            // start hides the banner, or re-arms the show timer if it is already hidden.
            if (deltaY1 > SWIPE_MIN_DISTANCE || deltaY2 > SWIPE_MIN_DISTANCE) { // верхняя или нижняя площадка
                handleScroll();
            }
        }
        return false;
    }

    private void handleScroll() {
        // While hidden, every further qualifying scroll cancels any pending show and restarts the
        // 2000 ms countdown, so the banner stays away until scrolling pauses.
        if (hidden) {
            // Passing null clears every callback and message on this handler, including a
            // ShowRunnable posted by a hide animation's end listener.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new ShowRunnable(), ANIMATION_DELAY);
        } else {
            // Only TOP slides up; any other type, including the default, slides down, as
            // defineLayoutParams puts default types at the bottom.
            if (adPositionType == AdformEnum.AdPositionType.TOP) {
                hideAdHesionTop();
            } else {
                hideAdHesionBottom();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here makes the detector report ACTION_DOWN as handled, which is needed
        // for it to go on tracking the gesture and later call onScroll.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    private void hideAdHesionTop() {
        // скрываем вьюху адвесион
        if (adInline == null) return;

        // Set before the zero-height check, so an unmeasured view counts as hidden even though
        // nothing moves and no show is scheduled; only the scroll path can then re-arm showing.
        hidden = true;
        // A negative top margin equal to the measured height moves the view fully off the top, for
        // example -50 for a 50 px banner.
        int marginTop = -adInline.getMeasuredHeight();

        if (marginTop == 0) {
            return;
        }
        mAdhesionAnimation = ViewObjectAnimator
                .animate(adInline)
                .topMargin(marginTop)
                .addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Position is reported at the start, and again with a delay at the end, so
                        // listeners see the ad leaving and the state after it settles.
                        adInline.positionController.positionUpdate();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The show is scheduled only once the hide has finished, 2000 ms later.
                        handler.postDelayed(new ShowRunnable(), ANIMATION_DELAY);
                        adInline.positionController.positionUpdateWithDelay();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .get()
                .setDuration(ANIMATION_DURATION);
        mAdhesionAnimation.start();
    }

    private void hideAdHesionBottom() {
        // скрываем вьюху адвесион
        if (adInline == null) return;

        hidden = true;
        int marginBottom = adInline.getMeasuredHeight();
        // hideAdHesionBottom is never called for TOP, so the margin is always negative here, for
        // example -50 for a 50 px banner, pushing it below the bottom edge.
        if (adPositionType != AdformEnum.AdPositionType.TOP) {
            marginBottom = -marginBottom;
        }

        if (marginBottom == 0) {
            return;
        }
        mAdhesionAnimation = ViewObjectAnimator
                .animate(adInline)
                .bottomMargin(marginBottom)
                .addListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                adInline.positionController.positionUpdate();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                handler.postDelayed(new ShowRunnable(), ANIMATION_DELAY);
                                adInline.positionController.positionUpdateWithDelay();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        })
                .get()
                .setDuration(ANIMATION_DURATION);
        mAdhesionAnimation.start();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void loadAd() {
        adInline.loadAd();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void onResume() {
        adInline.onResume();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void onPause() {
        adInline.onPause();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void destroy() {
        // The pending show callbacks are removed last, so no ShowRunnable can start a new
        // animation after the inner ad is destroyed.
        if (mAdhesionAnimation != null) {
            mAdhesionAnimation.cancel();
        }

        adInline.destroy();

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setDebugMode(boolean debug) {
        adInline.setDebugMode(debug);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setAdTag(String adTag) {
        adInline.setAdTag(adTag);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setListener(AdListener listener) {
        adInline.setListener(listener);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setStateListener(AdStateListener stateListener) {
        adInline.setStateListener(stateListener);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    public void setAdClickListener(AdClickListener listener) {
        adInline.setAdClickListener(listener);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setMasterTagId(int masterTagId) {
        adInline.setMasterTagId(masterTagId);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setAdSize(AdSize adSize) {
        adInline.setAdSize(adSize);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    public void setPrice(Double price) {
        adInline.setPrice(price);
    }

    /**
     * Has no effect.
     */
    @Deprecated
    public void setBannerType(AdformEnum.BannerType bannerType) {}

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    public void setCustomData(HashMap<String, String> customData) {
        adInline.setCustomData(customData);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setSupportedSizes(AdSize... sizes) {
        adInline.setSupportedSizes(sizes);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public AdSize[] getAdSupportedSizes() {
        return adInline.getAdSupportedSizes();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setEnabledAdditionalDimensions(boolean enable) {
        adInline.setEnabledAdditionalDimensions(enable);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public boolean isEnabledAdditionalDimensions() {
        return adInline.isEnabledAdditionalDimensions();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setFallbackMasterTagId(int masterTagId) {
        adInline.setFallbackMasterTagId(masterTagId);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public int getFallbackMasterTagId() {
        return adInline.getFallbackMasterTagId();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setBannerAnimationType(AdformEnum.AnimationType bannerAnimationType) {
        adInline.setBannerAnimationType(bannerAnimationType);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setModalPresentationStyle(AdformEnum.AnimationType modalPresentationStyle) {
        adInline.setModalPresentationStyle(modalPresentationStyle);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setDimOverlayEnabled(boolean enabled) {
        adInline.setDimOverlayEnabled(enabled);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public boolean isDimOverlayEnabled() {
        return adInline.isDimOverlayEnabled();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setKeywords(ArrayList<String> data) {
        adInline.setKeywords(data);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setKeyValues(HashMap<String, String> data) {
        adInline.setKeyValues(data);
    }

	/**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void clearKeyValues(){
        adInline.clearKeyValues();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void clearKeywords(){
        adInline.clearKeywords();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void addSearchWord(String key, String value){
        adInline.addSearchWord(key, value);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void clearSearchWords(){
        adInline.clearSearchWords();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setVideoCloseOnComplete(boolean videoCloseOnComplete) {
        adInline.setVideoCloseOnComplete(videoCloseOnComplete);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setVideoMuteOnInit(boolean videoMuteOnInit) {
        adInline.setVideoMuteOnInit(videoMuteOnInit);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setVideoCloseButtonShowBehavior(VideoSettings.CloseButtonShowBehavior behavior) {
        adInline.setVideoCloseButtonShowBehavior(behavior);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void setVideoPlayerSkinType(AdformEnum.VideoPlayerSkinType type) {
        adInline.setVideoPlayerSkinType(type);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public boolean isCloseOnComplete() {
        return adInline.isCloseOnComplete();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public boolean isMuteOnInit() {
        return adInline.isMuteOnInit();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public VideoSettings.CloseButtonShowBehavior getCloseButtonShowBehavior() {
        return adInline.getCloseButtonShowBehavior();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public AdformEnum.VideoPlayerSkinType getVideoPlayerSkinType() {
        return adInline.getVideoPlayerSkinType();
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    public void addKeyword(String value) {
        adInline.addKeyword(value);
    }

    /**
     * For {@link com.ixridor.sdk.pub.views.AdInline} conjunction.
     */
    @Override
    public void addKeyValue(String key, String value) {
        adInline.addKeyValue(key, value);
    }

    /**
     * The flag is kept here as well as passed on, so the getter does not need to ask the inner
     * view.
     */
    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        adInline.setShowCloseButton(showCloseButton);
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public void setHideOnSwipe(boolean hideOnSwipe) {
        this.hideOnSwipe = hideOnSwipe;
    }

    public boolean isHideOnSwipe() {
        return hideOnSwipe;
    }

    /**
     * Only the inner view id is saved; the hidden flag and position type are not restored.
     */
    private static class SavedState extends View.BaseSavedState {
        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        public int adViewId;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            this.adViewId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.adViewId);
        }
    }

    private class ShowRunnable implements Runnable {
        @Override
        public void run() {
            // Both margins go back to 0, so one runnable restores the view whichever edge it was
            // hidden from. The animator is kept so that destroy can cancel it.
            mAdhesionAnimation = ViewObjectAnimator
                            .animate(adInline)
                            .topMargin(0)
                            .bottomMargin(0)
                            .addListener(
                                    new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            if (adInline != null && adInline.positionController != null) {
                                                adInline.positionController.positionUpdateWithDelay();
                                            }
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            hidden = false;
                                            if (adInline != null && adInline.positionController != null) {
                                                adInline.positionController.positionUpdateWithDelay();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            // A cancelled show still clears hidden, so later
                                            // swipes can hide the banner again.
                                            hidden = false;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    })
                            .get()
                            .setDuration(ANIMATION_DURATION);
            mAdhesionAnimation.start();
        }
    }
}
