/*
 * Hosts a video ad player inside a banner-style container, built on a queue of media players that
 * it plays one after another. Content arrives through showContent or showVideo, which fill the
 * queue. Then initPlayer takes the next player and play starts it. When an item's playback
 * completes, the listener moves on to the next item until the queue is empty. Overlay, close and
 * skip controls drive the player through listener objects, and the surface is resized to the
 * media's aspect ratio on every state, size or fullscreen change. For the AD_PLAYER type, playback
 * and user actions are also turned into VAST tracking events and fired through the ad controller.
 */
package com.ixridor.sdk.containers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixridor.adform_advertising_sdk.R;
import com.ixridor.sdk.controllers.AbsOverlayController;
import com.ixridor.sdk.controllers.CloseController;
import com.ixridor.sdk.controllers.FullscreenController;
import com.ixridor.sdk.controllers.MediaPlayerController;
import com.ixridor.sdk.controllers.MediaQueueController2;
import com.ixridor.sdk.controllers.SurfaceController;
import com.ixridor.sdk.controllers.VASTConfigController;
import com.ixridor.sdk.controllers.VASTTrackingEventHelper;
import com.ixridor.sdk.controllers.VASTTrackingProgressEventHelper;
import com.ixridor.sdk.controllers.VideoOverlayController;
import com.ixridor.sdk.controllers.VideoOverlayStateController;
import com.ixridor.sdk.controllers.VideoSettings;
import com.ixridor.sdk.entities.SurfaceState;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.Utils;

import java.util.EnumSet;

