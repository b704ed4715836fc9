/*
 * Plain holder for one room row: a numeric room id and room-type id, each paired with a display
 * string. Every value is set and read through its own accessor, with no validation.
 */
package com.dorbera.celltable;

/** One room row of the table. */
public class RowPo {
	private int roomId;
	/**
	 * May hold null, since nothing here checks it.
	 */
	private String roomNo;
	private int roomTypeManagementId;
	private String roomTypeDisplay;

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public int getRoomTypeManagementId() {
		return roomTypeManagementId;
	}

	public void setRoomTypeManagementId(int roomTypeManagementId) {
		this.roomTypeManagementId = roomTypeManagementId;
	}

	public String getRoomTypeDisplay() {
		return roomTypeDisplay;
	}

	public void setRoomTypeDisplay(String roomTypeDisplay) {
		this.roomTypeDisplay = roomTypeDisplay;
	}
}
