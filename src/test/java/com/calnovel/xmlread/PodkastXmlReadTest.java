/*
 * Tests that PodkastXmlRead parses an RSS podcast feed into a PodkastData row in the ORM database,
 * keyed by the loader URL passed with the stream. One test runs the app launch against
 * TestWebService and waits until a show is stored. The others feed hand-written XML straight to
 * podkastXmlParse and find the row again by that key. The site decides whether the channel
 * description is cut at the first line break, so tests set APP_SITE, and the @After method sets it
 * back to BVF.
 */
package com.calnovel.xmlread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.PodkastData;
import com.utility.orm_utility.Orm_SQLManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PodkastXmlReadTest {

    @After
    public void backToTheBvfSite() {
        // Runs after every test, so a test that switched to BVN leaves the next one on BVF.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
    }

    @Test
    public void theLaunchReadsTheShowsFeedIntoPodkastData() throws Exception {
        TestWebService.start();
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher intent makes MainNewActivity start as from the home screen; the test then
        // idles until a show has been stored.
        Robolectric.buildActivity(MainNewActivity.class, launcher).setup();
        TestWebService.idleUntil(() -> !storedShows().isEmpty());

        PodkastData show = storedShows().get(0);
        // The loader URL is the feed's address on the service, and the image and audio URLs point
        // at the same service.
        assertEquals(AppConstant.SERVICE_URL + "public/shows/vaufi", show.getLoader_url());
        assertEquals("Vauvapodi", show.getTitle());
        assertEquals("Keskusteluja vauva-arjesta ja odotusajasta.", show.getSubtitle());
        assertEquals(AppConstant.SERVICE_URL + "media/podcast.png", show.getImage());
        // Episodes are stored as JSON array text with snake_case keys; this feed has three, and
        // the first is checked field by field.
        JSONArray items = new JSONArray(show.getItems());
        assertEquals(3, items.length());
        JSONObject first = items.getJSONObject(0);
        assertEquals("Jakso 10: Isän vuoro", first.getString("title"));
        assertEquals("Mon, 12 May 2025 06:00:00 +0000", first.getString("pub_date"));
        assertEquals("Isät kertovat ensimmäisestä vuodesta.", first.getString("description"));
        assertEquals("01:02:05", first.getString("audio_duration"));
        assertEquals(AppConstant.SERVICE_URL + "media/silence.wav", first.getString("audio_url"));
    }

    @Test
    public void onlyTheBvfSiteCutsTheShowsDescriptionAtTheFirstBreak() {
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
        // BVF keeps only the text before the first <br/>, trailing space included; a description
        // with no break is kept whole.
        assertEquals("Odotus ", parse("Odotus <br/>ja vauva<br>arki").getSubtitle());
        assertEquals("Odotus ja vauva", parse("Odotus ja vauva").getSubtitle());

        // Empties the table so the BVN case starts with no rows left by the BVF parses.
        Orm_SQLManager.truncateTable(PodkastData.class, RuntimeEnvironment.getApplication(), MyApplication.databaseManager);
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVN;
        // BVN keeps the whole description, markup included.
        assertEquals("Odotus <br/>ja vauva", parse("Odotus <br/>ja vauva").getSubtitle());
    }

    @Test
    public void aFeedThatCannotBeReadStoresNothing() {
        // The stream ends with open tags. The parse must fail without throwing out of
        // podkastXmlParse and without storing a row.
        PodkastXmlRead.getXmlReadObject(RuntimeEnvironment.getApplication())
                .podkastXmlParse(new ByteArrayInputStream("<rss><channel>".getBytes(StandardCharsets.UTF_8)), "feed");
        assertTrue(storedShows().isEmpty());
    }

    @Test
    public void aShowWithoutAnImageAndAnEpisodeWithoutADurationIsStored() throws Exception {
        String feed = "<rss><channel><title>Show</title><description>d</description><item><title>1: One</title>"
                + "<description></description><enclosure url=\"http://127.0.0.1/one.mp3\"/></item></channel></rss>";
        PodkastXmlRead.getXmlReadObject(RuntimeEnvironment.getApplication())
                .podkastXmlParse(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)), "bare");
        // Found by its key "bare". A missing channel image is stored as "", and so is a missing
        // episode duration.
        PodkastData show = storedShows().stream().filter(s -> "bare".equals(s.getLoader_url())).findFirst().get();
        assertEquals("", show.getImage());
        assertEquals("", new JSONArray(show.getItems()).getJSONObject(0).getString("audio_duration"));
    }

    /** Parses a one-episode feed with the given channel description and returns the stored show. */
    private static PodkastData parse(String description) {
        // The description sits in CDATA so its <br/> markup reaches the parser as text, not as
        // elements. The itunes namespace is declared so itunes:image and itunes:duration parse.
        // Using the description as the key lets each call find its own row.
        String feed = "<rss xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>"
                + "<title>Show</title><description><![CDATA[" + description + "]]></description>"
                + "<itunes:image href=\"http://127.0.0.1/show.png\"/>"
                + "<item><title>1: One</title><pubDate>Mon, 06 Jan 2025 06:00:00 +0000</pubDate>"
                + "<description>d</description><itunes:duration>3725</itunes:duration>"
                + "<enclosure url=\"http://127.0.0.1/one.mp3\"/></item></channel></rss>";
        PodkastXmlRead.getXmlReadObject(RuntimeEnvironment.getApplication())
                .podkastXmlParse(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)), description);
        for (PodkastData show : storedShows()) {
            if (description.equals(show.getLoader_url())) {
                return show;
            }
        }
        // Fails the calling test when no stored row has this key.
        throw new AssertionError("not stored: " + description);
    }

    @SuppressWarnings("unchecked")
    private static List<PodkastData> storedShows() {
        // getAllTableObjects returns an untyped list, hence the unchecked cast.
        return (List<PodkastData>) Orm_SQLManager.getAllTableObjects(PodkastData.class,
                RuntimeEnvironment.getApplication(), MyApplication.databaseManager);
    }
}
