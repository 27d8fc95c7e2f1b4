/*
 * Stores one row of the ORMLite table "GraphData": a height string, a width in seconds, start and
 * stop times held both as long values and as strings, a color code, a count and a previous start
 * time. Every column has a plain getter and setter, and the database assigns the row id.
 */
package com.calnovel.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GraphData")
public class GraphDataDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * generatedId lets the database assign gid on insert, so new objects leave it null.
	 */
	@DatabaseField(columnName = "gid", generatedId = true)
	private Integer gid;

	@DatabaseField(columnName = "hight")
	private String hight;

	@DatabaseField(columnName = "widthSec")
	private long widthSec;

	/**
	 * Unset times stay 0 rather than null because the fields are primitive longs.
	 */
	@DatabaseField(columnName = "startTime")
	private long startTime = 0;

	/**
	 * Public, so callers can set it directly as well as through setStopTime.
	 */
	@DatabaseField(columnName = "stopTime")
	public long stopTime = 0;

	@DatabaseField(columnName = "startTimeStr")
	private String startTimeStr = "";

	@DatabaseField(columnName = "stopTimeStr")
	public String stopTimeStr = "";

	/**
	 * Defaults to the text "0", not to an empty string.
	 */
	@DatabaseField(columnName = "colorCode")
	private String colorCode = "0";
	
	@DatabaseField(columnName = "count")
	private double count = 0;
	
	@DatabaseField(columnName = "previouStartTime")
	private long previouStartTime = 0;
	

	
	public Integer getGid() {
		return gid;
	}
	public void setGid(Integer gid) {
		this.gid = gid;
	}
	public String getHight() {
		return hight;
	}
	public void setHight(String hight) {
		this.hight = hight;
	}
	public long getWidthSec() {
		return widthSec;
	}
	public void setWidthSec(long widthSec) {
		this.widthSec = widthSec;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getStopTime() {
		return stopTime;
	}
	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}
	/**
	 * The accessor names say DateTime, while the field and column are startTimeStr; queries must
	 * use the column name.
	 */
	public String getStartDateTime() {
		return startTimeStr;
	}
	public void setStartDateTime(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}
	public String getStopDateTime() {
		return stopTimeStr;
	}
	/**
	 * Despite the parameter name, this writes stopTimeStr.
	 */
	public void setStopDateTime(String startTimeStr) {
		this.stopTimeStr = startTimeStr;
	}
	public String getColorCode() {
		return colorCode;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}
	
	/**
	 * Writes to previouStartTime, whose column name keeps that spelling.
	 */
	public void setPreviousStartTime(long previouStartTime){
		this.previouStartTime  = previouStartTime;
	}
	public long getPreviousStartTime(){
		
		return previouStartTime;
	}

	@Override
	public String toString() {
		return "GraphDataDto [gid=" + gid + ", hight=" + hight + ", widthSec="
				+ widthSec + ", startTime=" + startTime + ", stopTime="
				+ stopTime + ", startTimeStr=" + startTimeStr
				+ ", stopTimeStr=" + stopTimeStr + ", colorCode=" + colorCode
				+ ", count=" + count + ", previouStartTime="
				+ previouStartTime + "]";
	}


}
