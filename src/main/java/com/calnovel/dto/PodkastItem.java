/*
 * Describes one podcast episode. Gson fills it from JSON through the SerializedName keys, and it
 * travels between Android components as a Parcelable. Every field starts non-null, as 0 or the
 * empty string. Because the class has a no-argument constructor, Gson keeps those defaults for any
 * key missing from the JSON. PodkastData carries a list of these and rebuilds that list through
 * CREATOR.
 */
package com.calnovel.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class PodkastItem implements Parcelable {

    @SerializedName("id")
    private Integer id = 0;

    @SerializedName("title")
    private String title = "";

    @SerializedName("pub_date")
    private String pub_date = "";

    @SerializedName("description")
    private String description = "";

    @SerializedName("audio_duration")
    private String audio_duration = "";

    @SerializedName("audio_url")
    private String audio_url = "";

    /**
     * The only field without a SerializedName key, so Gson matches it by its Java name imageURL.
     * The DatabaseField annotation names its column image_url.
     */
    @DatabaseField(columnName ="image_url")
    private String imageURL = "";

    public PodkastItem() { }

    /**
     * Reads the six string fields in exactly the order writeToParcel writes them. Changing one
     * order without the other would shift every later value into the wrong field.
     */
    protected PodkastItem(Parcel in) {
        title = in.readString();
        pub_date = in.readString();
        description = in.readString();
        audio_duration = in.readString();
        audio_url = in.readString();
        imageURL = in.readString();
    }

    public static final Creator<PodkastItem> CREATOR = new Creator<PodkastItem>() {
        @Override
        public PodkastItem createFromParcel(Parcel in) {
            return new PodkastItem(in);
        }

        @Override
        public PodkastItem[] newArray(int size) {
            return new PodkastItem[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public String toString() {
        return "PodkastItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", pub_date='" + pub_date + '\'' +
                ", description='" + description + '\'' +
                ", audio_duration='" + audio_duration + '\'' +
                ", audio_url='" + audio_url + '\'' +
                ", imageURL='" + imageURL + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor: title, pub_date,
        // description, audio_duration, audio_url, imageURL.
        dest.writeString(title);
        dest.writeString(pub_date);
        dest.writeString(description);
        dest.writeString(audio_duration);
        dest.writeString(audio_url);
        dest.writeString(imageURL);
    }
}
