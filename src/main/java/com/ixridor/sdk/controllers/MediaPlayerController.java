/*
 * Wraps one android MediaPlayer that plays a single VAST media object on a surface supplied by a
 * SurfaceListener. prepare builds the player asynchronously, and play, pause and the surface
 * callbacks move it through the MPState values. setState keeps state, the Listener and the
 * MediaPlayerSeekUpdater in step. The forcePlay flag remembers a play request made before the
 * player or surface is ready, so onPrepared or onSurfaceStateChange(CREATED) can start playback
 * later. Errors release the player, and a later CREATED surface prepares it again from the stored
 * media object.
 */
package com.ixridor.sdk.controllers;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixridor.sdk.entities.SurfaceState;
import com.ixridor.sdk.entities.VASTMediaObject;
import com.ixridor.sdk.network.utils.Log;

import java.io.IOException;
import java.io.Serializable;

public class MediaPlayerController implements Serializable, Comparable<MediaPlayerController>
{
    final public static boolean DEBUG = true;

    /**
     * Volume used for both channels: 1 is audible and 0 is muted; isAudio tests for 1.
     */
    private int vol  = 1;

    public interface Listener
    {
        void onVideoSizeUpdate(int width, int height);

        void onAudioUpdate(boolean isAudio);

        void onStateChange(MPState state);

        void onTimerUpdate(long currentTime, long duration);
    }

    public interface SurfaceListener
    {
        SurfaceState getSurfaceState();

        SurfaceHolder getSurfaceHolder();

        SurfaceView getSurfaceView();
    }

    /**
     * Set by freeze, cleared by play, and otherwise only read through isFreezed.
     */
    private boolean freezed;

    /**
     * Changed only through setState, which also informs the listener and the seek updater.
     */
    MediaPlayerController.MPState state = MediaPlayerController.MPState.IDLE;

     transient Listener listener;
     transient SurfaceListener surfaceListener;
     transient MediaPlayer mediaPlayer;

     VASTMediaObject mediaObject;

