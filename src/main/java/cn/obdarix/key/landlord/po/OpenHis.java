/*
 * Holds one door-open record as getOpenKeyHis pages it: the phone, the time and the kind of
 * unlock. unlockType is the numeric kind, while the display fields are text ready to show.
 * unlockTime stays a string, so ordering by time needs parsing first.
 */
package cn.obdarix.key.landlord.po;

/** One door-open record of an order. */
public class OpenHis {
	private String phone;
	private String unlockTime;
	/**
	 * Being an int, this reads 0 until it is set.
	 */
	private int unlockType;
	private String unlockTypeDisplay;
	private String doorCardName;
	private String formDisplay;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUnlockTime() {
		return unlockTime;
	}

	public void setUnlockTime(String unlockTime) {
		this.unlockTime = unlockTime;
	}

	public int getUnlockType() {
		return unlockType;
	}

	public void setUnlockType(int unlockType) {
		this.unlockType = unlockType;
	}

	public String getUnlockTypeDisplay() {
		return unlockTypeDisplay;
	}

	public void setUnlockTypeDisplay(String unlockTypeDisplay) {
		this.unlockTypeDisplay = unlockTypeDisplay;
	}

	public String getDoorCardName() {
		return doorCardName;
	}

	public void setDoorCardName(String doorCardName) {
		this.doorCardName = doorCardName;
	}

	public String getFormDisplay() {
		return formDisplay;
	}

	public void setFormDisplay(String formDisplay) {
		this.formDisplay = formDisplay;
	}
}
