package cn.obdarix.key.landlord.po;

import java.util.ArrayList;

/** One room in the room-state list, with one lock entry per day of the queried range. */
public class RoomStateRoom {
	private int roomId;
	private String roomNo;
	private ArrayList<RoomStateLock> roomLockedCalendarList;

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

	public ArrayList<RoomStateLock> getRoomLockedCalendarList() {
		return roomLockedCalendarList;
	}

	public void setRoomLockedCalendarList(ArrayList<RoomStateLock> roomLockedCalendarList) {
		this.roomLockedCalendarList = roomLockedCalendarList;
	}
}
