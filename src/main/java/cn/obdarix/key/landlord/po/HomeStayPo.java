/*
 * Holds a home stay's numeric id and name as two plain properties. An unset id reads as 0 and an
 * unset name as null.
 */
package cn.obdarix.key.landlord.po;

/** One home stay the user manages. */
public class HomeStayPo {
	private int homeStayId;
	private String homeStayName;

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
}
