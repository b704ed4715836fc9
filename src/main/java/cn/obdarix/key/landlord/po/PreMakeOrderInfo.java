/*
 * Holds one mutable record of booking data for a room: ids for the homestay, room, room type and
 * bed, display strings, a check-in count, a start time, a time step, a total price and a list of
 * PreMakeOrderPrice entries. Every field is reached only through its own getter and setter pair,
 * with no checks or derived values. Nothing here ties totalPrice to the list entries, so any
 * agreement between them is left to whoever fills the object.
 */
package cn.obdarix.key.landlord.po;

import java.util.ArrayList;

public class PreMakeOrderInfo {
	private int bedId;
	private String bedTypeDisplay;
	private int checkInCount;
	private int homeStayId;
	/**
	 * Stays null until setRoomFinalPrices is called; the getter hands back the same list object,
	 * so changes made through it alter this instance.
	 */
	private ArrayList<PreMakeOrderPrice> roomFinalPrices;
	private int roomId;
	private String roomNo;
	private String roomTypeDisplay;
	private int roomTypeManagementId;
	/**
	 * Kept as a plain String, so no date or time format is checked when it is set.
	 */
	private String startTime;
	private int timeStep;
	private double totalPrice;
	
	public int getBedId() {
		return bedId;
	}
	public void setBedId(int bedId) {
		this.bedId = bedId;
	}
	public String getBedTypeDisplay() {
		return bedTypeDisplay;
	}
	public void setBedTypeDisplay(String bedTypeDisplay) {
		this.bedTypeDisplay = bedTypeDisplay;
	}
	public int getCheckInCount() {
		return checkInCount;
	}
	public void setCheckInCount(int checkInCount) {
		this.checkInCount = checkInCount;
	}
	public int getHomeStayId() {
		return homeStayId;
	}
	public void setHomeStayId(int homeStayId) {
		this.homeStayId = homeStayId;
	}
	public ArrayList<PreMakeOrderPrice> getRoomFinalPrices() {
		return roomFinalPrices;
	}
	public void setRoomFinalPrices(ArrayList<PreMakeOrderPrice> roomFinalPrices) {
		this.roomFinalPrices = roomFinalPrices;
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
	public String getRoomTypeDisplay() {
		return roomTypeDisplay;
	}
	public void setRoomTypeDisplay(String roomTypeDisplay) {
		this.roomTypeDisplay = roomTypeDisplay;
	}
	public int getRoomTypeManagementId() {
		return roomTypeManagementId;
	}
	public void setRoomTypeManagementId(int roomTypeManagementId) {
		this.roomTypeManagementId = roomTypeManagementId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getTimeStep() {
		return timeStep;
	}
	public void setTimeStep(int timeStep) {
		this.timeStep = timeStep;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
}
