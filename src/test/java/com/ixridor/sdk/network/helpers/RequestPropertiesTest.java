/*
 * Tests ContractProperties' ad request. getRequestPropertyBuilder returns a
 * RequestPropertyBuilder2 whose build() gives the JSON body, and getUrlProperties gives the query.
 * inline sets the master tag, inline placement and 300x300 size that the tests share; each test
 * changes one setting and parses the body with org.json. The custom-data test changes static state
 * in AdformSDK and resets it in a finally block.
 */
package com.ixridor.sdk.network.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.network.builders.RequestPropertyBuilder2;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.mraid.properties.CombinedMraidProperty;
import com.ixridor.sdk.utils.AdSize;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad request's JSON body and query (ContractProperties over RequestPropertyBuilder2). */
@RunWith(RobolectricTestRunner.class)
public class RequestPropertiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh properties object per call, so no setting made in one test reaches another.
     */
    private ContractProperties inline(int masterTagId) {
        ContractProperties properties = new ContractProperties(context);
        properties.setMasterTagId(masterTagId);
        properties.setPlacementType(AdformEnum.PlacementType.INLINE);
        properties.setAdSize(new AdSize(300, 300));
        return properties;
    }

    @Test
    public void bodyIsOneJsonObjectWithTheMasterTagAndSizes() throws Exception {
        ContractProperties properties = inline(404702);
        properties.setSupportedAdSizes(new AdSize[]{new AdSize(320, 50)});
        // Adds an app object built by a nested builder with quoted keys, and a device object with
        // no properties.
        RequestPropertyBuilder2 builder = properties.getRequestPropertyBuilder(context)
                .addProperty(CombinedMraidProperty.create("app", true, RequestPropertyBuilder2.init()
                        .setUseQuotesOnKey(true).addProperty("bundle", "com.calnovel").getProperties()))
                .addProperty(CombinedMraidProperty.create("device", true, null));

        JSONObject body = new JSONObject(builder.build());

        assertEquals(404702, body.getInt("master_tag_id"));
        JSONArray dimensions = body.getJSONArray("creative_dimensions");
        // The placement's own size comes first, then the supported sizes in order.
        assertEquals("300x300", dimensions.getString(0));
        assertEquals("320x50", dimensions.getString(1));
        assertEquals("1.0", body.getString("version"));
        assertEquals("inline", body.getString("type"));
        assertEquals("com.calnovel", body.getJSONObject("app").getString("bundle"));
        assertFalse("price 0 is left out", body.has("dynamic_price"));
        assertFalse("an empty object is left out", body.has("device"));
    }

    @Test
    public void masterTagRules() throws Exception {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> inline(0).getRequestPropertyBuilder(context));
        assertTrue(error.getMessage().startsWith("No master tag id is set"));

        ContractProperties fallback = inline(404702);
        fallback.setFallbackMasterTagId(11);
        fallback.setFallback(true);
        // With fallback on, the fallback tag 11 replaces 404702 as master_tag_id.
        assertEquals(11, new JSONObject(fallback.getRequestPropertyBuilder(context).build()).getInt("master_tag_id"));
    }

    @Test
    public void interstitialAsksFor1x1AndAPriceIsSent() throws Exception {
        ContractProperties properties = inline(404702);
        properties.setPlacementType(AdformEnum.PlacementType.INTERSTITIAL);
        properties.setPrice(2.5);

        JSONObject body = new JSONObject(properties.getRequestPropertyBuilder(context).build());

        // Interstitial replaces the 300x300 size with a single "1x1".
        assertEquals("[\"1x1\"]", body.getJSONArray("creative_dimensions").toString());
        assertEquals(2.5, body.getDouble("dynamic_price"), 0);
        assertEquals("interstitial", body.getString("type"));
    }

    @Test
    public void customDataGoesOutOnceWithThePublisherId() throws Exception {
        HashMap<String, String> customData = new HashMap<>();
        customData.put("segment", "parents");
        // Static SDK state, seen by every request built afterwards.
        AdformSDK.setPublisherIdAndCustomData(77, customData);
        try {
            RequestPropertyBuilder2 first = inline(404702).getRequestPropertyBuilder(context);
            JSONObject body = new JSONObject(first.build());
            assertTrue(first.hasCustomData());
            assertEquals(77, body.getInt("publisher_id"));
            JSONObject entry = body.getJSONArray("custom_data").getJSONObject(0);
            assertEquals("segment", entry.getString("key"));
            assertEquals("parents", entry.getString("value"));

            // Once the data is marked as sent, the next body keeps publisher_id but leaves
            // custom_data out.
            AdformSDK.setCustomDataAsSent();
            JSONObject next = new JSONObject(inline(404702).getRequestPropertyBuilder(context).build());
            assertEquals(77, next.getInt("publisher_id"));
            assertFalse(next.has("custom_data"));
        } finally {
            // Resets the SDK state with -1 and null even when an assertion fails, so later tests
            // build without this publisher id and data.
            AdformSDK.setPublisherIdAndCustomData(-1, null);
        }
    }

    @Test
    public void queryCarriesARandomNumber() {
        String first = inline(404702).getUrlProperties().build();
        // The whole query must be "?random_number=" followed only by digits; the string is shown
        // if it does not match.
        assertTrue(first, first.matches("\\?random_number=\\d+"));
    }
}
