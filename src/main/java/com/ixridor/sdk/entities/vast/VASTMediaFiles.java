/*
 * Maps a VAST MediaFiles element to a list of MediaFile entries, each holding one media file's
 * attributes and text. Both classes receive parsed values through defineObject, which forwards the
 * field name and value to XmlBinder.bind. The annotations tell which XML attribute or text each
 * field comes from, and that MediaFile repeats. Unlike the lazily created lists in sibling
 * classes, getMediaFiles returns null until a list is bound or set.
 */
package com.ixridor.sdk.entities.vast;

import com.ixridor.sdk.parsers.annotations.XmlClass;
import com.ixridor.sdk.parsers.annotations.XmlProperty;
import com.ixridor.sdk.parsers.enums.ObjType;
import com.ixridor.sdk.parsers.enums.TagType;
import com.ixridor.sdk.parsers.interfaces.XmlParsable;
import com.ixridor.sdk.parsers.vast.XmlBinder;

import java.io.Serializable;
import java.util.ArrayList;

@XmlClass(tagName = "MediaFiles")
public class VASTMediaFiles implements XmlParsable, Serializable {

    /**
     * Declared ARRAY with element class VASTMediaFile, matching the element type of the list.
     */
    @XmlProperty(classType = VASTMediaFile.class, tagName = "MediaFile", tagType = TagType.TAG, objType = ObjType.ARRAY)
    ArrayList<VASTMediaFile> mediaFiles;

    public void setMediaFiles(ArrayList<VASTMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    /**
     * Returns the field itself, which is null when no list was bound or set.
     */
    public ArrayList<VASTMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    @Override
    public void defineObject(TagType type, String fieldName, Object object) {
        XmlBinder.bind(this, fieldName, object);
    }

    /**
     * One MediaFile entry; as a static nested class it can be created without an enclosing
     * VASTMediaFiles.
     */
    @XmlClass(tagName = "MediaFile")
    public static class VASTMediaFile implements XmlParsable, Serializable {

        @XmlProperty(classType = String.class, tagName = "__self-text", tagType = TagType.TEXT)
        String text;
        @XmlProperty(classType = String.class, tagName = "delivery", tagType = TagType.ATTRIBUTE)
        String delivery;
        @XmlProperty(classType = String.class, tagName = "type", tagType = TagType.ATTRIBUTE)
        String type;
        /**
         * Numeric and boolean attributes are declared with wrapper classes but stored in
         * primitives. An attribute that was never bound therefore reads as 0, 0.0 or false, and
         * cannot be told apart from an explicit zero or false.
         */
        @XmlProperty(classType = Integer.class, tagName = "width", tagType = TagType.ATTRIBUTE)
        int width;
        @XmlProperty(classType = Integer.class, tagName = "height", tagType = TagType.ATTRIBUTE)
        int height;
        @XmlProperty(classType = String.class, tagName = "id", tagType = TagType.ATTRIBUTE)
        String id;
        @XmlProperty(classType = Float.class, tagName = "bitrate", tagType = TagType.ATTRIBUTE)
        float bitrate;
        @XmlProperty(classType = Float.class, tagName = "minBitrate", tagType = TagType.ATTRIBUTE)
        float minBitrate;
        @XmlProperty(classType = Float.class, tagName = "maxBitrate", tagType = TagType.ATTRIBUTE)
        float maxBitrate;
        @XmlProperty(classType = Boolean.class, tagName = "scalable", tagType = TagType.ATTRIBUTE)
        boolean scalable;
        @XmlProperty(classType = Boolean.class, tagName = "maintainAspectRatio", tagType = TagType.ATTRIBUTE)
        boolean maintainAspectRatio;
        @XmlProperty(classType = String.class, tagName = "codec", tagType = TagType.ATTRIBUTE)
        String codec;
        @XmlProperty(classType = String.class, tagName = "apiFramework", tagType = TagType.ATTRIBUTE)
        String apiFramework;

        // blank constructor
        public VASTMediaFile() {
        }

        /**
         * Sets only delivery, type, width and height; every other field keeps its default of null,
         * 0, 0.0 or false.
         */
        public VASTMediaFile(String delivery, String type, int width, int height) {
            this.delivery = delivery;
            this.type = type;
            this.width = width;
            this.height = height;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public float getBitrate() {
            return bitrate;
        }

        public float getMinBitrate() {
            return minBitrate;
        }

        public float getMaxBitrate() {
            return maxBitrate;
        }

        public boolean isScalable() {
            return scalable;
        }

        public boolean isMaintainAspectRatio() {
            return maintainAspectRatio;
        }

        public String getCodec() {
            return codec;
        }

        public String getApiFramework() {
            return apiFramework;
        }

        public String getText() {
            return text;
        }

        /**
         * Inside this method the parameter named type hides the field of the same name. The
         * parameter is not forwarded, so only the field name and the value reach XmlBinder.
         */
        @Override
        public void defineObject(TagType type, String fieldName, Object object) {
            XmlBinder.bind(this, fieldName, object);
        }
    }
}
