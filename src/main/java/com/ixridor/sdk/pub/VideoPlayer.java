/*
 * Plays a content video inside a host ViewGroup and interrupts it with VAST pre-roll, mid-roll and
 * post-roll ads. The content comes either from an SDK-created player (Builder) or from a
 * host-supplied ContentPlayback (ExternalBuilder). init builds a FrameLayout of players and a
 * progress spinner in the host, plus a PlayTimeChecker that polls content position to request
 * mid-rolls or ad preloads. Every roll goes through tryToShowAd: it shows the cached loadedAd or
 * sets WAITING_FOR_AD and loads; loadListener then shows the ad or resumes content, and ad
 * completion returns to content through resumeContentPlayer. The host drives the lifecycle through
 * onResume, onPause, onDestroy and the save/restore pair, and onResume is where players are
 * attached and loading starts.
 */
package com.ixridor.sdk.pub;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.InnerParamListener;
import com.ixridor.sdk.containers.VideoInnerContainer;
import com.ixridor.sdk.controllers.FullscreenController;
import com.ixridor.sdk.controllers.RetainController;
import com.ixridor.sdk.controllers.SurfaceController;
import com.ixridor.sdk.controllers.VideoPlayerLoaderController;
import com.ixridor.sdk.controllers.VideoSettings;
import com.ixridor.sdk.entities.CuePoint;
import com.ixridor.sdk.entities.vast.VASTMidRollSchedule;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.PlayTimeChecker;
import com.ixridor.sdk.utils.Utils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Video player that is controlling which ad and content is playing.<br>
 * It is possible to set custom behavior for loading mid rolls (see {@link MidRollShowControl}).
 */
public class VideoPlayer implements PlayerEvents, SurfaceController.MandatoryViewEvents {

    /**
     * Tag for the players FrameLayout, so init can find and remove one left in the same host
     * container by an earlier init.
     */
    private static final String TAG_PLAYERS_CONTAINER = "players_container";

    /**
     * Tag for the spinner, removed by init for the same reason as the players container; its size
     * is given in dp and converted to pixels with the display density.
     */
    private static final String TAG_PROGRESS_BAR = "progress_bar";
    private static final int PROGRESS_BAR_SIZE = 45;

    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState. Save and restore pair each
     * retain-controller key with the same field, so a change to one side must be mirrored on the
     * other.
     */
    private static final String ADFORM_LOADED_AD = "adform_loaded_ad";
    private static final String ADFORM_SHOW_PREROLL = "adform_show_preroll";
    private static final String ADFORM_SHOW_POSTROLL = "adform_show_postroll";
    private static final String ADFORM_CONTENT_RETAIN_CONTROLLER = "adform_content_retain_controller";
    private static final String ADFORM_AD_RETAIN_CONTROLLER = "adform_ad_retain_controller";

    private static final String ADFORM_PLAYER_STATE = "adform_player_state";
    private static final String ADFORM_IS_FULLSCREEN = "adform_is_fullscreen";
    private static final String ADFORM_ACTIVE_ROLL = "adform_active_roll";
    private static final String ADFORM_SCHEDULE = "adform_schedule";
    private static final String ADFORM_CUE_POINTS = "adform_cue_points";

    /**
     * Called from contentInnerListener.onPrepared, so it only fires in SDK-player mode.
     */
    public interface ContentPlayerPreparedListener {
        void onPrepared();
    }

    /**
     * Type of VideoPlayerRoll.
     */
    public enum RollType {
        PREROLL,
        MIDROLL,
        POSTROLL
    }

    /**
     * INITIAL means no ad is pending, WAITING_FOR_AD is set by tryToShowAd while a roll is being
     * loaded, and SHOWING_AD is set by showAd. loadListener reads it to choose between showing the
     * result and just hiding the spinner. reset, destroyAdPlayer(true) and ad completion return it
     * to INITIAL.
     */
    enum PlayerState {
        INITIAL,
        WAITING_FOR_AD,
        SHOWING_AD
    }

    /**
     * Master tags are -1 when the builder was not given one. loadAd and the show*RollAd methods
     * treat -1 as "no roll of this type".
     */
    private final boolean preloadAds;
    private final int preRollMasterTag;
    private final int midRollMasterTag;
    private final int postRollMasterTag;

    /**
     * One-shot flags cleared once that roll has been attempted, and set back to true by reset
     * (called from setVideoUrl). forcePlayContent records a playContent call made before the
     * content player existed, and onResume consumes it.
     */
    private boolean showPreRoll = true;
    private boolean showPostRoll = true;
    private boolean forcePlayContent = false;

    /**
     * Read live by PlayTimeChecker through its DataListener. Identifiers must be unique, which
     * checkCuePoints enforces.
     */
    private LinkedList<CuePoint> cuePoints;

    private AdformEnum.VideoPlayerSkinType skinType;
    private ViewGroup container;

    private FullscreenController fullscreenController;
    /**
     * Snapshot of the fullscreen controller, saved into the bundle and, in external mode, pushed
     * to contentPlayback when content resumes.
     */
    private boolean isFullscreen;

    private Context context;

    private VideoPlayerLoaderController videoPlayerLoaderController;
    /**
     * Built from the container's current size, so the one-shot layout listener in init rebuilds
     * them once the container has been laid out.
     */
    private VideoSettings contentVideoSettings;
    private VideoSettings adVideoSettings;

    private PlayTimeChecker playTimeChecker;
    /**
     * Non-null only in external mode. Most branches test it to choose between driving the host's
     * player and the SDK content player.
     */
    private ContentPlayback contentPlayback;

    private ProgressBar progressBar;

    private FrameLayout playersContainer;

    /**
     * Roll last passed to tryToShowAd. A POSTROLL value stops resumeContentPlayer from restarting
     * content after the ad.
     */
    private RollType activeRoll;
    private String videoUrl;

    private VideoInnerContainer contentPlayer;

