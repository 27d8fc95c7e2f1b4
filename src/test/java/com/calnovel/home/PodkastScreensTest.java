/*
 * Drives the podcast tab, the episode list and the play screen for a signed-in user on the BVF
 * site. Before each test, the launch activity is built and the test waits until podcast rows are
 * in the local database. A home activity is then built from the login intent and kept in a field
 * the tests share. Playback runs without real audio: the app's MediaPlayerService is bound to a
 * Robolectric service controller, and ShadowMediaPlayer is given media info for the audio URL.
 * Helpers open the tab and read episodes and text.
 */
package com.calnovel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.SignedIn;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.PodkastData;
import com.calnovel.dto.PodkastItem;
import com.calnovel.home.adapter.PodkastAdapter;
import com.calnovel.mediaservice.MediaPlayerService;
import com.utility.orm_utility.Orm_SQLManager;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PodkastScreensTest {

    /**
     * Built in the before hook and used by every test.
     */
    private HomeActivity home;

    /** Launches the app (which syncs the feeds) and logs in with a seeded account. */
    @Before
    public void signIn() {
        TestWebService.start();
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        // Blocks until the podcast table read through the ORM has at least one row, so each test
        // starts with the synced feed data in place.
        TestWebService.idleUntil(() -> !((List<?>) Orm_SQLManager.getAllTableObjects(PodkastData.class, main,
                MyApplication.databaseManager)).isEmpty());
        home = Robolectric.buildActivity(HomeActivity.class, SignedIn.logIn(main, "kari.testdal@example.com", "sommer24")).setup().get();
    }

    @Test
    public void theTabListsTheShowAndTheShowOpensItsEpisodesByTheirNumber() {
        openThePodcastTab();
        RecyclerView shows = home.findViewById(R.id.podkast_recyclerView);
        assertEquals(1, shows.getAdapter().getItemCount());
        View show = shows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Vauvapodi", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
        show.findViewById(R.id.podlist_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView episodes = home.findViewById(R.id.lv_podkast);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_container_guest).getVisibility());
        assertEquals("Jakso 1: Ensimmäiset viikot kotona", episode(episodes, 0).getTitle());
        assertEquals("Jakso 2: Odotusajan kysymyksiä", episode(episodes, 1).getTitle());
        // Episode 10 comes after episode 2, so the list is ordered by episode number, not by title
        // text.
        assertEquals("Jakso 10: Isän vuoro", episode(episodes, 2).getTitle());
    }

    @Test
    public void aShowWithoutAnImageIsListedWithoutASpinner() {
        PodkastData show = new PodkastData();
        show.setTitle("Show");
        show.setSubtitle("About");
        show.setImage("");
        // Binds one show with an empty image path directly through the adapter, without the tab.
        PodkastAdapter adapter = new PodkastAdapter(home, new java.util.ArrayList<>(List.of(show)));
        PodkastAdapter.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(home), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.progressBar.getVisibility());
    }

    @Test
    public void thePlayScreenPlaysPausesAndSeeksTheEpisodeThroughTheService() {
        String audioUrl = AppConstant.SERVICE_URL + "media/silence.wav";
        // Registers a duration of 3,725,000 ms (1:02:05) with no preparation delay for the audio
        // URL, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(3_725_000, 0));
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class).create();
        // Makes a bind to MediaPlayerService return this controller's own binder, so the play
        // screen talks to this service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(home, MediaPlayerService.class), service.get().onBind(null));
        openThePodcastTab();

        RecyclerView shows = home.findViewById(R.id.podkast_recyclerView);
        shows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.podlist_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView episodes = home.findViewById(R.id.lv_podkast);
        // Position 3 comes from the raw adapter, which includes any header rows, unlike the
        // episode helper.
        episodes.getAdapter().getView(3, null, episodes).findViewById(R.id.detail_row_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View player = home.getSupportFragmentManager().findFragmentByTag(PodkastPlayFragment.class.getName()).getView();
        // Before playback the remaining time reads -01:02:05; once playing it reads -1:02:05, so
        // the two formats differ in the hour's leading zero.
        assertEquals("-01:02:05", text(player, R.id.tv_duration));

        player.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(audioUrl, ((PodkastItem) started.getParcelableExtra("media")).getAudio_url());
        // Robolectric only records startService, so the recorded intent is delivered to the
        // service by hand.
        service.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.pause_button).getVisibility());
        assertEquals(3_725_000, ((SeekBar) player.findViewById(R.id.sBar)).getMax());
        assertEquals("-1:02:05", text(player, R.id.tv_duration));
        assertTrue(((MyApplication) home.getApplication()).isAudioPlayerVisible());
        // The application's player flag is set, while the home screen's own player bar stays
        // hidden during the play screen.
        assertEquals(View.GONE, home.findViewById(R.id.audio_player_ll).getVisibility());

        SeekBar seekBar = player.findViewById(R.id.sBar);
        // After setProgress, the listener's onStopTrackingTouch is called by hand, as a finished
        // drag would, so the seek reaches the service.
        seekBar.setProgress(3_600_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second of idle time leaves the elapsed time at 1:00:0x.
        assertTrue(text(player, R.id.tv_paying_time_).startsWith("1:00:0"));

        player.findViewById(R.id.pause_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_button).getVisibility());
        // After the seek to 3,600,000 ms and about a second of play, roughly 3,725 - 3,601 seconds
        // remain, about two minutes, hence the -02:0 prefix.
        assertTrue(text(player, R.id.tv_duration).startsWith("-02:0"));
    }

    @Test
    public void theTabsAdLoadsWhenTheTabResumes() throws Exception {
        // Captures the ad request sent while the tab opens and checks its master_tag_id.
        assertEquals(404702, TestWebService.adRequestWhile(() -> {
            openThePodcastTab();
            return null;
        }).getInt("master_tag_id"));
    }

    private void openThePodcastTab() {
        ((ViewPager) home.findViewById(R.id.tab_viewpager_gust)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PodkastItem episode(ListView episodes, int index) {
        // Skips the header rows, so index 0 is the first episode.
        return (PodkastItem) episodes.getAdapter().getItem(index + episodes.getHeaderViewsCount());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
