/*
 * Holds one room's lock state for one date, with the lock record's id and the weekday as both text
 * and type id, through plain getters and setters that check nothing.
 */
package cn.obdarix.key.landlord.po;

public class DayLockPo {

    /**
     * Kept as a string; nothing here checks its format.
     */
    private String date;

    private boolean isLocked;

    private int roomDesignationLockId;

    private int roomId;

    private String weekDay;

    private int weekDayTypeId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The boolean field isLocked is exposed as isLocked() and setLocked(), bean style, not as
     * getIsLocked.
     */
    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public int getRoomDesignationLockId() {
        return roomDesignationLockId;
    }

    public void setRoomDesignationLockId(int roomDesignationLockId) {
        this.roomDesignationLockId = roomDesignationLockId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public int getWeekDayTypeId() {
        return weekDayTypeId;
    }

    public void setWeekDayTypeId(int weekDayTypeId) {
        this.weekDayTypeId = weekDayTypeId;
    }
}
