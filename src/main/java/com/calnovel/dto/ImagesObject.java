package com.calnovel.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One of the customer's images on the server, as listed by CustService.getImageList: its number,
 * its name (such as "BellyImg_2_14" or "ProfileImg_...") and its URL.
 */
@DatabaseTable(tableName = "ImagesObject")
public class ImagesObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true, columnName = "number")
    private int number;

    @DatabaseField(columnName = "cuno")
    private int cuno;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "url")
    private String url;

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ImagesObject [number=" + number + ", cuno=" + cuno + ", name=" + name
                + ", url=" + url + "]";
    }
}
