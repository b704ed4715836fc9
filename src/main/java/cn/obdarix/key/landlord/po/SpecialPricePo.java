/*
 * Pairs a price with a specialTime String for one room type, identified by its own id and the
 * owning roomTypeManagementId; RoomTypePo keeps a list of these. Fields pass through plain
 * accessors unchanged.
 */
package cn.obdarix.key.landlord.po;

public class SpecialPricePo {
	private double price;
	private int roomSpecialPriceId;
	private int roomTypeManagementId;
	private String specialTime;
	
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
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
	public String getSpecialTime() {
		return specialTime;
	}
	public void setSpecialTime(String specialTime) {
		this.specialTime = specialTime;
	}
}
