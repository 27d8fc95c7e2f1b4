/*
 * Provides a rounded black overlay that tracks a MediaController.MediaPlayerControl. show and hide
 * switch the view between VISIBLE and GONE and keep mShowing in step. While the controls are
 * showing and the player is playing, refreshProgress schedules SHOW_PROGRESS messages on a weakly
 * referencing Handler. Each message fires at the next whole second of playback and reschedules
 * itself. Key events toggle play and pause or stop playback, and replay seeks to the start. Pause,
 * unpause and replay listeners are notified along the way. With no player set, the player actions
 * do nothing.
 */
package com.ixridor.sdk.containers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.ixridor.sdk.network.utils.Log;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class MediaControlContainer extends FrameLayout {

    /**
     * Stays null until setMediaPlayer; every use is guarded by a null check.
     */
    private MediaController.MediaPlayerControl mPlayer;
    private boolean mShowing;

    /**
     * Message code for the once-per-second progress refresh loop.
     */
    private static final int SHOW_PROGRESS = 2;
    /**
     * Shared buffer that mFormatter writes into; stringForTime clears it before each format.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    private Context mContext;

    private ResourceHandler mHandler = new ResourceHandler(this);

    public interface OnPauseListener {
        void onVideoPause();
    }

    public interface OnUnpauseListener {
        void onVideoUnpause();
    }

    public interface OnReplayListener {
        void onVideoReplay();
    }

    private OnPauseListener mOnPauseListener;
    private OnUnpauseListener mOnUnpauseListener;
    private OnReplayListener mOnReplayListener;

    /**
     * Holds the container only through a WeakReference, so pending delayed messages do not keep it
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class ResourceHandler extends Handler {
        private final WeakReference<MediaControlContainer> mController;

        public ResourceHandler(MediaControlContainer controls) {
            this.mController = new WeakReference<MediaControlContainer>(controls);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaControlContainer controls = mController.get();
            if (controls != null) {
                controls.handleMessage(msg);
            }
        }
    }

    public MediaControlContainer(Context context) {
        super(context);
        setVisibility(GONE);
        // The flag starts false to match the GONE view, so the first show() makes the controls
        // visible.
        mShowing = false;
        mContext = context;
        mFormatBuilder = new StringBuilder();
        // Times are formatted with the device's default locale.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        GradientDrawable shape = new GradientDrawable();
        // A 6dp corner radius becomes pixels for the current density, for example 12 pixels at
        // density 2.0.
        int cornerDimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        shape.setCornerRadius(cornerDimen);
        shape.setColor(0xFF000000);
        setBackgroundDrawable(shape);

        Log.d("MediaController created");
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    /**
     * Only the first call changes visibility, but every call refreshes progress, which restarts
     * the tick loop when playing.
     */
    public void show() {
        if (!mShowing) {
            setVisibility(VISIBLE);
            mShowing = true;
            Log.d("Change Visibility");
        }
        refreshProgress();
    }

    /**
     * Check whether the controls graphical elements are showing to the user
     *
     * @return The controls graphical elements showing/hiding state
     */
    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Hides the controls graphical elements from the user without ending the media
     * player task
     */
    public void hide() {
        Log.d("HIDE");
        if (mShowing) {
            Log.d("Hide change visibility");
            // Removing the pending SHOW_PROGRESS message stops the refresh loop while hidden.
            mHandler.removeMessages(SHOW_PROGRESS);
            setVisibility(GONE);
            mShowing = false;
        }
    }

    /**
     * The player restarts from 0 and the refresh reschedules. The replay listener is notified even
     * when no player is set.
     */
    public void replay() {
        if (mPlayer != null) {
            mPlayer.seekTo(0);
            mPlayer.start();
        }
        refreshProgress();

        if (mOnReplayListener != null) {
            mOnReplayListener.onVideoReplay();
        }
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            // Each SHOW_PROGRESS message refreshes progress, and the refresh queues the next
            // message, forming a loop that runs while the controls are showing and the player is
            // playing.
            case SHOW_PROGRESS: {
                refreshProgress();
            }

        }
    }

    /**
     * For example, 3725000 ms gives 3725 s, that is 1 h 2 min 5 s, formatted as "1:02:05"; 65000
     * ms gives "01:05"; 5000 ms gives "0:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else if (minutes > 0) {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        } else {
            return mFormatter.format("0:%02d", seconds).toString();
        }

    }

    /**
     * Returns the playback position in milliseconds, or 0 with no player.
     */
    private int setProgress() {
        if (mPlayer == null) {
            return 0;
        }

        int position = mPlayer.getCurrentPosition();
        mPlayer.getDuration();

        return position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu, call and end-call keys skip this handling and go straight to the
        // superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL) {

            // Headset hook and play/pause toggle playback and consume the key. Media stop pauses
            // only when playing, then still falls through to the superclass.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                doPauseResume();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();

                    if (mOnPauseListener != null) {
                        mOnPauseListener.onVideoPause();
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A playing player pauses and notifies the pause listener; otherwise it starts and notifies
     * the unpause listener.
     */
    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            mPlayer.pause();

            if (mOnPauseListener != null) {
                mOnPauseListener.onVideoPause();
            }
        } else {
            mPlayer.start();

            if (mOnUnpauseListener != null) {
                mOnUnpauseListener.onVideoUnpause();
            }
        }
    }

    public void onStart() {
        refreshProgress();
    }

    /**
     * The delay lands on the next whole second of playback: a position of 2350 ms waits 650 ms.
     * Removing the earlier message first keeps only one message queued.
     */
    private void refreshProgress() {
        if (mShowing) {
            int pos = setProgress();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.removeMessages(SHOW_PROGRESS);
                Message msg = mHandler.obtainMessage(SHOW_PROGRESS);
                mHandler.sendMessageDelayed(msg, 1000 - (pos % 1000));
            }
        }
    }

    /**
     * Pausing brings the controls into view.
     */
    public void onPause() {
        show();
    }

    /**
     * Register a callback to be invoked when media should be paused.
     *
     * @param listener
     *            The callback that will be run.
     */
    public void setOnPauseListener(OnPauseListener listener) {
        mOnPauseListener = listener;
    }

    /**
     * Register a callback to be invoked when media should be resumed from pause.
     *
     * @param listener
     *            The callback that will be run.
     */
    public void setOnUnpauseListener(OnUnpauseListener listener) {
        mOnUnpauseListener = listener;
    }

    /**
     * Called by replay after the player has been restarted.
     */
    public void setOnReplayListener(OnReplayListener listener) {
        mOnReplayListener = listener;
    }
}
