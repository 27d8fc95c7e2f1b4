/*
 * Tests MediaPlayerService as the screens drive it. The service is created and started with one
 * episode, and each later command arrives as a broadcast with the command in "play_stop_audio".
 * The service reports its state in broadcasts whose action is ACTION plus an event name.
 * ShadowMediaPlayer is given lengths of 600000 ms and 300000 ms for the two fake URLs, so the
 * reported maximum and positions can be checked. After each broadcast the main looper is idled so
 * delivery and player callbacks run before the recorded broadcasts are searched from newest to
 * oldest.
 */
package com.calnovel.mediaservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calnovel.dto.PodkastItem;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    /**
     * Every status broadcast the service sends has this prefix, followed by an event such as PLAY,
     * STOP or SEEK_MAX.
     */
    private static final String ACTION = "com.calnovel.mediaservice.audioplayer.ACTION_";
    private static final String ONE = "http://127.0.0.1/one.mp3", TWO = "http://127.0.0.1/two.mp3";

    private Application app;
    private MediaPlayerService service;

    @Before
    public void startTheServiceWithOneEpisode() {
        app = RuntimeEnvironment.getApplication();
        // The second MediaInfo argument is a preparation delay of 0, so preparing finishes at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ONE), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TWO), new ShadowMediaPlayer.MediaInfo(300_000, 0));
        service = Robolectric.buildService(MediaPlayerService.class,
                new Intent(app, MediaPlayerService.class).putExtra("media", episode(ONE))).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itPlaysPausesResumesSeeksAndStopsOnTheScreensCommands() {
        // SEEK_MAX reports the episode's full length in milliseconds.
        assertEquals(600_000, last("SEEK_MAX").getIntExtra("seek_max", 0));
        assertEquals(ONE, last("PLAY").getStringExtra("audio_url"));
        // The default of true makes a missing "pause" extra fail this check.
        assertFalse(last("SEEK_PROGRESS_UPDATE").getBooleanExtra("pause", true));

        command("pause_audio");
        assertEquals(ACTION + "PAUSE", lastBroadcast().getAction());
        // Advancing the looper clock by one second lets a newer progress broadcast report the
        // paused state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(last("SEEK_PROGRESS_UPDATE").getBooleanExtra("pause", false));

        // Sending the same episode again resumes it, so PLAY is the latest status.
        app.sendBroadcast(commandIntent("play_new_audio").putExtra("media", episode(ONE)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ACTION + "PLAY", lastBroadcast().getAction());

        app.sendBroadcast(commandIntent("seek_to_audio").putExtra("seek_to_audio", 120_000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int position = last("SEEK_PROGRESS_UPDATE").getIntExtra("seek_progress", 0);
        // The position may run a little past 120000 ms during the second of looper time, so a
        // 5-second window is accepted.
        assertTrue("at " + position, position >= 120_000 && position < 125_000);

        command("stop_audio");
        assertEquals(ONE, last("STOP").getStringExtra("audio_url"));
        // Stop must end the service through stopSelf, not only pause the player.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anotherEpisodeReplacesTheCurrentOneAndAnUnplayableOneStops() {
        app.sendBroadcast(commandIntent("play_new_audio").putExtra("media", episode(TWO)));
        shadowOf(Looper.getMainLooper()).idle();
        // A different URL first reports CHANGE_AUDIO, then the new length and PLAY.
        assertEquals(TWO, last("CHANGE_AUDIO").getStringExtra("audio_url"));
        assertEquals(300_000, last("SEEK_MAX").getIntExtra("seek_max", 0));
        assertEquals(TWO, last("PLAY").getStringExtra("audio_url"));

        // Registering an IOException for this URL makes setting it as the data source fail, and
        // the service answers with STOP and stops itself.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1/broken.mp3"), new IOException("unreadable"));
        app.sendBroadcast(commandIntent("play_new_audio").putExtra("media", episode("http://127.0.0.1/broken.mp3")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ACTION + "STOP", lastBroadcast().getAction());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void command(String command) {
        app.sendBroadcast(commandIntent(command));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent commandIntent(String command) {
        // The command action is matched as it stands, and the command word travels in
        // "play_stop_audio".
        return new Intent("com.valdioveliu.valdio.audioplayer.PlayNewAndPauseAndStopAudio").putExtra("play_stop_audio", command);
    }

    private static PodkastItem episode(String url) {
        PodkastItem item = new PodkastItem();
        item.setTitle("1: One");
        item.setAudio_url(url);
        return item;
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            // Progress updates keep coming while audio plays, so they are skipped to find the
            // latest state change.
            if (sent.get(i).getAction().startsWith(ACTION) && !sent.get(i).getAction().endsWith("SEEK_PROGRESS_UPDATE")) {
                return sent.get(i);
            }
        }
        // Throwing AssertionError fails the test with a readable message when no such broadcast
        // was sent.
        throw new AssertionError("no broadcast");
    }

    private Intent last(String event) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getAction().equals(ACTION + event)) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + event);
    }
}
