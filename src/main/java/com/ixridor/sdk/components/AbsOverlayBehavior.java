/*
 * Holds the overlay's control views, turns their touches and clicks into calls on the overlay
 * listener, and lets the handle methods push player state back into those views. initComponents
 * must run first: the view fields stay null until it does, so initShowRules and getComponentList
 * before then see only nulls. Because initShowRules keys views by id, a skip button without an id
 * gets a generated one. The listener fields are read only when a callback fires, so they can be
 * set before or after binding, and a null listener makes the controls do nothing.
 */
package com.ixridor.sdk.components;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixridor.adform_advertising_sdk.R;
import com.ixridor.sdk.controllers.AbsOverlayController;
import com.ixridor.sdk.controllers.MediaPlayerController;
import com.ixridor.sdk.controllers.VideoOverlayController;
import com.ixridor.sdk.network.entities.AdformEnum;

import java.util.Locale;

/**
 * The video player's controls: binds the views of the overlay layout and the skip button to the
 * overlay listener, shows the player's state, time, sound and fullscreen, and tells which view
 * follows which show rule. Subclasses pick the layout and the rules.
 */
public abstract class AbsOverlayBehavior {
    /**
     * Fixed per instance; AD_PLAYER is the only type that gets a disabled seek bar in
     * initComponents.
     */
    protected final AdformEnum.VideoPlayerType playerType;
    /**
     * Read at click time, so replacing or clearing it takes effect on the next click without
     * binding again.
     */
    protected VideoOverlayController.Listener overlayListener;
    protected OptionalEventListener optionalEventListener;

    /**
     * These fields stay null until initComponents runs; the handle methods check them for null
     * before use.
     */
    protected View background;
    protected ImageButton playButton;
    protected TextView startTime;
    protected SeekBar seekBar;
    protected TextView endTime;
    protected ImageButton audioButton;
    protected ImageButton fullscreenButton;
    protected Button skipButton;

    public AbsOverlayBehavior(AdformEnum.VideoPlayerType playerType) {
        this.playerType = playerType;
    }

    /**
     * Gets every raw touch on the background but cannot consume it, because the touch listener
     * always returns false.
     */
    public interface OptionalEventListener {
        void onTouchEvent(MotionEvent event);
    }

    public int getOverlayLayout() {
        return R.layout.adform_video_overlay;
    }

    /** Binds the views of the inflated overlay layout, and the skip button, to the listener. */
    @SuppressLint("ClickableViewAccessibility")
    public void initComponents(ViewGroup container, Button customActionButton) {
        // The layout must contain the background, play, seek, audio and fullscreen ids, since
        // listeners are set on those views below without a null check.
        background = container.findViewById(R.id.adform_overlay_background);
        playButton = container.findViewById(R.id.adform_overlay_play);
        startTime = container.findViewById(R.id.adform_overlay_start_time);
        seekBar = container.findViewById(R.id.adform_overlay_seek);
        endTime = container.findViewById(R.id.adform_overlay_end_time);
        audioButton = container.findViewById(R.id.adform_overlay_audio);
        fullscreenButton = container.findViewById(R.id.adform_overlay_fullscreen);
        skipButton = customActionButton;
        // bind() keys the rule map by view id, so a button with NO_ID needs a generated id to get
        // its own entry.
        if (skipButton != null && skipButton.getId() == View.NO_ID) {
            skipButton.setId(View.generateViewId());
        }

        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (optionalEventListener != null) optionalEventListener.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the background's own touch
                // handling still runs after the listener sees it.
                return false;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlayListener != null) overlayListener.onPlayPauseToggle();
            }
        });
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlayListener != null) overlayListener.onAudioToggle();
            }
        });
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlayListener != null) overlayListener.onFullscreen();
            }
        });
        if (skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overlayListener != null) overlayListener.onSkipPress();
                }
            });
        }
        // An ad can not be sought.
        seekBar.setEnabled(playerType != AdformEnum.VideoPlayerType.AD_PLAYER);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags are forwarded; progress set by handleTime also fires this
                // callback and would otherwise come back as a seek request.
                if (fromUser && overlayListener != null) overlayListener.onSeekbarChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** Binds view ids to the show rules they follow; views left out are hidden. */
    public abstract void initShowRules(SparseArray<AbsOverlayController.ViewShowRule> viewRuleBind);

    /**
     * A null view, such as an absent skip button, gets no entry and is therefore left hidden.
     */
    protected void bind(SparseArray<AbsOverlayController.ViewShowRule> viewRuleBind, View view, AbsOverlayController.ViewShowRule rule) {
        if (view != null) viewRuleBind.put(view.getId(), rule);
    }

    public View[] getComponentList() {
        // The array can contain nulls: skipButton is null when no custom button was passed, and
        // every entry is null before initComponents.
        return new View[]{background, playButton, startTime, seekBar, endTime, audioButton, fullscreenButton, skipButton};
    }

    public void setOverlayListener(VideoOverlayController.Listener overlayListener) {
        this.overlayListener = overlayListener;
    }

    public void setOptionalEventListener(OptionalEventListener optionalEventListener) {
        this.optionalEventListener = optionalEventListener;
    }

    /**
     * The pause icon shows only in the PLAYING state; every other state, paused or not, shows the
     * play icon.
     */
    public void handleMediaControllerState(MediaPlayerController.MPState state) {
        if (playButton == null) return;
        playButton.setImageResource(state == MediaPlayerController.MPState.PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Position and duration in milliseconds. */
    public void handleTime(long position, long duration) {
        if (seekBar != null) {
            // The seek bar works in milliseconds. Max is set before progress so the new position
            // is not clamped to the previous maximum.
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) position);
        }
        if (startTime != null) startTime.setText(formatTime(position));
        if (endTime != null) endTime.setText(formatTime(duration));
    }

    public void handleAudio(boolean isMute) {
        if (audioButton == null) return;
        // The muted icon shows while isMute is true; otherwise the sound-on icon shows.
        audioButton.setImageResource(isMute
                ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    public void handleFullscreen(boolean isFullscreen) {
        if (fullscreenButton == null) return;
        fullscreenButton.setImageResource(isFullscreen
                ? android.R.drawable.ic_menu_zoom : android.R.drawable.ic_menu_crop);
    }

    /**
     * Negative input is clamped to 0 and minutes never roll into hours: 125400 ms gives "2:05",
     * 3700000 ms gives "61:40", -5 gives "0:00". Locale.US keeps the digits ASCII.
     */
    private static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
