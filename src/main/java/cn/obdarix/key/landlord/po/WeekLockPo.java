/*
 * Records a weekly lock setting for one room: homestay and room ids, a lock id, a weekday type id
 * with its display text, and a locked flag; RoomPo keeps a list of these.
 */
package cn.obdarix.key.landlord.po;

public class WeekLockPo {
	private int homeStayId;
	private boolean isLocked;
	private int roomId;
	private int roomWeekLockId;
	private String weekDayTypeDisplay;
	private int weekDayTypeId;
	public WeekLockPo() {}
	/**
	 * Sets every field except weekDayTypeDisplay, which stays null until setWeekDayTypeDisplay is
	 * called; the no-argument constructor leaves all fields at their defaults of zero, false and
	 * null.
	 */
	public WeekLockPo(int homeStayId, boolean isLocked, int roomId,
			int roomWeekLockId, int weekDayTypeId) {
		super();
		this.homeStayId = homeStayId;
		this.isLocked = isLocked;
		this.roomId = roomId;
		this.roomWeekLockId = roomWeekLockId;
		this.weekDayTypeId = weekDayTypeId;
	}
	public int getHomeStayId() {
		return homeStayId;
	}
	public void setHomeStayId(int homeStayId) {
		this.homeStayId = homeStayId;
	}
	public boolean isLocked() {
		return isLocked;
	}
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	public int getRoomId() {
		return roomId;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public int getRoomWeekLockId() {
		return roomWeekLockId;
	}
	public void setRoomWeekLockId(int roomWeekLockId) {
		this.roomWeekLockId = roomWeekLockId;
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
