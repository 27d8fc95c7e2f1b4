package com.calnovel.dto;

import java.io.Serializable;

/**
 * One page of the day-by-day texts: the day's text and where it falls (week and day of a
 * pregnancy, or day and month of a child's life), with the month's heading for a child.
 */
public class DayByDayData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String data;
    private String monthHeaderData;
    private int day;
    private int week;
    private int month;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMonthHeaderData(String monthHeaderData) {
        this.monthHeaderData = monthHeaderData;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