public class VideoInnerContainer extends BaseInnerContainer implements SurfaceController.OptionalCallbackEvents,
        SurfaceController.MandatoryViewEvents, CloseController.Listener {

    public static final boolean DEBUG = false;
    /**
     * Applies the visibility decisions of overlayStateController to the close control and the
     * overlay's show rules.
     */
    final VideoOverlayStateController.Updater overlayStateUpdater = new VideoOverlayStateController.Updater() {
        @Override
        public void onCloseUpdate(boolean visible) {
            // closeController is assigned only at the end of the constructor, after
            // overlayStateController has been created and first handled, so an update during that
            // window finds it null.
            if (closeController != null) {
                closeController.setEnabled(visible);
                closeController.setVisible(visible);
            }
        }

        @Override
        public void onRuleUpdate(final EnumSet<AbsOverlayController.ViewShowRule> set, final long duration) {
            overlayController.setShowRules(set, duration);
        }

    };

    final SurfaceController surfaceController;
    final VASTTrackingEventHelper trackingEventHelper;
    final VASTTrackingProgressEventHelper progressEventHelper;
    final MediaQueueController2 queueController;
    final VideoOverlayController overlayController;

    final VideoOverlayStateController overlayStateController;
    final CloseController closeController;
    /**
     * Chosen once in the constructor; it decides whether tracking helpers exist and is appended to
     * debug log lines.
     */
    private final AdformEnum.VideoPlayerType type;
    VideoSettings videoSettings;
    FullscreenController fullscreenController;
    MediaPlayerController mediaPlayerController;
    VASTConfigController adController;
    InnerListener innerListener;
    InnerParamListener paramListener;
    /**
     * Guards onPlaybackComplete so the listener hears it at most once per container; it is set
     * only in initPlayer and never cleared in this class.
     */
    private boolean playbackCompleted;

    private PlayTimeListener playTimeListener;

    private Button skipButton;

    public VideoInnerContainer(Context context, final InnerListener listener, final InnerParamListener paramListener,
            AdformEnum.VideoPlayerSkinType skinType, AdformEnum.VideoPlayerType type,
            boolean showFullScreenButton) {
        super(context);
        this.paramListener = paramListener;
        this.innerListener = listener;
        setBackgroundColor(Color.BLACK);
        this.type = type;
        // The default skin reads the video_container_size dimension, and every other skin reads
        // min_video_container_size.
        float surfaceSize = getContext().getResources()
                .getDimension(skinType == AdformEnum.VideoPlayerSkinType.DEFAULT ? R.dimen.video_container_size
                        : R.dimen.min_video_container_size);
        surfaceController = new SurfaceController(this, surfaceSize, type);
        surfaceController.setOptionalCallbackEvents(this);
        videoSettings = new VideoSettings();
        queueController = new MediaQueueController2();
        if (type == AdformEnum.VideoPlayerType.AD_PLAYER) {
            // Field initializers run before the constructor body, so trackingEventListener and
            // progressEventListener are already built here, even though they are declared lower in
            // the class.
            trackingEventHelper = new VASTTrackingEventHelper(trackingEventListener);
            progressEventHelper = new VASTTrackingProgressEventHelper(progressEventListener);
        } else {
            // Non-ad players get no tracking helpers, and every tracking call in this class is
            // guarded by a null check on them.
            trackingEventHelper = null;
            progressEventHelper = null;
        }
        // Must run before the overlay controller is built, because the overlay takes the skip
        // button as an argument.
        createSkipButton();
        overlayController = new VideoOverlayController(getContext(), this, overlayListener, skinType, type,
                skipButton);
        overlayController.setLock(false);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN records the x position and returns early, without reaching the
                // overlay. ACTION_UP counts as a click only if the finger moved less than 25 px
                // sideways. For example, down at 100 and up at 120 (20 px) opens the
                // click-through, while up at 130 (30 px) is treated as a swipe. Every other event,
                // including the up, is then passed to the overlay.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastClickX = event.getX();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Math.abs(event.getX() - lastClickX) < 25) {
                        clickOnVideo();
                    }
                }
                overlayController.touchEventHandling(event);
                return true;
            }
        });

        this.overlayStateController = new VideoOverlayStateController(overlayStateUpdater);
        overlayStateController.handle(videoSettings, VideoOverlayStateController.State.NO_VIDEO);
        overlayStateController.setShowFullScreenButton(showFullScreenButton);
        // The close view is added after the surface view and the skip button, so it starts on top
        // of them.
        closeController = new CloseController(this);
        addView(closeController.getCloseView(), closeController.getStandardLayoutParams());
        closeController.setEnabled(true);
    }

    private void createSkipButton() {
        // Inflated with no parent, so layout params are not taken from XML and have to be built
        // and set by hand below.
        skipButton = (Button) inflate(getContext(), R.layout.skip_button, null);
        int skipButtonWidth = getResources().getDimensionPixelSize(R.dimen.skip_button_width);
        int skipButtonHeight = getResources().getDimensionPixelSize(R.dimen.skip_button_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                skipButtonWidth, skipButtonHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The skip button sits at the bottom right, raised by a bottom margin equal to the
        // video_container_size dimension.
        layoutParams.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.video_container_size);
        skipButton.setLayoutParams(layoutParams);
        addView(skipButton);
    }

    /**
     * Fits the surface inside the current bound while keeping the media's aspect ratio. In
     * fullscreen the bound is paramListener.getMaxSize(); otherwise it is the banner size from the
     * settings. It returns silently while settings, the param listener or a player are missing, so
     * it can be called from any event.
     */
    void calcSurface() {
        if (videoSettings == null) {
            return;
        }
        if (paramListener == null) {
            return;
        }
        if (mediaPlayerController == null) {
            return;
        }
        Dimen maxSize = fullscreenController.isFullscreen() ? paramListener.getMaxSize() :
                videoSettings.getBannerSize();
        Dimen mediaSize = new Dimen(mediaPlayerController.getWidth(), mediaPlayerController.getHeight());
        final Dimen dimen = calcSurfaceSize(maxSize, mediaSize);
        if (dimen != null) {
            surfaceController.updateSize(dimen.width, dimen.height);
        }
    }

    /**
     * bringToFront moves a child to the end of the layout's draw order, so the close and skip
     * controls are drawn above a surface view that is attached or re-attached later.
     */
    private void bringOverlayButtonsToFront() {
        if (closeController.getCloseView() != null) {
            closeController.getCloseView().bringToFront();
        }
        if (skipButton != null) {
            skipButton.bringToFront();
        }
    }

    public void setVideoSettings(VideoSettings videoSettings) {
        this.videoSettings = videoSettings;
        calcSurface();
    }

    public void setPlayTimeListener(PlayTimeListener listener) {
        this.playTimeListener = listener;
    }

    /**
     * Letterboxes the media into maxSize. With max 320x250 and media 1280x720, the media ratio
     * (1.78) exceeds the bound ratio (1.28), so the width is fixed at 320 and the height becomes
     * 180. With media 480x640 (ratio 0.75), the height is fixed at 250 and the width becomes 187.
     * Float division by a zero height gives Infinity and a height of 0, with no exception.
     */
    Dimen calcSurfaceSize(Dimen maxSize, Dimen mediaSize) {
        if (maxSize == null) {
            return null;
        }
        if (mediaSize == null) {
            return null;
        }
        float videoRatio = mediaSize.width / (float) mediaSize.height;
        float maxRatio = (float) maxSize.width / (float) maxSize.height;
        if (videoRatio > maxRatio) {
            return new Dimen(maxSize.width, (int) (maxSize.width / videoRatio));
        } else {
            return new Dimen((int) (maxSize.height * videoRatio), maxSize.height);
        }
    }

    /**
     * The x position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a swipe.
     */
    private float lastClickX = 0;

    /**
     * Fires the ad's click tracking for the current media URL, then opens the click-through in an
     * external activity.
     */
    void clickOnVideo() {
        if (mediaPlayerController == null) {
            return;
        }
        if (mediaPlayerController.getMediaObject() == null) {
            return;
        }
        if (adController != null) {
            if (adController.getTrackingController() != null) {
                adController.getTrackingController().fireClickEvents(mediaPlayerController.getMediaObject().getUrl());
            }
        }
        String clickUrl = mediaPlayerController.getMediaObject().getClickThrough();
        try {
            if (!clickUrl.startsWith("http://") && !clickUrl.startsWith("https://")) {
                clickUrl = "http://" + clickUrl;
            }
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            getContext().startActivity(i);
        } catch (Exception e) {
            Log.debugError("Error opening link: " + clickUrl);
        }
    }

    /**
     * Advances the queue. The previous player is destroyed before the next one is taken. When the
     * queue is exhausted, the field becomes null and completion is reported instead.
     */
    public void initPlayer() {
        if (mediaPlayerController != null) {
            mediaPlayerController.destroy();
        }
        mediaPlayerController = queueController.next();
        if (mediaPlayerController != null) {
            // Wires the new player to this container's surface and state listener before anything
            // else can make it change state.
            mediaPlayerController.setSurfaceListener(surfaceListener);
            mediaPlayerController.setListener(mpListener);
            overlayStateController.setSkip(mediaPlayerController.getMediaObject().isSkipEnabled());
            if (mediaPlayerController.getMediaObject().getLinear() != null) {
                overlayStateController
                        .setSkipSeconds(mediaPlayerController.getMediaObject().getLinear().getSkipOffsetSeconds());
            }

            // The new item starts in the PAUSED overlay state; play() moves it to PLAYING.
            overlayStateController.handle(videoSettings, VideoOverlayStateController.State.PAUSED);
            if (videoSettings.isMuteOnInit()) {
                mediaPlayerController.toggleOff();
            }
            if (mediaPlayerController.getMediaObject().getLinear() != null) {
                overlayController
                        .setSkipOffsetSeconds(mediaPlayerController.getMediaObject().getLinear().getSkipOffsetSeconds());
            }
            overlayController.show();
            // register new
            registerTrackingEvents();
            // adjust surface size
            calcSurface();

            // Comes last so the overlay controls stay above any surface changes made by the calls
            // before it.
            bringOverlayButtonsToFront();
        } else {
            // A null from the queue means there are no more items. The close-on-complete setting
            // is passed along so the listener can decide whether to close.
            overlayStateController.handle(videoSettings, VideoOverlayStateController.State.PLAYBACK_COMPLETE);
            if (innerListener != null) {
                if (!playbackCompleted) {
                    playbackCompleted = true;
                    innerListener.onPlaybackComplete(videoSettings.isCloseOnComplete());
                }
            }
        }
    }

    /**
     * When true, the next IDLE, PREPARED, PREPARING or ERROR state skips onPrepared. It is set
     * before a user-triggered restart of the queue, and is cleared on the first such state.
     */
    private boolean wasPrepared = false;
    /**
     * Lets the media player reach the surface owned by surfaceController. The holder is null while
     * there is no surface view.
     */
    final MediaPlayerController.SurfaceListener surfaceListener = new MediaPlayerController.SurfaceListener() {
        @Override
        public SurfaceState getSurfaceState() {
            return surfaceController.getMediaSurfaceState();
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return surfaceController.getSurfaceView() != null ? surfaceController.getSurfaceView().getHolder() : null;

        }

        @Override
        public SurfaceView getSurfaceView() {
            return surfaceController.getSurfaceView();
        }
    };

    /**
     * The state is read before play() is called, so onPlaybackStart fires only for a first start
     * from PREPARING or PREPARED, and not when resuming from PAUSED.
     */
    public void play() {
        Log.debugWarning("play()" + type.toString());
        if (mediaPlayerController != null) {
            overlayStateController.handle(videoSettings, VideoOverlayStateController.State.PLAYING);
            MediaPlayerController.MPState state = mediaPlayerController.getState();
            mediaPlayerController.play();
            if (state == MediaPlayerController.MPState.PREPARING ||
                    (state == MediaPlayerController.MPState.PREPARED)) {
                if (innerListener != null) {
                    innerListener.onPlaybackStart();
                }
            }
        }
    }

    public void pause() {
        if (mediaPlayerController != null) {
            mediaPlayerController.pause();
        }
    }

    public MediaPlayerController getMediaPlayerController() {
        return mediaPlayerController;
    }

    /**
     * Only ad players have helpers. Both are reset first, and progress events are registered only
     * when the ad controller, its tracking controller, the player and its media object all exist.
     */
    void registerTrackingEvents() {
        if (trackingEventHelper != null && progressEventHelper != null) {
            trackingEventHelper.reset();
            progressEventHelper.reset();
            if (adController == null) {
                return;
            }
            if (adController.getTrackingController() == null) {
                return;
            }
            if (mediaPlayerController == null) {
                return;
            }
            if (mediaPlayerController.getMediaObject() == null) {
                return;
            }
            progressEventHelper.registerProgressEvents(adController.getTrackingController().getTrackingEvents(),
                    mediaPlayerController.getMediaObject().getUrl());
        }
    }

    /**
     * Receives player state changes and timing, and drives the overlay, the container listener,
     * tracking and queue advancement from them.
     */
    final MediaPlayerController.Listener mpListener = new MediaPlayerController.Listener() {

        @Override
        public void onStateChange(final MediaPlayerController.MPState state) {
            overlayController.updateState(state);
            Log.debugError(false, "State: " + state + " " + type.toString());
            // IDLE, PREPARED, PREPARING and ERROR all report onPrepared, unless a restart
            // suppressed it once.
            switch (state) {
                case IDLE:
                case PREPARED:
                case PREPARING:
                case ERROR:
                    if (innerListener != null) {
                        if (!wasPrepared) {
                            innerListener.onPrepared();
                        }
                    }
                    wasPrepared = false;
                    break;
                // COMPLETE is sent for the finished item before initPlayer replaces the player, so
                // it is attributed to the old item. play() then starts the next one, or does
                // nothing if the queue is empty.
                case PLAYBACK_COMPLETE:

                    if (trackingEventHelper != null) {
                        trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.COMPLETE);
                    }
                    initPlayer();
                    play();
                    break;
                case PLAYING:
                    if (innerListener != null) {
                        innerListener.onPlaying();
                    }
                    // The surface is recalculated on PLAYING, because the media dimensions are
                    // known by then.
                    calcSurface();
                    if (trackingEventHelper != null) {
                        trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.START);
                    }
                    break;
            }
        }

        @Override
        public void onTimerUpdate(final long currentTimer, final long lengthTimer) {
            if (progressEventHelper != null) {
                progressEventHelper.handle(currentTimer, lengthTimer);
            }

            if (playTimeListener != null) {
                playTimeListener.onPlayTimeUpdated(currentTimer, lengthTimer);
            }

            post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    overlayController.updateTime(currentTimer, lengthTimer);
                }
            });
        }

        @Override
        public void onAudioUpdate(final boolean audio) {
            // Posted so the overlay's audio icon is changed on the view's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    overlayController.updateAudio(audio);
                }
            });
        }

        @Override
        public void onVideoSizeUpdate(int width, int height) {
            calcSurface();
        }
    };

    /**
     * Turns overlay actions into player commands and matching VAST tracking events.
     */
    final VideoOverlayController.Listener overlayListener = new VideoOverlayController.Listener() {
        @Override
        public void onFullscreen() {
            toggleFullscreen();
        }

        @Override
        public void onPlayPauseToggle() {
            // A missing or frozen player falls through to the else branch, which restarts the
            // whole queue. Otherwise the action depends on the state: PLAYING pauses and sends
            // PAUSE; PAUSED, PREPARED and PREPARING play and send RESUME; any other state does
            // nothing.
            if (mediaPlayerController != null && !mediaPlayerController.isFreezed()) {
                if (mediaPlayerController.getState() == MediaPlayerController.MPState.PLAYING) {
                    mediaPlayerController.pause();
                    if (trackingEventHelper != null) {
                        trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.PAUSE);
                    }
                } else if (mediaPlayerController.getState() == MediaPlayerController.MPState.PAUSED) {
                    play();
                    if (trackingEventHelper != null) {
                        trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.RESUME);
                    }
                } else if (mediaPlayerController.getState() == MediaPlayerController.MPState.PREPARED) {
                    play();
                    if (trackingEventHelper != null) {
                        trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.RESUME);
                    }
                } else if (mediaPlayerController.getState() == MediaPlayerController.MPState.PREPARING) {
                    play();
                    if (trackingEventHelper != null) {
                        trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.RESUME);
                    }
                }
            } else {
                // restart the queue from the beginning
                wasPrepared = true;
                attachSurface();
                queueController.reset();
                initPlayer();
                play();
            }
        }

        @Override
        public void onSeekbarChange(int progress) {
            if (mediaPlayerController != null) {
                mediaPlayerController.changeProgress(progress);
            }
        }

        @Override
        public void onAudioToggle() {
            if (mediaPlayerController == null) {
                return;
            }
            // The event is chosen from the audio state after the toggle: audio now on sends
            // UNMUTE, and audio now off sends MUTE.
            mediaPlayerController.toggleAudio();
            if (trackingEventHelper != null) {
                trackingEventHelper.sendEvent(mediaPlayerController.isAudio()
                        ? VASTTrackingEventHelper.Event.UNMUTE : VASTTrackingEventHelper.Event.MUTE);
            }
            overlayController.show();
        }

        @Override
        public void onSkipPress() {
            // Skipping is just advancing the queue, so a skipped item sends no COMPLETE event.
            if (mediaPlayerController == null) {
                return;
            }
            initPlayer();
            play();
        }
    };

    final VASTTrackingProgressEventHelper.EventListener progressEventListener =
            new VASTTrackingProgressEventHelper.EventListener() {

                @Override
                public void onEventSend(VASTTrackingProgressEventHelper.Event event) {
                    // Only the percent values 25, 50 and 75 are mapped to the named quartile
                    // events. Any other percent, and all non-percent events, are forwarded as raw
                    // progress events. trackingEventHelper is used without a null check, which
                    // holds only because both helpers are created together for AD_PLAYER.
                    if (event.getType() == VASTTrackingProgressEventHelper.EventType.PERCENT) {
                        if (event.getVariable() == 25L) {
                            trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.FIRST_QUARTILE);
                        } else if (event.getVariable() == 50L) {
                            trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.MIDPOINT);
                        } else if (event.getVariable() == 75L) {
                            trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.THIRD_QUARTILE);
                        } else {
                            trackingEventHelper.sendProgressEvent(event);
                        }
                    } else {
                        trackingEventHelper.sendProgressEvent(event);
                    }
                }
            };
    final VASTTrackingEventHelper.EventListener trackingEventListener = new VASTTrackingEventHelper.EventListener() {
        // Forwards named tracking events to the ad's tracking controller for the current media
        // URL. START also fires the impressions, before the start tracking itself.
        @Override
        public void onEventSend(VASTTrackingEventHelper.Event event) {
            if (adController == null) {
                return;
            }
            if (adController.getTrackingController() == null) {
                return;
            }
            if (mediaPlayerController == null) {
                return;
            }

            if (event == VASTTrackingEventHelper.Event.START) {
                adController.getTrackingController().fireImpressions();
            }

            adController.getTrackingController()
                    .fireTrackingEvents(mediaPlayerController.getMediaObject().getUrl(), event.toString());
        }

        @Override
        public void onProgressEventSend(String data) {
            if (adController == null) {
                return;
            }
            if (adController.getTrackingController() == null) {
                return;
            }
            if (mediaPlayerController == null) {
                return;
            }

            adController.getTrackingController()
                    .fireTrackingEvents(mediaPlayerController.getMediaObject().getUrl(), data);
        }
    };

    /**
     * Loads from a parsed VAST asset. Media objects are picked for the current screen size, and
     * the load fails through the listener if none is valid. The queue is created and prepared
     * before onLoadComplete, so the listener can start playback right away. Without a listener or
     * settings, it returns without any callback.
     */
    public void showContent(VideoSettings videoSettings, VASTRoot asset) {
        if (innerListener == null) {
            return;
        }
        if (videoSettings == null) {
            return;
        }
        this.videoSettings = videoSettings;
        overlayStateController.handle(videoSettings, VideoOverlayStateController.State.PREPARING);
        adController = new VASTConfigController(getContext(), Utils.pullScreenSize(getContext()), asset);
        adController.pickItems();
        if (adController.isMediaObjectValid()) {
            // init media
            queueController.createQue(adController.getMediaObjects());
            queueController.prepareQue();
            innerListener.onLoadComplete(this);
        } else {// fail
            innerListener.onLoadFail(this, "Failed to find a valid media object to load!");
        }
    }

    /**
     * Loads from a raw VAST URL. Unlike showContent, it does no validity check and always reports
     * onLoadComplete once the queue is built.
     */
    public void showVideo(VideoSettings videoSettings, String rawVastUrl) {
        if (innerListener == null) {
            return;
        }
        if (videoSettings == null) {
            return;
        }
        this.videoSettings = videoSettings;
        adController = new VASTConfigController(getContext(), rawVastUrl);
        queueController.createQue(adController.getMediaObjects());
        queueController.prepareQue();
        innerListener.onLoadComplete(this);
    }

    @Override
    public void updateParams(int... sizes) {
        if (innerListener != null) {
            innerListener.onReady(this);
        }
    }

    @Override
    public void onRetain() {
        super.onRetain();
    }

    @Override
    public void onShowAnimationStart() {
        super.onShowAnimationStart();
    }

    @Override
    public void onShowAnimationEnd() {
        // The surface is attached before the player starts. An existing player is kept, so showing
        // again resumes the current item instead of skipping to the next one.
        super.onShowAnimationEnd();
        attachSurface();
        if (mediaPlayerController == null) {
            initPlayer();
        }
        play();
    }

    @Override
    public void onHideAnimationStart() {
        super.onHideAnimationEnd();
        Log.debugError(false, "video onHideAnimationStart destroy");
        // The surface is destroyed as soon as the hide animation begins.
        surfaceController.destroy();
    }

    public void attachSurface() {
        Log.debugError(false, "attachSurface");
        surfaceController.reAttach();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void startPlaying() {
        attachSurface();
        initPlayer();
        play();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onSurfaceStateChange(SurfaceState surfaceState) {
        Log.debugError(false, surfaceState.toString() + " " + type.toString());
        if (mediaPlayerController != null) {
            mediaPlayerController.onSurfaceStateChange(surfaceState);
        }
        calcSurface();

        bringOverlayButtonsToFront();
    }

    public void setFullscreenController(FullscreenController fullscreenController) {
        this.fullscreenController = fullscreenController;
    }

    public void setParamListener(InnerParamListener paramListener) {
        this.paramListener = paramListener;
    }

    public void setInnerListener(InnerListener innerListener) {
        this.innerListener = innerListener;
    }

    @Override
    public void onCloseClick() {
        if (trackingEventHelper != null) {
            trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.CLOSE);
            trackingEventHelper.sendEvent(VASTTrackingEventHelper.Event.CLOSELINEAR);
        }
        if (fullscreenController.isFullscreen()) {
            fullscreenController.toggle();
        }
        if (innerListener != null) {
            innerListener.onCloseClick(this);
        }
    }

    public void toggleFullscreen() {
        // The event is picked from the state before the toggle: leaving fullscreen sends
        // EXIT_FULLSCREEN, and entering it sends FULLSCREEN. calcSurface then applies the new
        // bound.
        if (trackingEventHelper != null) {
            trackingEventHelper.sendEvent(fullscreenController.isFullscreen() ? VASTTrackingEventHelper.Event.EXIT_FULLSCREEN
                    : VASTTrackingEventHelper.Event.FULLSCREEN);
        }
        fullscreenController.toggle();
        overlayController.updateFullscreen(fullscreenController.isFullscreen());
        overlayController.show();
        calcSurface();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.debugError(false, "onResume");
        surfaceController.onResume();
        calcSurface();
        bringOverlayButtonsToFront();
    }

    @Override
    public void onPause() {
        Log.debugError(false, "onPause");
        super.onPause();
        surfaceController.onPause();
    }

    @Override
    public void destroy() {
        if (mediaPlayerController != null) {
            // Detached first, so the PLAYBACK_COMPLETE from destroy() starts no next item.
            mediaPlayerController.setListener(null);
            mediaPlayerController.destroy();
            mediaPlayerController = null;
        }
        // Player first, then surface, then the base class.
        surfaceController.destroy();
        super.destroy();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return new SavedState(parcelable);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes straight to the base class.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    /**
     * Container callbacks. Load results come from showContent and showVideo, playback ones from
     * the player listener and play, and the close callback from the close control.
     */
    public interface InnerListener {

        void onPlaybackStart();

        void onPlaying();

        void onPrepared();

        void onPlaybackComplete(boolean isClose);

        void onCloseClick(BaseInnerContainer baseInnerContainer);

        void onLoadComplete(BaseInnerContainer baseInnerContainer);

        void onLoadFail(BaseInnerContainer baseInnerContainer, String reason);

        void onReady(BaseInnerContainer baseInnerContainer);
    }

    public interface PlayTimeListener {

        void onPlayTimeUpdated(long currentTime, long endTime);
    }

    private static class SavedState extends BaseSavedState {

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
        public String uniqueId;

        public SavedState(Parcel source) {
            super(source);
            // Reads an int flag, then a string only when the flag is 1, in the same order
            // writeToParcel writes them.
            if (source.readInt() == 1) {
                uniqueId = source.readString();
            }
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // presence marker read back by the Parcel constructor
            dest.writeInt(uniqueId != null ? 1 : 0);
            if (uniqueId != null) {
                dest.writeString(uniqueId);
            }
        }

    }
}
