/*
 * Holds one bed entry as getBedList returns it: a numeric id and the text shown for it.
 */
package cn.obdarix.key.landlord.po;

/** One bed type of a home stay. */
public class BedPo {
	private int bedId;
	private String bedDisplay;

	public int getBedId() {
		return bedId;
	}

	public void setBedId(int bedId) {
		this.bedId = bedId;
	}

	public String getBedDisplay() {
		return bedDisplay;
	}

	public void setBedDisplay(String bedDisplay) {
		this.bedDisplay = bedDisplay;
	}
}
