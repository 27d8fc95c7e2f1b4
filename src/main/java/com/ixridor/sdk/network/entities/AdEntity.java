/*
 * readEntity builds one AdEntity by stepping through the keys of one JSON object. It hands TagData
 * and Size to the readEntity methods of their own classes. The constructor with arguments and
 * setTagDataEntity are the other ways to fill the fields.
 */
package com.ixridor.sdk.network.entities;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * One ad: {"ImpressionUrl": "...", "RefreshInterval": 30 (seconds; 0 = load once,
 * absent = the default refresh),
 * "TagData": {...} (see TagDataEntity), "Size": {"Width": 300, "Height": 250},
 * "BidPrice": 1.5, "Currency": "EUR"}.
 */
public class AdEntity extends ContractEntity {

    private String impressionUrl;
    /**
     * -1 marks RefreshInterval as absent; a JSON null also leaves it at -1, since nulls are
     * skipped.
     */
    private int refreshInterval = -1;
    private TagDataEntity tagDataEntity;
    private BannerSizeEntity bannerSizeEntity;
    /**
     * Boxed, so a missing price stays null instead of 0.
     */
    private Double bidPrice;
    private String currency;

    public AdEntity() {
    }

    public AdEntity(String impressionUrl, int refreshInterval, TagDataEntity tagDataEntity,
                    BannerSizeEntity bannerSizeEntity, Double bidPrice, String currency) {
        this.impressionUrl = impressionUrl;
        this.refreshInterval = refreshInterval;
        this.tagDataEntity = tagDataEntity;
        this.bannerSizeEntity = bannerSizeEntity;
        this.bidPrice = bidPrice;
        this.currency = currency;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public TagDataEntity getTagDataEntity() {
        return tagDataEntity;
    }

    public void setTagDataEntity(TagDataEntity tagDataEntity) {
        this.tagDataEntity = tagDataEntity;
    }

    public BannerSizeEntity getBannerSizeEntity() {
        return bannerSizeEntity;
    }

    public Double getBidPrice() {
        return bidPrice;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns null when the reader is not at an object, without consuming the token.
     */
    public static AdEntity readEntity(JsonReader reader) throws IOException {
        // A non-object token is left unread for the caller.
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            return null;
        }
        AdEntity entity = new AdEntity();

        reader.beginObject();
        while (reader.hasNext()) {
            // nextInt throws a NumberFormatException for a value that is not an exact int, e.g.
            // 30.5.
            final String name = reader.nextName();
            // Nulls are skipped before the key is matched, so the field keeps its default.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if (name.equals("ImpressionUrl")) entity.impressionUrl = reader.nextString();
            else if (name.equals("RefreshInterval")) entity.refreshInterval = reader.nextInt();
            else if (name.equals("TagData")) entity.tagDataEntity = TagDataEntity.readEntity(reader);
            else if (name.equals("Size")) entity.bannerSizeEntity = BannerSizeEntity.readEntity(reader);
            else if (name.equals("BidPrice")) entity.bidPrice = reader.nextDouble();
            else if (name.equals("Currency")) entity.currency = reader.nextString();
            else reader.skipValue();
        }
        // Every key has been read or skipped by now, so the reader stands at the object's end.
        reader.endObject();

        return entity;
    }
}
