/*
 * Holds a mutable, serializable width and height pair for a banner, and builds one from a JSON
 * object through readEntity.
 */
package com.ixridor.sdk.network.entities;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class BannerSizeEntity implements Serializable {
	
	private int width;
	private int height;
	
	public BannerSizeEntity(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
     * Read serialized JSON
     *
     * @param reader    JsonReader
     * @return BannerSizeEntity
     * @throws java.io.IOException
     */
    public static BannerSizeEntity readEntity(JsonReader reader) throws IOException {
        // When the next token does not start an object, nothing is consumed and null is returned,
        // so callers must handle a null entity.
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            int width = 0;
            int height = 0;

            reader.beginObject();
            while (reader.hasNext()) {
                final String setting = reader.nextName();
                // A JSON null is skipped, so that dimension keeps its starting value of 0.
                if(reader.peek()==JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // Keys are matched case-sensitively as "Width" and "Height". Other keys are
                    // skipped, and a missing key leaves 0.
                    if (setting.equals("Width")) width = reader.nextInt();
                    else if (setting.equals("Height")) height = reader.nextInt();
                    else reader.skipValue();
                }
            }
            reader.endObject();

            return new BannerSizeEntity(width, height);
        }

        return null;
    }
}
