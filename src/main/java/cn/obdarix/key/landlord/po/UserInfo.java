package cn.obdarix.key.landlord.po;

/** The signed-in user, as the login call returns it; kept in UserSession. */
public class UserInfo {
	private String userAccount;
	private Integer userId;
	private String token;

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