    /**
     * Single-slot cache pairing the last loaded VAST with its roll type. loadAd will not start a
     * load while it is set, so it must be cleared before another roll can be fetched. It is
     * cleared by reset, destroyAdPlayer(true), a roll mismatch in tryToShowAd and a refused
     * mid-roll.
     */
    private AbstractMap.SimpleEntry<RollType, VASTRoot> loadedAd;
    /**
     * Set true when the ad player reports playback start and false on completion. The show*RollAd
     * methods and showAd check it to avoid starting an ad over a running one.
     */
    private boolean showingAd = false;

    /**
     * Carry the player views across recreation: onSaveInstanceState hands the live players to
     * them, and onResume asks them for the players back.
     */
    private RetainController adRetainController;
    private RetainController contentRetainController;
    private VideoInnerContainer adPlayer;

    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the Looper of
     * the thread that builds the player. Only pauseExternalPlayer uses it.
     */
    private Handler mHandler;
    private VASTMidRollSchedule schedule;
    /**
     * Separate loader for the mid-roll schedule, so fetching it does not occupy the ad loader
     * whose isLoading state gates loadAd.
     */
    private VideoPlayerLoaderController scheduleController;
    /**
     * Never null once built through a builder, because baseBuild supplies a default that always
     * allows the mid-roll.
     */
    private final MidRollShowControl midRollShowControl;
    private ContentPlayerPreparedListener contentPlayerPreparedListener;

    private PlayerState playerState = PlayerState.INITIAL;

