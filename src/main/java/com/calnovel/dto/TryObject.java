/*
 * Maps one row of the TryObject table through ORMLite. A row holds a key supplied by the caller
 * plus a trying date, a cycle length and tdat2, all stored as text. Other code reaches the private
 * fields only through the getters and setters, and the annotation column names are what the
 * database sees.
 */
package com.calnovel.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "TryObject")
public class TryObject implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * With id=true, tid is the primary key but is not generated, so it must be set before the row
     * is created.
     */
    @DatabaseField(id =true, columnName="tryingID")
    private Integer tid;

    @DatabaseField(columnName ="tryingDate")
    private String tryingDate;

    @DatabaseField(columnName ="cycleLength")
    private String cycleLength;

    @DatabaseField(columnName ="tdat2")
    private String tdat2;

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public String getTryingDate() {
        return tryingDate;
    }

    public void setTryingDate(String tryingDate) {
        this.tryingDate = tryingDate;
    }

    public String getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(String cycleLength) {
        this.cycleLength = cycleLength;
    }

    public String getTdat2() {
        return tdat2;
    }

    public void setTdat2(String tdat2) {
        this.tdat2 = tdat2;
    }

    @Override
    public String toString() {
        return "TryObject [tid=" + tid + ", tryingDate=" + tryingDate
                + ", tdat2=" + tdat2 + ", cycleLength=" + cycleLength + "]";
    }
}
