/*
 * Carries one guest's name, phone and identity card number as plain strings. Nothing here checks
 * or formats them, and each is null until set.
 */
package cn.obdarix.key.landlord.po;

/** A guest of an order. */
public class CustomerPo {
	private String customer;
	private String phone;
	private String idCard;

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
}
