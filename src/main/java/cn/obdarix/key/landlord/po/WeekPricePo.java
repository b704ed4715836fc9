/*
 * Holds a price for one weekday type of a room type, with its own id and display text; RoomTypePo
 * keeps a list of these.
 */
package cn.obdarix.key.landlord.po;

public class WeekPricePo {
	private double price;
	private int roomTypeManagementId;
	private int roomWeekPriceId;
	private String weekDayTypeDisplay;
	private int weekDayTypeId;
	public WeekPricePo() {}
	/**
	 * Builds an entry for the given room type and weekday type with price 0 and roomWeekPriceId 0,
	 * and sets the display text to an empty String, so it is non-null here while the no-argument
	 * constructor leaves it null.
	 */
	public WeekPricePo(int roomTypeManagementId, int weekDayTypeId) {
		super();
		this.price = 0;
		this.roomTypeManagementId = roomTypeManagementId;
		this.roomWeekPriceId = 0;
		this.weekDayTypeDisplay = "";
		this.weekDayTypeId = weekDayTypeId;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getRoomTypeManagementId() {
		return roomTypeManagementId;
	}
	public void setRoomTypeManagementId(int roomTypeManagementId) {
		this.roomTypeManagementId = roomTypeManagementId;
	}
	public int getRoomWeekPriceId() {
		return roomWeekPriceId;
	}
	public void setRoomWeekPriceId(int roomWeekPriceId) {
		this.roomWeekPriceId = roomWeekPriceId;
	}
	public String getWeekDayTypeDisplay() {
		return weekDayTypeDisplay;
	}
	public void setWeekDayTypeDisplay(String weekDayTypeDisplay) {
		this.weekDayTypeDisplay = weekDayTypeDisplay;
	}
	public int getWeekDayTypeId() {
		return weekDayTypeId;
	}
	public void setWeekDayTypeId(int weekDayTypeId) {
		this.weekDayTypeId = weekDayTypeId;
	}
	
}
