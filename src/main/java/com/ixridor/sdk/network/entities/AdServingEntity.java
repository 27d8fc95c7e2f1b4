package com.ixridor.sdk.network.entities;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.ixridor.sdk.network.exceptions.AdParseException;
import com.ixridor.sdk.network.network.ContractResponse;
import com.ixridor.sdk.network.network.NetworkResponseParser;

import java.io.IOException;
import java.io.StringReader;

/**
 * The ad server's JSON answer: {"Meta": {"Code": 200}, "Ad": {...}} (see AdEntity). An answer
 * without "Ad" means no ad.
 */
public class AdServingEntity extends ContractEntity {

    private MetaEntity metaEntity;
    private AdEntity adEntity;

    public AdServingEntity(MetaEntity metaEntity, AdEntity adEntity) {
        this.metaEntity = metaEntity;
        this.adEntity = adEntity;
    }

    public AdEntity getAdEntity() {
        return adEntity;
    }

    public static boolean isAdEntityValid(AdServingEntity entity) {
        return entity != null && entity.getAdEntity() != null;
    }

    public static boolean isTagDataEntityValid(AdServingEntity entity) {
        return isAdEntityValid(entity) && entity.getAdEntity().getTagDataEntity() != null;
    }

    /**
     * The ad's tag source, or null when any part of the chain is missing.
     */
    public static String getSource(AdServingEntity entity) {
        return isTagDataEntityValid(entity) ? entity.getAdEntity().getTagDataEntity().getSrc() : null;
    }

    public static String getImpressionUrl(AdServingEntity entity) {
        return isAdEntityValid(entity) ? entity.getAdEntity().getImpressionUrl() : null;
    }

    /**
     * Returns null when the reader is not at an object. Keys are case-sensitive; JSON nulls and
     * unknown keys are skipped.
     */
    public static AdServingEntity readEntity(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            return null;
        }
        MetaEntity metaEntity = null;
        AdEntity adEntity = null;

        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if (name.equals("Meta") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                metaEntity = new MetaEntity();
                reader.beginObject();
                while (reader.hasNext()) {
                    if (reader.nextName().equals("Code") && reader.peek() == JsonToken.NUMBER) {
                        metaEntity.setCode(reader.nextInt());
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else if (name.equals("Ad")) {
                adEntity = AdEntity.readEntity(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return new AdServingEntity(metaEntity, adEntity);
    }

    /**
     * Parses a whole response body; a body that is not a JSON object gives null, malformed JSON
     * or a value of the wrong type an exception.
     */
    public static final NetworkResponseParser<AdServingEntity> responseParser = new NetworkResponseParser<AdServingEntity>() {
        @Override
        public ContractResponse<AdServingEntity> parse(String source, Class<AdServingEntity> type) throws IOException, AdParseException {
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            try (JsonReader reader = new JsonReader(new StringReader(source))) {
                AdServingEntity entity = readEntity(reader);
                return entity == null ? null : new ContractResponse<>(entity, AdformEnum.BannerType.BANNER);
            } catch (IllegalStateException | NumberFormatException e) {
                throw new AdParseException("Failed to parse ad serving response. " + e.getMessage());
            }
        }
    };
}
