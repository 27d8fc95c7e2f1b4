package com.ixridor.sdk.network.entities;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * The ad's tag: {"Type": "html", "Src": "<div>...</div>"}; Src is the markup shown in the web view.
 */
public class TagDataEntity extends ContractEntity {

    private String type;
    private String src;

    public TagDataEntity(String type, String src) {
        this.type = type;
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    /**
     * Returns null when the reader is not at an object, without consuming the token.
     */
    public static TagDataEntity readEntity(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            return null;
        }
        String type = null;
        String src = null;

        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) reader.skipValue();
            else if (name.equals("Type")) type = reader.nextString();
            else if (name.equals("Src")) src = reader.nextString();
            else reader.skipValue();
        }
        reader.endObject();

        return new TagDataEntity(type, src);
    }
}
