/*
 * Plain holder for one column's timestamp, week, day and dayType. Each value is read and written
 * through its own getter and setter, with no checks or defaults beyond zero.
 */
package com.dorbera.celltable;

/** One day column of the table. */
public class ColumnPo {
	private long timestamp;
	private int week;
	private int day;
	/**
	 * Stored as a plain int, so nothing here limits it to the Enums.DayType values.
	 */
	private int dayType;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}
}
