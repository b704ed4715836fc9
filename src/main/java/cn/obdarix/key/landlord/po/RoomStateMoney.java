/*
 * Describes one price entry for a room type on a date or weekday, identified by a special price id
 * and a room type id; RoomStateItem keeps a list of these.
 */
package cn.obdarix.key.landlord.po;

public class RoomStateMoney {
	private String date;
	/**
	 * Stored as a String, unlike the double price of SpecialPricePo and WeekPricePo, so any
	 * arithmetic needs it parsed first.
	 */
	private String price;
	private int roomSpecialPriceId;
	private int roomTypeManagementId;
	private String weekDay;
	private int weekDayTypeId;
	public int getRoomSpecialPriceId() {
		return roomSpecialPriceId;
	}
	public void setRoomSpecialPriceId(int roomSpecialPriceId) {
		this.roomSpecialPriceId = roomSpecialPriceId;
	}
	public int getRoomTypeManagementId() {
		return roomTypeManagementId;
	}
	public void setRoomTypeManagementId(int roomTypeManagementId) {
		this.roomTypeManagementId = roomTypeManagementId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getWeekDayTypeId() {
		return weekDayTypeId;
	}
	public void setWeekDayTypeId(int weekDayTypeId) {
		this.weekDayTypeId = weekDayTypeId;
	}
	public String getWeekDay() {
		return weekDay;
	}
	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
