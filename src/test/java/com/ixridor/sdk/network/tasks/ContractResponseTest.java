/*
 * Feeds fixed HTTP bodies through the full contract network task and checks the ContractResponse
 * it builds. An XML VAST body must come back as a parsed VASTRoot with a video banner type. A JSON
 * body holding a showable ad must come back as an AdServingEntity. Anything else must come back as
 * an error whose message the tests pin down. Every test goes through answer(), which wraps the
 * body in a 200 response and calls handleResponse directly, so no request is sent.
 */
package com.ixridor.sdk.network.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixridor.sdk.entities.vast.VASTInLine;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.network.ContractResponse;
import com.ixridor.sdk.tasks.FullContractNetworkTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How an ad server answer becomes an ad, a VAST document or an error (ContractNetworkTask.handleResponse). */
@RunWith(RobolectricTestRunner.class)
public class ContractResponseTest {

    /**
     * One inline ad with a single linear creative: a five-second skip offset, one start tracking
     * event and one progressive MP4 media file. The percent test reuses this body with only the
     * offset text swapped.
     */
    private static final String VAST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<VAST version=\"3.0\"><Ad id=\"video-1\"><InLine>"
            + "<AdSystem>stand-in</AdSystem><AdTitle>Clip</AdTitle>"
            + "<Impression><![CDATA[http://127.0.0.1/impression]]></Impression>"
            + "<Creatives><Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:15</Duration>"
            + "<TrackingEvents><Tracking event=\"start\"><![CDATA[http://127.0.0.1/start]]></Tracking></TrackingEvents>"
            + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
            + "<![CDATA[http://127.0.0.1/clip.mp4]]></MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

    private static ContractResponse answer(String body) throws Exception {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new StringEntity(body, "UTF-8"));
        // The task gets null as its argument, because only handleResponse is exercised. Its result
        // is cast to ContractResponse so the tests can read its accessors.
        return (ContractResponse) new FullContractNetworkTask(null).handleResponse(response);
    }

    @Test
    public void vastAnswerIsParsedIntoVastRoot() throws Exception {
        ContractResponse response = answer(VAST);

        assertNull(response.getError());
        assertEquals(AdformEnum.BannerType.VIDEO, response.getBannerType());
        VASTRoot vast = (VASTRoot) response.getEntity();
        assertEquals("3.0", vast.getVersion());
        assertEquals("video-1", vast.getAds().get(0).getId());
        VASTInLine inLine = vast.getAds().get(0).getInLine();
        // trim() strips any whitespace around the CDATA text, so the check is on the URL alone.
        assertEquals("http://127.0.0.1/impression", inLine.getImpression().get(0).getText().trim());
        // The skipoffset 00:00:05 is expected as whole seconds: 0*3600 + 0*60 + 5 = 5.
        assertEquals(5, inLine.getCreatives().getCreatives().get(0).getLinear().getSkipOffsetSeconds());
        assertEquals("start", inLine.getCreatives().getCreatives().get(0).getLinear().getTrackingEvents().getEvents().get(0).getEvent());
        assertEquals("http://127.0.0.1/clip.mp4", inLine.getCreatives().getCreatives().get(0).getLinear()
                .getMediaFiles().getMediaFiles().get(0).getText().trim());
    }

    @Test
    public void unparsablePercentSkipOffsetGivesZero() throws Exception {
        // VAST also allows skipoffset as a percentage of the duration, and 12.5% of the 15 s clip
        // would be 1.875 s. The test expects 0, so a percent offset is not converted to seconds.
        VASTRoot vast = (VASTRoot) answer(VAST.replace("00:00:05", "12.5%")).getEntity();
        assertEquals(0, vast.getAds().get(0).getInLine().getCreatives().getCreatives().get(0).getLinear().getSkipOffsetSeconds());
    }

    @Test
    public void adAnswerIsParsedIntoAdServingEntity() throws Exception {
        // Besides the fields checked below, the body carries a null BidPrice and an unmapped Extra
        // array. Parsing must therefore accept a JSON null and skip keys it does not map.
        ContractResponse response = answer("{\"Meta\":{\"Code\":200},\"Ad\":{\"ImpressionUrl\":\"http://127.0.0.1/i\","
                + "\"RefreshInterval\":45,\"TagData\":{\"Type\":\"html\",\"Src\":\"<b>ad</b>\"},"
                + "\"Size\":{\"Width\":300,\"Height\":250},\"BidPrice\":null,\"Extra\":[1,2]}}");

        assertNull(response.getError());
        AdServingEntity entity = (AdServingEntity) response.getEntity();
        // Source and impression URL are read through static helpers that take the entity, not
        // through getters on it.
        assertEquals("<b>ad</b>", AdServingEntity.getSource(entity));
        assertEquals("http://127.0.0.1/i", AdServingEntity.getImpressionUrl(entity));
        assertEquals(45, entity.getAdEntity().getRefreshInterval());
        assertEquals(250, entity.getAdEntity().getBannerSizeEntity().getHeight());
        // A JSON null BidPrice must read back as null, not as a default number.
        assertNull(entity.getAdEntity().getBidPrice());
    }

    @Test
    public void answersWithoutAShowableAdAreErrors() throws Exception {
        // Each message names the missing piece: no Ad object (even with Meta code 204), an Ad
        // without TagData, or TagData whose Src is the empty string.
        assertEquals("Error parsing entity. (Ad entity is empty)",
                answer("{\"Meta\":{\"Code\":204}}").getError().getMessage());
        assertEquals("Error parsing entity. (TagData entity is empty)",
                answer("{\"Ad\":{\"RefreshInterval\":30}}").getError().getMessage());
        assertEquals("Error parsing entity. (Source is empty)",
                answer("{\"Ad\":{\"TagData\":{\"Src\":\"\"}}}").getError().getMessage());
        // A value of the wrong JSON type (text for RefreshInterval) and a top-level array both
        // fail while parsing. Only the message prefix is fixed; the rest comes from the parser's
        // exception.
        assertTrue(answer("{\"Ad\":{\"RefreshInterval\":\"soon\"}}").getError().getMessage()
                .startsWith("Failed to parse response ("));
        assertTrue(answer("[\"not an object\"]").getError().getMessage().startsWith("Failed to parse response ("));
    }
}
