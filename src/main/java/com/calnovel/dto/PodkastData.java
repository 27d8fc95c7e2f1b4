package com.calnovel.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "PodkastData")
public class PodkastData implements Parcelable {

    /**
     * With generatedId the database assigns this key on create, so it is null on a newly built
     * object until that object is saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Each string column defaults to the empty string, so a fresh object returns "" rather than
     * null until a setter or a loaded row changes it.
     */
    @DatabaseField(columnName ="loader_url")
    private String loader_url = "";

    @DatabaseField(columnName ="title")
    private String title = "";

    @DatabaseField(columnName ="subtitle")
    private String subtitle = "";

    @DatabaseField(columnName ="image")
    private String image = "";

    @DatabaseField(columnName ="items")
    private String items = "";

    /**
     * Has no DatabaseField annotation, so this list is never persisted and is null on an object
     * loaded from the database.
     */
    private ArrayList<PodkastItem> itemArrList;

    public PodkastData() { }

    protected PodkastData(Parcel in) {
        // readValue pairs with writeValue so that a null id survives the round trip. The reads
        // below must follow the write order in writeToParcel one for one, or values land in the
        // wrong fields.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        loader_url = in.readString();
        title = in.readString();
        subtitle = in.readString();
        image = in.readString();
        items = in.readString();
        // Rebuilds each element through PodkastItem.CREATOR, and a list that was written as null
        // comes back as null.
        itemArrList = in.createTypedArrayList(PodkastItem.CREATOR);
    }

    public static final Creator<PodkastData> CREATOR = new Creator<PodkastData>() {
        @Override
        public PodkastData createFromParcel(Parcel in) {
            return new PodkastData(in);
        }

        @Override
        public PodkastData[] newArray(int size) {
            return new PodkastData[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLoader_url() {
        return loader_url;
    }

    public void setLoader_url(String loader_url) {
        this.loader_url = loader_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public ArrayList<PodkastItem> getItemArrList() {
        return itemArrList;
    }

    public void setItemArrList(ArrayList<PodkastItem> itemArrList) {
        this.itemArrList = itemArrList;
    }

    @Override
    public String toString() {
        return "PodkastData{" +
                "id=" + id +
                ", loader_url='" + loader_url + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", image='" + image + '\'' +
                ", items='" + items + '\'' +
                ", itemArrList=" + itemArrList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(loader_url);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(image);
        dest.writeString(items);
        dest.writeTypedList(itemArrList);
    }
}
