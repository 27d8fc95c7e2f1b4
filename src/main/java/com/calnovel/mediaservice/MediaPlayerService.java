/*
 * Wraps a single MediaPlayer in a service. play loads an episode with prepareAsync, onPrepared
 * starts it and reports its length, and a main-looper Handler then reports the position every
 * second until the player is released. Commands come from onStartCommand, from bound clients
 * through LocalBinder, or through commandReceiver, and all of them go through play, pause, seekTo
 * and stop. The fields mediaPlayer, media, prepared and playbackStatus are the shared state.
 * prepared gates every call that needs a ready player, and releasePlayer resets all of them but
 * media.
 */
package com.calnovel.mediaservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.calnovel.dto.PodkastItem;

import java.io.IOException;

/**
 * Plays one podcast episode at a time. Started and bound with the episode as the "media" extra;
 * afterwards the screens steer it with the PlayNewAndPauseAndStopAudio broadcast, whose
 * "play_stop_audio" extra is play_new_audio (with "media"), pause_audio, stop_audio or
 * seek_to_audio (with "seek_to_audio", in milliseconds). It tells the screens what happens with
 * the ACTION_* broadcasts, each carrying the episode's "audio_url"; ACTION_SEEK_MAX and
 * ACTION_SEEK_PROGRESS_UPDATE also carry "seek_max" (the length) and "seek_progress" (the
 * position), both in milliseconds, and the progress update carries "pause".
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * The action the screens send commands on. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private static final String Broadcast_PLAY_NEW_PAUSE_AND_STOP_AUDIO = "com.valdioveliu.valdio.audioplayer.PlayNewAndPauseAndStopAudio";

    private static final String ACTION_SEEK_MAX = "com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX";
    private static final String ACTION_SEEK_PROGRESS_UPDATE = "com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE";
    private static final String ACTION_STOP = "com.calnovel.mediaservice.audioplayer.ACTION_STOP";
    private static final String ACTION_PLAY = "com.calnovel.mediaservice.audioplayer.ACTION_PLAY";
    private static final String ACTION_PAUSE = "com.calnovel.mediaservice.audioplayer.ACTION_PAUSE";
    private static final String ACTION_CHANGE_AUDIO = "com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO";

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final String TAG = getClass().getSimpleName();
    private final IBinder binder = new LocalBinder();
    /**
     * Uses the main looper, so progress updates run on the main thread alongside the command
     * receiver's onReceive.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    private PodkastItem media;
    private PlaybackStatus playbackStatus;
    /**
     * True only between onPrepared and the next releasePlayer. MediaPlayer calls such as pause,
     * seekTo and getDuration are only valid in that window.
     */
    private boolean prepared = false;

    /**
     * Reposts itself every second while prepared, including while paused, when it sends pause =
     * true. Once prepared turns false the chain ends on its next run; removeCallbacks ends it
     * sooner.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                Intent intent = audioIntent(ACTION_SEEK_PROGRESS_UPDATE);
                intent.putExtra("seek_progress", mediaPlayer.getCurrentPosition());
                intent.putExtra("seek_max", mediaPlayer.getDuration());
                intent.putExtra("pause", playbackStatus != PlaybackStatus.PLAYING);
                sendBroadcast(intent);
                progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or unknown command is ignored.
            String command = intent.getStringExtra("play_stop_audio");
            if (command == null) {
                return;
            }
            switch (command) {
                case "play_new_audio":
                    PodkastItem item = intent.getParcelableExtra("media");
                    if (item != null) {
                        play(item);
                    }
                    break;
                case "pause_audio":
                    pause();
                    break;
                case "stop_audio":
                    stop();
                    break;
                case "seek_to_audio":
                    // A missing position seeks to 0, the start of the episode.
                    seekTo(intent.getIntExtra("seek_to_audio", 0));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hands bound clients in the same process the service instance itself, so they call its public
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(commandReceiver, new IntentFilter(Broadcast_PLAY_NEW_PAUSE_AND_STOP_AUDIO));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            PodkastItem item = intent.getParcelableExtra("media");
            if (item != null) {
                play(item);
            }
        }
        // If the system kills the service, it is not restarted unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        progressHandler.removeCallbacks(progressRunnable);
        unregisterReceiver(commandReceiver);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Resumes the episode when it is the paused one; otherwise drops the current episode and
     * loads the given one, which starts once it is prepared.
     */
    public void play(PodkastItem item) {
        // With the same URL and a prepared player, this only resumes or re-announces ACTION_PLAY.
        // A matching episode that is still preparing fails the prepared test and is loaded again
        // from scratch.
        if (mediaPlayer != null && prepared && media != null && item.getAudio_url().equals(media.getAudio_url())) {
            if (playbackStatus != PlaybackStatus.PLAYING) {
                mediaPlayer.start();
                playbackStatus = PlaybackStatus.PLAYING;
                startProgress();
            }
            sendBroadcast(audioIntent(ACTION_PLAY));
            return;
        }
        // Read before releasePlayer and the new assignment. ACTION_CHANGE_AUDIO goes out only when
        // an earlier episode existed, and only after media = item, so it carries the new URL.
        boolean change = media != null;
        releasePlayer();
        media = item;
        if (change) {
            sendBroadcast(audioIntent(ACTION_CHANGE_AUDIO));
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(item.getAudio_url());
            // Returns at once; onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "cannot play " + item.getAudio_url(), e);
            // A source that cannot be set ends the whole service through stop, the same as a
            // player error.
            stop();
        }
    }

    public void pause() {
        // Does nothing unless playing, so a repeated pause sends no second ACTION_PAUSE.
        if (mediaPlayer != null && prepared && playbackStatus == PlaybackStatus.PLAYING) {
            mediaPlayer.pause();
            playbackStatus = PlaybackStatus.PAUSED;
            sendBroadcast(audioIntent(ACTION_PAUSE));
        }
    }

    public void seekTo(int position) {
        // Seeks sent before preparation are dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Ends playback, tells the screens, and ends the service.
     */
    public void stop() {
        progressHandler.removeCallbacks(progressRunnable);
        // Built before media is cleared, so ACTION_STOP still names the stopped episode; after the
        // clear, audioIntent would put an empty URL.
        Intent intent = audioIntent(ACTION_STOP);
        releasePlayer();
        media = null;
        sendBroadcast(intent);
        // stopSelf ends only the started state; bound clients keep the service alive until they
        // unbind.
        stopSelf();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Must be set before startProgress, whose runnable only posts while prepared is true.
        prepared = true;
        player.start();
        playbackStatus = PlaybackStatus.PLAYING;
        Intent seekMax = audioIntent(ACTION_SEEK_MAX);
        seekMax.putExtra("seek_max", player.getDuration());
        sendBroadcast(seekMax);
        sendBroadcast(audioIntent(ACTION_PLAY));
        startProgress();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.e(TAG, "media player error " + what + "/" + extra);
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    private void startProgress() {
        // Removing first keeps a single update chain even when this is called repeatedly.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    private Intent audioIntent(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("audio_url", media != null ? media.getAudio_url() : "");
        return intent;
    }

    private void releasePlayer() {
        progressHandler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // A null status makes pause a no-op until onPrepared sets PLAYING again.
        playbackStatus = null;
    }
}