     /**
      * Declared before seekUpdater, so it is already assigned when seekUpdater's initializer
      * receives it. The updater calls it from a java.util.Timer background thread, so
      * onTimerUpdate runs off the main thread, with values in milliseconds.
      */
     final MediaPlayerSeekUpdater.Listener seekUpdateListener = new MediaPlayerSeekUpdater.Listener()
    {
        @Override
        public void onSeekUpdate()
        {
            if (mediaPlayer == null) return;

            if (listener != null) listener.onTimerUpdate(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        }
    };

    /**
     * Records a pending play request: play sets it and pause clears it. onPrepared and a newly
     * created surface start playback only while it is true.
     */
    private boolean forcePlay;

     transient MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer)
        {
            // Playback starts at prepare time only if play was requested and the surface already
            // exists; otherwise onSurfaceStateChange(CREATED) starts it later.
            setState(MediaPlayerController.MPState.PREPARED);

            if (MediaPlayerController.this.surfaceListener == null) return;

            if (MediaPlayerController.this.surfaceListener.getSurfaceState() != SurfaceState.CREATED) return;

            if (forcePlay) play();
        }
    };

     transient MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            setState(MediaPlayerController.MPState.PLAYBACK_COMPLETE);
        }
    };

     transient MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            Log.debugError("Error!");

            // destroy runs before ERROR is set, so the destroy inside setState(ERROR) finds the
            // player already null. Returning true marks the error as handled.
            destroy();
            setState(MediaPlayerController.MPState.ERROR);

            return true;
        }
    };

     transient MediaPlayer.OnVideoSizeChangedListener sizeChangeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
        {
            com.ixridor.sdk.network.utils.Log.d("Size:"+width+" / "+height);
            if (MediaPlayerController.this.listener != null) MediaPlayerController.this.listener.onVideoSizeUpdate(width, height);
        }
    };

     transient MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra)
        {
            Log.debugError("Info:"+extra);

            return false;
        }
    };

    final transient MediaPlayerSeekUpdater seekUpdater = new MediaPlayerSeekUpdater(seekUpdateListener);

    public void prepare(VASTMediaObject mediaObject)
    {
        // A null object leaves the current player and stored media as they were.
        if (mediaObject == null)
            return;

        this.mediaObject = mediaObject;

        // createMediaPlayer releases any previous player first; it returns null on failure and
        // leaves the state at ERROR.
        mediaPlayer = createMediaPlayer();
    }

    public void pause()
    {
        // Cleared even when no player exists, so a prepare still in progress will not start
        // playback when it finishes.
        forcePlay = false;
        if (mediaPlayer == null) return;

        // While preparing there is nothing to pause; clearing forcePlay is enough to stop the
        // automatic start.
        if (state == MediaPlayerController.MPState.PREPARING) return;

        if (state == MediaPlayerController.MPState.PLAYING)
            mediaPlayer.pause();

        // In every other state the display is detached and PAUSED is reported, even if the player
        // was not playing.
        mediaPlayer.setDisplay(null);

        setState(MediaPlayerController.MPState.PAUSED);
    }

    /**
     freeze player in one state
     */
    public void freeze()
    {
        this.freezed = true;
        pause();
    }

    public void play()
    {
        Log.debugError("MediaPlayerController play() - 1");
        Log.debugError("MediaPlayerController state:" + state.toString());

        freezed = false;
        forcePlay = true;
        if (mediaPlayer == null)
            return;

        // Only PREPARED or PAUSED can start; from any other state the request waits in forcePlay.
        if (state != MediaPlayerController.MPState.PAUSED && state != MediaPlayerController.MPState.PREPARED)
            return;

        // surfaceListener must already be set. Without a created surface the call returns and
        // waits for onSurfaceStateChange(CREATED).
        if (surfaceListener.getSurfaceState() != SurfaceState.CREATED) {
            Log.debugError("MediaPlayerController surface error [video]");
            return;
        }

        Log.debugError("MediaPlayerController play() - 2");

        mediaPlayer.setDisplay(surfaceListener.getSurfaceHolder());

        mediaPlayer.start();

        setState(MPState.PLAYING);
    }

    public int getDuration()
    {
        if (mediaPlayer == null)
            return -1;

        // Gives -1 unless the state is PLAYING or PAUSED, including while PREPARED.
        if (state != MediaPlayerController.MPState.PLAYING)
            if (state != MediaPlayerController.MPState.PAUSED)
                return -1;

        return mediaPlayer.getDuration();
    }

    public int getCurrentTimePosition()
    {
        if (mediaPlayer == null)
            return -1;

        if (state != MediaPlayerController.MPState.PLAYING)
            if (state != MediaPlayerController.MPState.PAUSED)
                return -1;

        return mediaPlayer.getCurrentPosition();
    }

    public void changeProgress(int progress) {
        if (mediaPlayer == null) return;

        // progress is a percentage: with a 40000 ms duration and progress 25, the seek goes to
        // 40000*25/100 = 10000 ms. Zero seeks to the start in any state; other values are ignored
        // unless PLAYING.
        if (progress == 0) {
            mediaPlayer.seekTo(0);
        } else if (state == MPState.PLAYING) {
            mediaPlayer.seekTo(mediaPlayer.getDuration() * progress / 100);
        }

    }

    public void destroy()
    {
        Log.debugError(DEBUG,"video destroy");

        if(mediaPlayer != null)
        {
            // The timer stops before release, so no further onTimerUpdate call reads this player.
            seekUpdater.destroy();

            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // Reported as PLAYBACK_COMPLETE even when playback was cut short.
            setState(MPState.PLAYBACK_COMPLETE);
        }
    }

     MediaPlayer createMediaPlayer()
    {
        // Any existing player is released before PREPARING is entered; PREPARED arrives later
        // through preparedListener.
        destroy();
        setState(MediaPlayerController.MPState.PREPARING);

        MediaPlayer mp = null;
        try
        {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(preparedListener);
            mp.setOnErrorListener(errorListener);
            mp.setOnCompletionListener(completionListener);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(mediaObject.getUrl());
            mp.setOnVideoSizeChangedListener(sizeChangeListener);
            mp.prepareAsync();

            return mp;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }

        // mp may already exist when setDataSource or prepareAsync throws, so it is released before
        // the state goes to ERROR.
        if (mp != null) mp.release();

        setState(MediaPlayerController.MPState.ERROR);

        return null;
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onSurfaceStateChange(SurfaceState state) {

        switch (state) {
            case CREATED:
                switch (this.state) {
                    // IDLE or ERROR means there is no usable player, so a new one is prepared from
                    // the stored media object.
                    case IDLE:
                    case ERROR: {
                        if (mediaObject != null) {
                            prepare(mediaObject);
                        }
                        break;
                    }
                    case PLAYING:
                        break;
                    case PREPARED:
                        if (forcePlay) play();
                        break;
                    // A paused player resumes as soon as a surface exists, because play is called
                    // here without checking forcePlay.
                    case PAUSED:
                        play();
                        break;
                    default:
                        break;
                }
                break;
            case DESTROYED:
                switch (this.state) {
                    case PREPARING:
                        // Released without destroy(), whose PLAYBACK_COMPLETE would end the item;
                        // IDLE lets the next CREATED prepare it again.
                        if (mediaPlayer != null) mediaPlayer.release();
                        mediaPlayer = null;
                        setState(MPState.IDLE);
                        break;
                    // Finished or failed players are released, while PREPARED and PAUSED keep
                    // their player through the surface loss.
                    case IDLE:
                    case ERROR:
                    case PLAYBACK_COMPLETE:
                        destroy();
                        break;
                    // Pausing detaches the display and moves to PAUSED, so the next CREATED
                    // resumes playback.
                    case PLAYING:
                        pause();
                        break;
                }
                break;
        }
    }

    public int getWidth()
    {
        if(mediaPlayer == null) return 0;

        return this.mediaPlayer.getVideoWidth();
    }

    public int getHeight()
    {
        if(mediaPlayer == null) return 0;

        return mediaPlayer.getVideoHeight();
    }

    public MediaPlayerController.MPState getState() {
        return state;
    }

    public boolean isFreezed() {
        return freezed;
    }

    public enum MPState
    {
        ERROR(-1),
        IDLE(0),
        PREPARING(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4),
        PLAYBACK_COMPLETE(5);

        private int value;

        MPState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps getValue numbers back to states: 3 gives PLAYING, and an unknown value such as 9
         * gives defaultState.
         */
        public static MPState parseType(int value, MPState defaultState) {
            switch (value) {
                case -1:
                    return ERROR;
                case 0:
                    return IDLE;
                case 1:
                    return PREPARING;
                case 2:
                    return PREPARED;
                case 3:
                    return PLAYING;
                case 4:
                    return PAUSED;
                case 5:
                    return PLAYBACK_COMPLETE;
            }
            return defaultState;
        }
    }

    private void setState(MediaPlayerController.MPState state)
    {
        Log.debugError("video state: " + state.name());

        // Repeating the current state does nothing, so listeners are not notified twice and a
        // running PLAYING timer is not restarted.
        if (this.state == state) return;

        this.state = state;

        // Entering ERROR also releases the player through destroy.
        if (state == MediaPlayerController.MPState.ERROR)
            destroy();

        if (listener != null) listener.onStateChange(state);

        // The updater runs its one-second timer only while the state is PLAYING.
        seekUpdater.setState(state);

        Log.debugError(DEBUG, "State:"+state.name());
    }

    public VASTMediaObject getMediaObject()
    {
        return mediaObject;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public boolean isAudio() {
        return vol == 1;
    }

    /**
     * Needs an existing player; mutes both channels and reports isAudio as false.
     */
    public void toggleOff() {
        vol = 0;
        mediaPlayer.setVolume(vol, vol);
        if (listener != null) listener.onAudioUpdate(isAudio());
    }

    public void toggleAudio() {
        // Switches between 1 and 0, so audible becomes muted and muted becomes audible.
        vol = vol == 1 ? 0:1;
        mediaPlayer.setVolume(vol, vol);
        if (listener != null) listener.onAudioUpdate(isAudio());
    }

    @Override
    public int compareTo(MediaPlayerController another) {

        return 0;
    }

}
