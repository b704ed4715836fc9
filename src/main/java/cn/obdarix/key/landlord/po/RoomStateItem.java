/*
 * Groups, for one room type, its id, display name and check-in count with a list of RoomStateRoom
 * entries and a list of RoomStateMoney price entries; RoomStatePo holds a list of these items.
 */
package cn.obdarix.key.landlord.po;

import java.util.ArrayList;

public class RoomStateItem {
	private int checkInCount;
	/**
	 * Starts null; the getter returns the stored list, not a copy, so edits made through it show
	 * up here.
	 */
	private ArrayList<RoomStateMoney> roomSpecialCalendarList;
	private String roomTypeDisplay;
	private int roomTypeManagementId;
	private ArrayList<RoomStateRoom> rooms;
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
	public int getCheckInCount() {
		return checkInCount;
	}
	public void setCheckInCount(int checkInCount) {
		this.checkInCount = checkInCount;
	}
	public ArrayList<RoomStateRoom> getRooms() {
		return rooms;
	}
	public void setRooms(ArrayList<RoomStateRoom> rooms) {
		this.rooms = rooms;
	}
	public ArrayList<RoomStateMoney> getRoomSpecialCalendarList() {
		return roomSpecialCalendarList;
	}
	public void setRoomSpecialCalendarList(
			ArrayList<RoomStateMoney> roomSpecialCalendarList) {
		this.roomSpecialCalendarList = roomSpecialCalendarList;
	}
	
}
