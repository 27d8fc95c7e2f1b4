/*
 * Maps one row of the NewAddTryingObject table through ORMLite. It holds a caller-assigned integer
 * key and three text columns. ORMLite fills the private fields from the annotations, and other
 * code reads and writes them only through the getters and setters.
 */
package com.calnovel.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "NewAddTryingObject")
public class NewAddTryingObject implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Declared with id=true rather than generatedId, so the database never assigns this key. The
     * caller must set tid before the row is created.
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
