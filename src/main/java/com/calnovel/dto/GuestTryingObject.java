/*
 * Keeps one row of the ORMLite table "GuestTryObject": a caller-assigned id, a trying date, a
 * cycle length and tdat2, all held as strings except the id.
 */
package com.calnovel.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GuestTryObject")
public class GuestTryingObject implements Serializable  {

	private static final long serialVersionUID = 1L;

	/**
	 * The field tid maps to the column "tryingID"; it is the primary key and is not generated, so
	 * set it before creating a row.
	 */
	@DatabaseField(id=true, columnName = "tryingID")
	private Integer tid;
	
	@DatabaseField(columnName = "tryingDate")
	private String tryingDate;
	
	@DatabaseField(columnName = "cycleLength")
	private String cycleLength;
	
	@DatabaseField(columnName = "tdat2")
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
		// Prints with a "TryObject" prefix rather than the class name.
		return "TryObject [tid=" + tid + ", tryingDate=" + tryingDate
				+ ", tdat2=" + tdat2 + ", cycleLength=" + cycleLength + "]";
	}
	
}
