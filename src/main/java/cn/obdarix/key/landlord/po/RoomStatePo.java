/*
 * Wraps a single list of RoomStateItem entries, which stays null until set and is returned without
 * copying.
 */
package cn.obdarix.key.landlord.po;

import java.util.ArrayList;

public class RoomStatePo {
	private ArrayList<RoomStateItem> roomStateItemList;

	public ArrayList<RoomStateItem> getRoomStateItemList() {
		return roomStateItemList;
	}

	public void setRoomStateItemList(ArrayList<RoomStateItem> roomStateItemList) {
		this.roomStateItemList = roomStateItemList;
	}
	
}
