/*
 * Carries one room's stored state as a mutable bean: room and homestay ids, homestay name, room
 * number and floor, the bleModuleType code with its display text, a mac address, an electricity
 * float, and a status code with its display text. It also holds two boolean flags, standard
 * check-in and check-out Strings, and two lock lists, one of DayLockPo entries and one of
 * WeekLockPo entries. Each field has one getter and one setter that pass the value through
 * unchanged, so the class applies no rule itself. RoomTypePo gathers several of these in its
 * homeStayRoomDetails list.
 */
package cn.obdarix.key.landlord.po;

import java.util.ArrayList;

public class RoomPo {
	
	private int bleModuleType;
	/**
	 * Held beside bleModuleType with no link between them in this class; setting one does not
	 * update the other, and the same holds for status and statusDisplay.
	 */
	private String bleModuleTypeDisplay;
	private float electricity;
	private int floor;
	private int homeStayId;
	private String homeStayName;
	/**
	 * Under JavaBeans naming the accessors isCodedDish and setCodedDish form a property called
	 * codedDish, not isCodedDish; likewise isRoomLocked is exposed as roomLocked.
	 */
	private boolean isCodedDish;
	private boolean isRoomLocked;
	private String macAddress;
	/**
	 * Both lock lists start null, and their getters return the stored list itself, so a caller
	 * that adds to it changes this room.
	 */
	private ArrayList<DayLockPo> roomDesignationLocks;
	private int roomId;
	private String roomNo;
	private int roomTypeManagementId;
	private ArrayList<WeekLockPo> roomWeekLocks;
	private String standardCheckInDate;
	private String standardCheckOutDate;
	private int status;
	private String statusDisplay;
	
	public int getFloor() {
		return floor;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}
	public int getHomeStayId() {
		return homeStayId;
	}
	public void setHomeStayId(int homeStayId) {
		this.homeStayId = homeStayId;
	}
	public String getHomeStayName() {
		return homeStayName;
	}
	public void setHomeStayName(String homeStayName) {
		this.homeStayName = homeStayName;
	}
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
	public String getStandardCheckInDate() {
		return standardCheckInDate;
	}
	public void setStandardCheckInDate(String standardCheckInDate) {
		this.standardCheckInDate = standardCheckInDate;
	}
	public String getStandardCheckOutDate() {
		return standardCheckOutDate;
	}
	public void setStandardCheckOutDate(String standardCheckOutDate) {
		this.standardCheckOutDate = standardCheckOutDate;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public float getElectricity() {
		return electricity;
	}
	public void setElectricity(float electricity) {
		this.electricity = electricity;
	}
	public int getBleModuleType() {
		return bleModuleType;
	}
	public void setBleModuleType(int bleModuleType) {
		this.bleModuleType = bleModuleType;
	}
	public boolean isCodedDish() {
		return isCodedDish;
	}
	public void setCodedDish(boolean isCodedDish) {
		this.isCodedDish = isCodedDish;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getBleModuleTypeDisplay() {
		return bleModuleTypeDisplay;
	}
	public void setBleModuleTypeDisplay(String bleModuleTypeDisplay) {
		this.bleModuleTypeDisplay = bleModuleTypeDisplay;
	}
	public String getStatusDisplay() {
		return statusDisplay;
	}
	public void setStatusDisplay(String statusDisplay) {
		this.statusDisplay = statusDisplay;
	}
	public boolean isRoomLocked() {
		return isRoomLocked;
	}
	public void setRoomLocked(boolean isRoomLocked) {
		this.isRoomLocked = isRoomLocked;
	}
	
	public ArrayList<DayLockPo> getRoomDesignationLocks() {
		return roomDesignationLocks;
	}
	public void setRoomDesignationLocks(
			ArrayList<DayLockPo> roomDesignationLocks) {
		this.roomDesignationLocks = roomDesignationLocks;
	}
	public ArrayList<WeekLockPo> getRoomWeekLocks() {
		return roomWeekLocks;
	}
	public void setRoomWeekLocks(ArrayList<WeekLockPo> roomWeekLocks) {
		this.roomWeekLocks = roomWeekLocks;
	}
}