    /**
     * Runs at the end of both constructors, so context and container must already be assigned;
     * container is used directly to add views and register a listener.
     */
    private void init() {
        adRetainController = new RetainController();
        contentRetainController = new RetainController();

        this.mHandler = new Handler();

        this.playTimeChecker = new PlayTimeChecker();
        // The listener reads fields at call time, so a schedule loaded later or cue points
        // restored from a bundle are seen without re-registering.
        playTimeChecker.setDataListener(new PlayTimeChecker.DataListener() {
            @Override
            public VASTMidRollSchedule getSchedule() {
                return schedule;
            }

            @Override
            public LinkedList<CuePoint> getCuePoints() {
                return cuePoints;
            }

            @Override
            public long getCurrentTimePosition() {
                // Prefers the SDK content player's position, falls back to the external playback,
                // and returns -1 when neither is available. getContentDuration below follows the
                // same order.
                if (contentPlayer != null && contentPlayer.getMediaPlayerController() != null) {
                    return contentPlayer.getMediaPlayerController().getCurrentTimePosition();
                } else if (contentPlayback != null) {
                    return contentPlayback.getCurrentTimePosition();
                } else {
                    return -1;
                }
            }

            @Override
            public long getContentDuration() {
                if (contentPlayer != null && contentPlayer.getMediaPlayerController() != null) {
                    return contentPlayer.getMediaPlayerController().getDuration();
                } else if (contentPlayback != null) {
                    return contentPlayback.getContentDuration();
                } else {
                    return -1;
                }
            }

            @Override
            public boolean isPreloadAds() {
                return preloadAds;
            }
        });
        playTimeChecker.setRollPlayListener(new PlayTimeChecker.RollPlayListener() {
            @Override
            public void playMidRoll() {
                // The mid-roll is deferred 50 ms through playersContainer and then offered to
                // midRollShowControl. A refusal drops the cached ad so it is not shown later and
                // loadAd can fetch again.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (midRollShowControl.showMidRoll()) {
                            showMidRollAd();
                        } else {
                            loadedAd = null;
                        }
                    }
                }, 50);
            }

            @Override
            public void preloadAd(RollType rollType) {
                // Mid-roll preloads depend only on the tag (loadAd skips -1), while pre- and
                // post-roll preloads also need their one-shot flag still set.
                if (rollType == RollType.MIDROLL) {
                    loadAd(midRollMasterTag, RollType.MIDROLL);
                } else if (rollType == RollType.POSTROLL && showPostRoll) {
                    loadAd(postRollMasterTag, RollType.POSTROLL);
                } else if (rollType == RollType.PREROLL && showPreRoll) {
                    loadAd(preRollMasterTag, RollType.PREROLL);
                }
            }
        });

        // Single loader shared by all three rolls; its results arrive in loadListener, which tells
        // them apart only through the roll type it is given.
        videoPlayerLoaderController = new VideoPlayerLoaderController(context);
        videoPlayerLoaderController.setLoadListener(loadListener);

        scheduleController = new VideoPlayerLoaderController(context);

        fullscreenController = new FullscreenController(context, fullscreenListener, 0);

        // Fills the host container; ad and content players are stacked inside it by index.
        playersContainer = new FrameLayout(context);
        playersContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playersContainer.setTag(TAG_PLAYERS_CONTAINER);

        // Clears views left under the same tags by an earlier init on this container, so repeated
        // construction does not stack duplicate layers.
        removeViewByTag(container, TAG_PLAYERS_CONTAINER);
        removeViewByTag(container, TAG_PROGRESS_BAR);

        container.addView(playersContainer);

        float density = context.getResources().getDisplayMetrics().density;
        int progressSize = CoreUtils.dpToPx(PROGRESS_BAR_SIZE, density);

        FrameLayout.LayoutParams progressLP = new FrameLayout.LayoutParams(progressSize, progressSize);
        progressLP.gravity = Gravity.CENTER;
        progressBar = new ProgressBar(context);
        progressBar.setTag(TAG_PROGRESS_BAR);
        progressBar.setLayoutParams(progressLP);
        progressBar.setIndeterminate(true);
        // Starts hidden; tryToShowAd shows it, and the listeners hide it when an ad plays, a load
        // ends or content is prepared or playing.
        progressBar.setVisibility(View.GONE);
        container.addView(progressBar);

        // The container may not have its final width and height yet, so both settings objects are
        // rebuilt on the first layout and pushed to existing players. The listener then removes
        // itself, so later resizes do not rebuild them.
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                contentVideoSettings = prepareVideoSettings(AdformEnum.VideoPlayerType.CONTENT_PLAYER);
                adVideoSettings = prepareVideoSettings(AdformEnum.VideoPlayerType.AD_PLAYER);
                if (contentPlayer != null) {
                    contentPlayer.setVideoSettings(contentVideoSettings);
                }
                if (adPlayer != null) {
                    adPlayer.setVideoSettings(adVideoSettings);
                }
                container.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Loads VAST from the mid-roll tag and extracts the schedule with Utils.pullSchedule. A
     * failure is only logged and leaves schedule null, so the next onResume tries again. Each call
     * installs a fresh listener on scheduleController.
     */
    private void loadSchedule() {
        scheduleController.setLoadingTag(midRollMasterTag);
        scheduleController.setLoadListener(new VideoPlayerLoaderController.LoadListener() {
            @Override
            public void onVASTLoadSuccess(RollType rollType, VASTRoot vastRoot) {
                schedule = Utils.pullSchedule(vastRoot);
            }

            @Override
            public void onLoadFail(String error) {
                Log.debugError("Error when loading midroll schedule:" + error);
            }
        });
        scheduleController.load();
    }

    /**
     * The ad player goes to index 0, below the content player at index 1, because a FrameLayout
     * draws later children on top.
     */
    private void iniAdPlayer() {
        preCreateAdPlayer();
        addPlayerToView(adPlayer, 0);
    }

    /**
     * Steps run in order: give the player its settings and URL, attach the surface, initialise the
     * media player, update params, then attach it above the ad player.
     */
    private void initContentPlayer() {
        contentPlayer = new VideoInnerContainer(context, contentInnerListener, innerParamListener, skinType, AdformEnum.VideoPlayerType.CONTENT_PLAYER, true);
        contentPlayer.setFullscreenController(fullscreenController);
        contentPlayer.showVideo(prepareVideoSettings(AdformEnum.VideoPlayerType.CONTENT_PLAYER), videoUrl);
        contentPlayer.attachSurface();
        contentPlayer.initPlayer();
        contentPlayer.updateParams();
        addPlayerToView(contentPlayer, 1);
    }

    /**
     * Method for setting video url for player (eg. main content url that will be played in player).
     *
     * @param url - url of video to play.
     */
    public void setVideoUrl(String url) {
        // reset makes pre- and post-roll eligible again for the new content and drops any cached
        // ad and active roll; showingAd and the players are left as they are.
        this.videoUrl = url;
        if (contentPlayer != null) {
            contentPlayer.showVideo(prepareVideoSettings(AdformEnum.VideoPlayerType.CONTENT_PLAYER), url);
        }
        reset();
    }

    /**
     * Method for adding cue point should be used only when there was not cue points in builder.
     *
     * @param aCuePoint - cue point to add
     */
    public void addCuePoint(CuePoint aCuePoint) {
        // Validation runs on a copy, so a duplicate identifier throws IllegalStateException before
        // cuePoints is changed.
        LinkedList<CuePoint> copy = new LinkedList<CuePoint>(cuePoints);
        copy.add(aCuePoint);
        checkCuePoints(copy);
        if (cuePoints != null) {
            cuePoints.add(aCuePoint);
        }
    }

    private void reset() {
        this.showPreRoll = true;
        this.showPostRoll = true;
        this.activeRoll = null;
        this.loadedAd = null;
        this.playerState = PlayerState.INITIAL;
    }

    /**
     * A request is ignored while the loader is busy, an ad is cached or the tag is -1. If
     * tryToShowAd sets WAITING_FOR_AD while a preload is in flight, that load's success is shown
     * by loadListener instead of starting a new one.
     */
    private void loadAd(int tag, RollType rollType) {
        if (!videoPlayerLoaderController.isLoading() && loadedAd == null && tag != -1) {
            videoPlayerLoaderController.setLoadingTag(tag);
            videoPlayerLoaderController.setRollType(rollType);
            videoPlayerLoaderController.load();
        }
    }

    /**
     * Creates and resumes an ad container without attaching it; callers decide whether and where
     * to add it to playersContainer.
     */
    private void preCreateAdPlayer() {
        adPlayer = new VideoInnerContainer(context, adInnerListener, innerParamListener, skinType, AdformEnum.VideoPlayerType.AD_PLAYER, true);
        adPlayer.setFullscreenController(fullscreenController);
        adPlayer.onResume();
    }

    private void addPlayerToView(VideoInnerContainer innerContainer, int index) {
        // An index of -1 appends the player as the top child, which showAd uses so the ad covers
        // the content.
        if (index == -1) {
            playersContainer.addView(innerContainer);
        } else {
            playersContainer.addView(innerContainer, index);
        }
    }

    /**
     * showContent must come before initPlayer so the player is initialised with the new VAST and
     * settings.
     */
    private void showVAST(VideoInnerContainer innerContainer, VideoSettings videoSettings, VASTRoot vastRoot) {
        innerContainer.showContent(videoSettings, vastRoot);
        innerContainer.initPlayer();
    }

    /**
     * Detaches and destroys the ad player and clears the retained reference, so onResume cannot
     * reattach a destroyed view. With full it also drops the cached ad and returns the state to
     * INITIAL.
     */
    private void destroyAdPlayer(boolean full) {
        if (adPlayer != null) {
            playersContainer.removeView(adPlayer);
        }

        if (adPlayer != null) {
            adPlayer.destroy();
        }

        adRetainController.setInnerContainer(null);
        adPlayer = null;

        if (full) {
            loadedAd = null;
            playerState = PlayerState.INITIAL;
        }
    }

    /**
     * showingAd only becomes true in adInnerListener.onPlaybackStart, so this guard does not cover
     * the gap between play() and that callback. The ad player is created and attached on demand
     * because external mode creates it without adding it to the view.
     */
    private void showAd(VASTRoot vastRoot) {
        if (showingAd) {
            Log.debugWarning("already showing ad");
            return;
        }

        pauseExternalPlayer();

        if (adVideoSettings == null) {
            adVideoSettings = prepareVideoSettings(AdformEnum.VideoPlayerType.AD_PLAYER);
        }

        if (adPlayer == null) {
            preCreateAdPlayer();
        }

        if (adPlayer.getParent() == null) {
            addPlayerToView(adPlayer, -1);
        }

        // When the host's player is fullscreen but this controller is not, the ad player switches
        // to fullscreen so the ad appears where the user is looking.
        if (contentPlayback != null && contentPlayback.isFullscreen() && !fullscreenController.isFullscreen()) {
            adPlayer.toggleFullscreen();
        }

        showVAST(adPlayer, adVideoSettings, vastRoot);
        adPlayer.play();

        playerState = PlayerState.SHOWING_AD;
    }

    /**
     * Only the SDK content player is frozen here; the external player is paused separately by
     * pauseExternalPlayer.
     */
    private void freezeContentPlayer() {
        if (contentPlayer != null) {
            if (contentPlayer.getMediaPlayerController() != null) {
                contentPlayer.getMediaPlayerController().freeze();
            }
        }
    }

    /**
     * Rebuilds the player stack from scratch. A retained ad player is reattached at index 0,
     * otherwise a new one is created, attached at once only in SDK mode. A retained content player
     * is re-added only in INITIAL state, because during an ad it stays detached until
     * resumeContentPlayer puts it back. Then the players resume, the checker starts, a deferred
     * playContent runs, and the pre-roll and schedule loads begin.
     */
    public void onResume() {
        videoPlayerLoaderController.onResume();
        scheduleController.onResume();

        playersContainer.removeAllViews();

        BaseInnerContainer containerInner = adRetainController.retainInnerView(context);
        if (containerInner != null) {
            adPlayer = (VideoInnerContainer) containerInner;
            adPlayer.setInnerListener(adInnerListener);
            adPlayer.setParamListener(innerParamListener);
            adPlayer.setFullscreenController(fullscreenController);
            addPlayerToView(adPlayer, 0);
        } else {
            if (contentPlayback != null) {
                preCreateAdPlayer();
            } else {
                iniAdPlayer();
            }
        }

        containerInner = contentRetainController.retainInnerView(context);
        if (containerInner != null) {
            contentPlayer = (VideoInnerContainer) containerInner;
            contentPlayer.setInnerListener(contentInnerListener);
            contentPlayer.setParamListener(innerParamListener);
            contentPlayer.setFullscreenController(fullscreenController);
            if (playerState == PlayerState.INITIAL) {
                addPlayerToView(contentPlayer, 1);
            }
        } else if (contentPlayback == null) {
            initContentPlayer();
        }

        // In external mode contentPlayer stays null, so the checker is started by onPlayStart
        // instead of here.
        if (contentPlayer != null) {
            contentPlayer.onResume();
            initProgressChecker();
            if (forcePlayContent) {
                playContent();
                forcePlayContent = false;
            }
        }

        if (adPlayer != null) {
            adPlayer.onResume();
        }

        // Without preloadAds the pre-roll is fetched on demand by tryToShowAd when playback
        // starts.
        if (preloadAds && preRollMasterTag != -1 && showPreRoll) {
            loadAd(preRollMasterTag, RollType.PREROLL);
        }

        if (schedule == null && midRollMasterTag != -1) {
            loadSchedule();
        }
    }

    /**
     * Stops SDK playback, the progress checker and both loaders. The external player is not paused
     * here.
     */
    public void onPause() {
        pauseContent();

        if (adPlayer != null) {
            adPlayer.onPause();
        }

        if (contentPlayer != null) {
            stopProgressChecker();
        }

        videoPlayerLoaderController.onPause();
        scheduleController.onPause();
    }

    /**
     * Releases both players; views, references and retain controllers are left in place.
     */
    public void onDestroy() {
        if (adPlayer != null) {
            adPlayer.destroy();
        }
        if (contentPlayer != null) {
            contentPlayer.destroy();
        }
    }

    private void removeViewByTag(ViewGroup container, String tag) {
        View v = container.findViewWithTag(tag);
        if (v != null) {
            container.removeView(v);
        }
    }

    /**
     * Ad settings close the player on completion and start muted, while content settings do
     * neither; both hide the close button. Banner size is the container's current pixel size, so
     * before layout it may be zero.
     */
    private VideoSettings prepareVideoSettings(AdformEnum.VideoPlayerType type) {
        VideoSettings videoSettings = new VideoSettings();
        if (type == AdformEnum.VideoPlayerType.AD_PLAYER) {
            videoSettings.setCloseOnComplete(true);
            videoSettings.setMuteOnInit(true);
        } else {
            videoSettings.setCloseOnComplete(false);
            videoSettings.setMuteOnInit(false);
        }
        videoSettings.setCloseButtonShowBehavior(VideoSettings.CloseButtonShowBehavior.HIDE);
        videoSettings.setBannerSize(new Dimen(container.getWidth(), container.getHeight()));

        return videoSettings;
    }

    /**
     * Method which is checking all cue points for duplicated identifiers.
     * <p/>
     * In case or more than one cue point with same identifier - IllegalStateException will be thrown.
     *
     * @param list - CuePointsData to be checked.
     */
    static void checkCuePoints(LinkedList<CuePoint> list) {
        // Each element is counted against the whole list, itself included, so a count above 1
        // means a duplicate. For identifiers [1, 2, 1], the first element counts 2 and the method
        // throws. An empty list passes; a null list fails on the loop.
        for (CuePoint cuePoint : list) {
            int countDuplicates = 0;
            for (CuePoint cuePointCompare : list) {
                if (cuePointCompare.getIdentifier() == cuePoint.getIdentifier()) {
                    countDuplicates++;
                }
            }

            if (countDuplicates > 1) {
                throw new IllegalStateException("More than one cue point with the same identifier");
            }
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * These MandatoryViewEvents methods route view changes and delayed callbacks to
     * playersContainer, so posted work runs on that view's UI thread.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        playersContainer.addView(child, index, layoutParams);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams layoutParams) {
        playersContainer.addView(child, layoutParams);
    }

    @Override
    public void removeView(View view) {
        playersContainer.removeView(view);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return playersContainer.postDelayed(action, delayMillis);
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        return playersContainer.removeCallbacks(action);
    }

    /**
     * Method to get mastertag id for preroll video.
     *
     * @return MasterTag id.
     */
    public int getPreRollMasterTag() {
        return preRollMasterTag;
    }

    /**
     * Method to get mastertag id for midroll video.
     *
     * @return MasterTag id.
     */
    public int getMidRollMasterTag() {
        return midRollMasterTag;
    }

    /**
     * Method to get mastertag id for postroll video.
     *
     * @return MasterTag id.
     */
    public int getPostRollMasterTag() {
        return postRollMasterTag;
    }

    /**
     * Getter for active roll.
     *
     * @return active roll which represents current roll being played
     */
    public RollType getActiveRoll() {
        return activeRoll;
    }

    /**
     * Method for getting videoUrl.
     *
     * @return video content url which will be played in player
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Records the roll, shows the spinner and freezes SDK content before choosing. Example: with a
     * preloaded MIDROLL cached and a PREROLL requested, the cache is discarded, state becomes
     * WAITING_FOR_AD and the pre-roll tag is loaded; loadListener then shows the result.
     */
    private void tryToShowAd(int mastertag, RollType rollType) {
        Log.debugWarning("tryToShowAd:" + rollType.toString());

        activeRoll = rollType;
        showProgress();
        freezeContentPlayer();
        if (loadedAd != null && loadedAd.getKey() == rollType) {
            showAd(loadedAd.getValue());
        } else {
            loadedAd = null;
            playerState = PlayerState.WAITING_FOR_AD;
            loadAd(mastertag, rollType);
        }
    }

    /**
     * Fully destroys the ad player, then rebuilds the stack. In SDK mode a fresh ad player sits at
     * index 0 under the content player, and content restarts only when autoplay is set and the
     * finished roll was not POSTROLL. The play call is delayed 100 ms after attaching the surface
     * and rechecks the controller. In external mode autoplay is not consulted: the host player
     * resumes unless the roll was POSTROLL.
     */
    private void resumeContentPlayer(boolean autoplay) {
        hideProgress();

        Log.debugWarning("resumeContentPlayer");
        destroyAdPlayer(true);
        playersContainer.removeAllViews();
        if (contentPlayback == null) {
            preCreateAdPlayer();
            addPlayerToView(adPlayer, 0);
            addPlayerToView(contentPlayer, 1);
            if (activeRoll != RollType.POSTROLL && autoplay) {
                if (contentPlayer.getMediaPlayerController() != null) {
                    contentPlayer.attachSurface();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (contentPlayer.getMediaPlayerController() != null) {
                                contentPlayer.getMediaPlayerController().play();
                            } else {
                                Log.debugWarning("error when resuming player");
                            }
                        }
                    }, 100);
                }
            }
        } else {
            if (activeRoll != RollType.POSTROLL) {
                Log.debugWarning("resuming external player");
                contentPlayback.playContent();
            }
            // The ad may have changed fullscreen, so the host player is told the controller's
            // current state.
            isFullscreen = fullscreenController.isFullscreen();
            contentPlayback.setFullscreen(isFullscreen);
        }
    }

    /**
     * Method for manually starting content playing in player.
     * <p/>
     * If the content player is not created yet, playback starts once it is.
     */
    public void playContent() {
        // Before onResume has created the content player, the request is remembered and honoured
        // by onResume.
        if (contentPlayer != null) {
            contentPlayer.play();
        } else {
            forcePlayContent = true;
        }
    }

    /**
     * Method for manually pausing content playing in player.
     */
    public void pauseContent() {
        if (contentPlayer != null) {
            contentPlayer.pause();
        }
    }

    /**
     * Method for getting state of player.
     *
     * @return PlayerState from one of the next values - INITIAL, WAITING_FOR_AD, SHOWING_AD.
     */
    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Method to save current instance of VideoPlayer.
     *
     * @param outState - bundle to put the state into.
     */
    public void onSaveInstanceState(Bundle outState) {
        // Live players are handed to the retain controllers so onResume can reattach them after
        // recreation; everything else goes into the bundle.
        if (contentPlayer != null) {
            contentRetainController.setInnerContainer(contentPlayer);
        }

        if (adPlayer != null) {
            adRetainController.setInnerContainer(adPlayer);
        }
        isFullscreen = fullscreenController.isFullscreen();

        outState.putSerializable(ADFORM_LOADED_AD, loadedAd);
        outState.putBoolean(ADFORM_SHOW_PREROLL, showPreRoll);
        outState.putBoolean(ADFORM_SHOW_POSTROLL, showPostRoll);
        outState.putSerializable(ADFORM_AD_RETAIN_CONTROLLER, contentRetainController);
        outState.putSerializable(ADFORM_CONTENT_RETAIN_CONTROLLER, adRetainController);
        outState.putBoolean(ADFORM_IS_FULLSCREEN, isFullscreen);
        outState.putSerializable(ADFORM_PLAYER_STATE, playerState);
        outState.putSerializable(ADFORM_ACTIVE_ROLL, activeRoll);
        outState.putSerializable(ADFORM_SCHEDULE, schedule);
        outState.putSerializable(ADFORM_CUE_POINTS, cuePoints);
    }

    /**
     * Method to restore current instance of VideoPlayer.
     *
     * @param savedInstanceState - bundle from which values will be restored.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // For onResume to reattach the retained players, this needs to run before it, because it
        // replaces both retain controllers with the restored ones.
        loadedAd = (AbstractMap.SimpleEntry<RollType, VASTRoot>) savedInstanceState.getSerializable(ADFORM_LOADED_AD);
        showPreRoll = savedInstanceState.getBoolean(ADFORM_SHOW_PREROLL);
        showPostRoll = savedInstanceState.getBoolean(ADFORM_SHOW_POSTROLL);

        contentRetainController = (RetainController) savedInstanceState.getSerializable(ADFORM_AD_RETAIN_CONTROLLER);
        adRetainController = (RetainController) savedInstanceState.getSerializable(ADFORM_CONTENT_RETAIN_CONTROLLER);

        isFullscreen = savedInstanceState.getBoolean(ADFORM_IS_FULLSCREEN);
        // Fullscreen is re-entered only when the ad retain controller can give back a player view.
        if (isFullscreen) {
            BaseInnerContainer innerContainer = adRetainController.retainInnerView(context);
            if (innerContainer != null) {
                fullscreenController.toggle();
            }
        }

        playerState = (PlayerState) savedInstanceState.getSerializable(ADFORM_PLAYER_STATE);
        activeRoll = (RollType) savedInstanceState.getSerializable(ADFORM_ACTIVE_ROLL);

        schedule = (VASTMidRollSchedule) savedInstanceState.getSerializable(ADFORM_SCHEDULE);
        // After the bundle has been parceled, the saved LinkedList may come back as an ArrayList,
        // so that case is copied into a new LinkedList.
        if (savedInstanceState.getSerializable(ADFORM_CUE_POINTS) instanceof ArrayList) {
            cuePoints = new LinkedList<CuePoint>((ArrayList<CuePoint>) savedInstanceState.getSerializable(ADFORM_CUE_POINTS));
        } else {
            cuePoints = (LinkedList<CuePoint>) savedInstanceState.getSerializable(ADFORM_CUE_POINTS);
        }
    }

    /**
     * PlayerEvents callback from the host's player; it only acts in external mode, where it
     * triggers the pre-roll (or a resume when none applies) and starts the progress checker.
     */
    @Override
    public void onPlayStart() {
        if (contentPlayback != null) {
            showPreRollAd();
            initProgressChecker();
        }
    }

    @Override
    public void onVideoPlaybackCompleted() {
        if (contentPlayback != null) {
            showPostRollAd();
            stopProgressChecker();
        }
    }

    private void initProgressChecker() {
        if (playTimeChecker != null) {
            playTimeChecker.startChecking();
        }
    }

    private void stopProgressChecker() {
        if (playTimeChecker != null) {
            playTimeChecker.stopChecking();
        }
    }

    /**
     * One-shot: showPostRoll is cleared after the attempt, so later completions do nothing until
     * reset.
     */
    private void showPostRollAd() {
        Log.debugWarning("showPostRollAd");
        if (showingAd) {
            Log.debugWarning("already showing ad");
            return;
        }

        if (postRollMasterTag != -1 && showPostRoll) {
            tryToShowAd(postRollMasterTag, RollType.POSTROLL);
            showPostRoll = false;
        }
    }

    /**
     * Runs on every content playback start. Once the pre-roll has been used or when none is
     * configured, it falls through to resumeContentPlayer(false), which rebuilds the views without
     * restarting SDK content but still resumes an external player.
     */
    private void showPreRollAd() {
        Log.debugWarning("showPreRollAd");
        if (showingAd) {
            Log.debugWarning("already showing ad");
            return;
        }

        if (preRollMasterTag != -1 && showPreRoll) {
            if (contentPlayback != null) {
                pauseExternalPlayer();
            }
            tryToShowAd(preRollMasterTag, RollType.PREROLL);
            showPreRoll = false;
        } else {
            resumeContentPlayer(false);
        }
    }

    /**
     * There is no one-shot flag here; when a mid-roll is due is decided by PlayTimeChecker from
     * the schedule and cue points.
     */
    private void showMidRollAd() {
        Log.debugWarning("showMidRollAd");
        if (showingAd) {
            Log.debugWarning("already showing ad");
            return;
        }

        if (midRollMasterTag != -1) {
            tryToShowAd(midRollMasterTag, RollType.MIDROLL);
            pauseExternalPlayer();
        }
    }

    /**
     * No-op in SDK mode. The pause is delayed 100 ms on mHandler, so the host player keeps running
     * briefly after an ad is requested.
     */
    private void pauseExternalPlayer() {
        if (contentPlayback == null) {
            return;
        }
        Log.debugWarning("pausing external player");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentPlayback.pauseContent();
            }
        }, 100);
    }

    /**
     * A success is always cached, so an ad preloaded in INITIAL state waits for the matching
     * tryToShowAd. The cache stays set while the ad plays and is cleared by resumeContentPlayer. A
     * failure while waiting skips the roll by resuming content with autoplay; other failures only
     * hide the spinner.
     */
    private final VideoPlayerLoaderController.LoadListener loadListener = new VideoPlayerLoaderController.LoadListener() {
        @Override
        public void onVASTLoadSuccess(RollType rollType, VASTRoot vastRoot) {
            loadedAd = new AbstractMap.SimpleEntry<RollType, VASTRoot>(rollType, vastRoot);
            if (playerState == PlayerState.WAITING_FOR_AD) {
                showAd(vastRoot);
            } else {
                hideProgress();
            }
        }

        @Override
        public void onLoadFail(String errorMessage) {
            if (playerState == PlayerState.WAITING_FOR_AD) {
                resumeContentPlayer(true);
            } else {
                hideProgress();
            }
        }
    };

    /**
     * The fullscreen controller acts on playersContainer, the layer that holds both players.
     */
    private final FullscreenController.Listener fullscreenListener = new FullscreenController.Listener() {
        @Override
        public View getView() {
            return playersContainer;
        }
    };

    /**
     * Content playback start triggers the pre-roll check and completion the post-roll check. The
     * prepared and playing events hide the spinner only when no ad load is in flight, so it stays
     * up while an ad is being fetched.
     */
    private final VideoInnerContainer.InnerListener contentInnerListener = new VideoInnerContainer.InnerListener() {
        @Override
        public void onReady(BaseInnerContainer innerContainer) {
            Log.debugWarning("contentInnerListener onReady");
        }

        @Override
        public void onPlaybackStart() {
            showPreRollAd();
        }

        @Override
        public void onPlaybackComplete(boolean abort) {
            showPostRollAd();
        }

        @Override
        public void onPrepared() {
            if (contentPlayerPreparedListener != null) {
                contentPlayerPreparedListener.onPrepared();
            }

            if (!videoPlayerLoaderController.isLoading()) {
                hideProgress();
            }
        }

        @Override
        public void onPlaying() {
            if (!videoPlayerLoaderController.isLoading()) {
                hideProgress();
            }
        }

        @Override
        public void onLoadFail(BaseInnerContainer innerContainer, String error) {

        }

        @Override
        public void onLoadComplete(BaseInnerContainer innerContainer) {

        }

        @Override
        public void onCloseClick(BaseInnerContainer innerContainer) {

        }
    };

    /**
     * Ad start sets showingAd and detaches the content player so only the ad is on screen;
     * resumeContentPlayer re-adds the content player. Ad completion clears the flag and state and
     * resumes content with autoplay.
     */
    private final VideoInnerContainer.InnerListener adInnerListener = new VideoInnerContainer.InnerListener() {
        @Override
        public void onReady(BaseInnerContainer innerContainer) {
            Log.debugWarning("adInnerListener onReady");
        }

        @Override
        public void onPlaybackStart() {
            Log.debugWarning("AD");
            showingAd = true;
            if (contentPlayer != null) {
                playersContainer.removeView(contentPlayer);
            }
        }

        @Override
        public void onPlaying() {
            hideProgress();
        }

        @Override
        public void onPlaybackComplete(boolean abort) {
            Log.debugWarning("AD");
            showingAd = false;
            playerState = PlayerState.INITIAL;
            resumeContentPlayer(true);
        }

        @Override
        public void onLoadFail(BaseInnerContainer innerContainer, String error) {

        }

        @Override
        public void onLoadComplete(BaseInnerContainer innerContainer) {

        }

        @Override
        public void onCloseClick(BaseInnerContainer innerContainer) {

        }

        @Override
        public void onPrepared() {

        }
    };

    /**
     * Shared by both players. It reports a fixed DEFAULT state and VIDEO placement, and gives the
     * screen size for both the maximum and the fullscreen size.
     */
    private final InnerParamListener innerParamListener = new InnerParamListener() {
        @Override
        public void onVisibilityReport(boolean visible) {
            // do nothing
        }

        @Override
        public AdformEnum.State getState() {
            return AdformEnum.State.DEFAULT;
        }

        @Override
        public AdformEnum.PlacementType getPlacementType() {
            return AdformEnum.PlacementType.VIDEO;
        }

        @Override
        public Dimen getMaxSize() {
            return Utils.pullScreenSize(context);
        }

        @Override
        public Dimen getFullScreenSize() {
            return Utils.pullScreenSize(context);
        }
    };

    /**
     * SDK-player mode: contentPlayback stays null, which selects the SDK branches throughout.
     */
    private VideoPlayer(final Context context, ViewGroup container, String url, AdformEnum.VideoPlayerSkinType skinType, int preRoll, int midRoll, int postRoll, boolean preloadAds, ContentPlayerPreparedListener contentPlayerPreparedListener, LinkedList<CuePoint> cuePoints, MidRollShowControl midRollShowControl) {
        this.context = context;
        this.videoUrl = url;
        this.container = container;
        this.skinType = skinType;
        this.preRollMasterTag = preRoll;
        this.midRollMasterTag = midRoll;
        this.postRollMasterTag = postRoll;
        this.preloadAds = preloadAds;
        this.contentPlayerPreparedListener = contentPlayerPreparedListener;
        this.cuePoints = cuePoints;
        this.midRollShowControl = midRollShowControl;

        init();
    }

    /**
     * External mode: videoUrl, skinType and contentPlayerPreparedListener stay null, and the
     * non-null contentPlayback selects the external branches.
     */
    private VideoPlayer(final Context context, ViewGroup container, int preRoll, int midRoll, int postRoll, boolean preloadAds, ContentPlayback contentPlayback, LinkedList<CuePoint> cuePoints, MidRollShowControl midRollShowControl) {
        this.context = context;
        this.container = container;
        this.preRollMasterTag = preRoll;
        this.midRollMasterTag = midRoll;
        this.postRollMasterTag = postRoll;
        this.preloadAds = preloadAds;
        this.contentPlayback = contentPlayback;
        this.cuePoints = cuePoints;
        this.midRollShowControl = midRollShowControl;

        init();
    }

    /**
     * Builder class for building VideoPlayer that controls an externally created player.
     *
     * @see Builder
     */
    public static class ExternalBuilder extends BaseBuilder<ExternalBuilder> {

        public ContentPlayback contentPlayback;

        /**
         * Method for setting contentPlayback object.
         * <p/>
         * This parameter is required, otherwise not valid argument exception will be thrown.
         *
         * @param contentPlayback ContentPlayback listener
         * @return Builder instance to continue building.
         */
        public ExternalBuilder setContentPlayback(ContentPlayback contentPlayback) {
            this.contentPlayback = contentPlayback;
            return this;
        }

        /**
         * Method for building VideoPlayer that controls an externally created player.
         *
         * @return VideoPlayer that is ready to be used.
         */
        @Override
        public VideoPlayer build() {
            // Shared validation and defaults run first, so a missing context or container is
            // reported before a missing contentPlayback.
            baseBuild();

            if (contentPlayback == null) {
                throw new IllegalArgumentException("contentPlayback can not be null");
            }

            return new VideoPlayer(context, container, preRollMasterTag, midRollMasterTag, postRollMasterTag, preloadAds, contentPlayback, cuePoints, midRollShowControl);
        }
    }

    /**
     * Builder class for building VideoPlayer with SDK created player instance.
     *
     * @see ExternalBuilder
     */
    public static class Builder extends BaseBuilder<Builder> {

        private String videoUrl;
        private AdformEnum.VideoPlayerSkinType skinType;
        private ContentPlayerPreparedListener contentPlayerPreparedListener;

        /**
         * Method for setting video url for player (eg. video content url that will be played in player).
         *
         * @param videoUrl - video url to play.
         * @return Builder instance to continue with building.
         */
        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        /**
         * Method for setting skin type.
         * <p/>
         * Default value is DEFAULT.
         *
         * @param skinType - AdformEnum.VideoPlayerSkinType that will be used for VideoPlayer skin type.
         * @return Builder instance to continue building
         */
        public Builder setSkinType(AdformEnum.VideoPlayerSkinType skinType) {
            this.skinType = skinType;
            return this;
        }

        /**
         * Listener to get content player preparation event
         *
         * @param listener ContentPlayerPreparedListener
         * @return Builder instance to continue building
         */
        public Builder setContentPlayerPreparedListener(ContentPlayerPreparedListener listener) {
            this.contentPlayerPreparedListener = listener;
            return this;
        }

        /**
         * Method for building VideoPlayer hosted on SDK side.
         *
         * @return VideoPlayer that is ready to be used.
         */
        @Override
        public VideoPlayer build() {
            // Requires a video URL and defaults the skin to DEFAULT when none was set.
            baseBuild();

            if (videoUrl == null) {
                throw new IllegalArgumentException("videoUrl can not be null");
            }

            if (skinType == null) {
                skinType = AdformEnum.VideoPlayerSkinType.DEFAULT;
            }

            return new VideoPlayer(context, container, videoUrl, skinType, preRollMasterTag, midRollMasterTag, postRollMasterTag, preloadAds, contentPlayerPreparedListener, cuePoints, midRollShowControl);
        }
    }

    /**
     * Abstract builder base class which specifies base api for all builder implementations.
     * <p/>
     * Builder providing ability to set all required setting to VideoPlayer.
     *
     * @param <T> returned type when setting any of parameter,
     *            used to get right builder type instance after calling any other than build method.
     */
    private static abstract class BaseBuilder<T extends BaseBuilder> {
        /**
         * Tags default to -1, which VideoPlayer treats as "roll disabled"; preloading is off
         * unless requested.
         */
        protected Context context;
        protected ViewGroup container;

        protected int preRollMasterTag = -1;
        protected int midRollMasterTag = -1;
        protected int postRollMasterTag = -1;
        protected boolean preloadAds = false;

        protected LinkedList<CuePoint> cuePoints;
        protected MidRollShowControl midRollShowControl;

        /**
         * Method for setting context.
         * <p/>
         * Context parameter is required, otherwise not valid argument exception will be thrown.
         *
         * @param context - Context
         * @return Builder instance to continue building.
         */
        public T setContext(Context context) {
            this.context = context;
            // Unchecked cast that holds only while each subclass passes itself as T, as
            // ExternalBuilder and Builder do.
            return (T) this;
        }

        /**
         * Method for setting preRollMasterTag parameter for roll scheduler with MasterTag type
         * this should have value other than -1 because using default value will not use any preroll validation and preroll will not work
         *
         * @param preRollMasterTag - Preroll MasterTag
         * @return Builder instance to continue building.
         */
        public T setPreRollMasterTag(int preRollMasterTag) {
            this.preRollMasterTag = preRollMasterTag;
            return (T) this;
        }

        /**
         * Method for setting midRollMasterTag parameter for roll scheduler with MasterTag type
         *
         * @param midRollMasterTag - Midroll MasterTag
         * @return Builder instance to continue building.
         */
        public T setMidRollMasterTag(int midRollMasterTag) {
            this.midRollMasterTag = midRollMasterTag;
            return (T) this;
        }

        /**
         * Method for setting postRollMasterTag parameter for roll scheduler with MasterTag type
         * this should have value other than -1 because using default value will not use any postroll validation and postroll will not work
         *
         * @param postRollMasterTag - Postroll MasterTag
         * @return Builder instance to continue building.
         */
        public T setPostRollMasterTag(int postRollMasterTag) {
            this.postRollMasterTag = postRollMasterTag;
            return (T) this;
        }

        /**
         * Method for setting preloading ads param.
         *
         * @param preloadAds - Indicates ad preloading. False by default.
         * @return Builder instance to continue building.
         */
        public T setPreloadAds(boolean preloadAds) {
            this.preloadAds = preloadAds;
            return (T) this;
        }

        /**
         * Method for setting container viewgroup where elements will be added.
         * <p/>
         * Container is required, otherwise not valid argument exception will be thrown.
         *
         * @param container - place where to add view
         * @return Builder instance to continue building.
         */
        public T setContainer(ViewGroup container) {
            this.container = container;
            return (T) this;
        }

        /**
         * Method for setting cue points for midroll option in scheduler to work properly.
         *
         * @param cuePoints - CuePointsData with list of cue points
         * @return Builder instance to continue building.
         */
        public T setCuePoints(LinkedList<CuePoint> cuePoints) {
            this.cuePoints = cuePoints;
            return (T) this;
        }

        /**
         * Interface with method for determining whether to show mid roll or not
         *
         * @param midRollShowControl interface
         * @return Builder instance to continue building
         */
        public T setMidRollShowControl(MidRollShowControl midRollShowControl) {
            this.midRollShowControl = midRollShowControl;
            return (T) this;
        }

        /**
         * VideoPlayer built method which is shared between all types of builders.
         */
        protected T baseBuild() {
            // Throws IllegalArgumentException for a missing context or container, and
            // IllegalStateException for duplicate cue-point identifiers. It writes its defaults
            // (an empty cue list and an always-true mid-roll control) back into the builder's
            // fields, so VideoPlayer never receives null for either.
            if (context == null) {
                throw new IllegalArgumentException("context can not be null");
            }

            if (container == null) {
                throw new IllegalArgumentException("container can not be null");
            }

            if (cuePoints == null) {
                cuePoints = new LinkedList<CuePoint>();
            } else {
                checkCuePoints(cuePoints);
            }

            if (midRollShowControl == null) {
                midRollShowControl = new MidRollShowControl() {
                    @Override
                    public boolean showMidRoll() {
                        return true;
                    }
                };
            }
            return (T) this;
        }

        /**
         * Each subclass calls baseBuild before checking its own required fields.
         */
        abstract VideoPlayer build();

    }

}
