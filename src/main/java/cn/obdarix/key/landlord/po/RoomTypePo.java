/*
 * Carries one room type as a mutable bean: ids for the type, homestay and bed, display strings, a
 * check-in count, a room count, a base price, a create time, and three nested lists of RoomPo
 * rooms, SpecialPricePo prices and WeekPricePo prices. Accessors pass values through unchanged.
 * Nothing here keeps homeRoomCount equal to the size of homeStayRoomDetails, or checks that nested
 * entries carry this roomTypeManagementId.
 */
package cn.obdarix.key.landlord.po;

import java.util.ArrayList;

public class RoomTypePo {
	private int bedId;
	private String bedTypeDisplay;
	private int checkInCount;
	/**
	 * Kept as a String, so the class imposes no time format.
	 */
	private String createTime;
	private int homeRoomCount;
	/**
	 * All three lists start null; each getter returns the stored list, so callers that modify it
	 * modify this object.
	 */
	private ArrayList<RoomPo> homeStayRoomDetails;
	private int homeStayId;
	/**
	 * Held as a double, like the SpecialPricePo and WeekPricePo prices, while RoomStateMoney keeps
	 * its price as a String.
	 */
	private double price;
	private ArrayList<SpecialPricePo> roomSpecialPrices;
	private String roomTypeDisplay;
	private int roomTypeManagementId;
	private ArrayList<WeekPricePo> roomWeekPrices;
	
	public int getRoomTypeManagementId() {
		return roomTypeManagementId;
	}
	public void setRoomTypeManagementId(int roomTypeManagementId) {
		this.roomTypeManagementId = roomTypeManagementId;
	}
	public int getHomeStayId() {
		return homeStayId;
	}
	public void setHomeStayId(int homeStayId) {
		this.homeStayId = homeStayId;
	}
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
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getHomeRoomCount() {
		return homeRoomCount;
	}
	public void setHomeRoomCount(int homeRoomCount) {
		this.homeRoomCount = homeRoomCount;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public ArrayList<RoomPo> getHomeStayRoomDetails() {
		return homeStayRoomDetails;
	}
	public void setHomeStayRoomDetails(ArrayList<RoomPo> homeStayRoomDetails) {
		this.homeStayRoomDetails = homeStayRoomDetails;
	}
	public ArrayList<WeekPricePo> getRoomWeekPrices() {
		return roomWeekPrices;
	}
	public void setRoomWeekPrices(ArrayList<WeekPricePo> roomWeekPrices) {
		this.roomWeekPrices = roomWeekPrices;
	}
	public ArrayList<SpecialPricePo> getRoomSpecialPrices() {
		return roomSpecialPrices;
	}
	public void setRoomSpecialPrices(ArrayList<SpecialPricePo> roomSpecialPrices) {
		this.roomSpecialPrices = roomSpecialPrices;
	}
}
