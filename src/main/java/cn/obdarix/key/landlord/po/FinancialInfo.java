package cn.obdarix.key.landlord.po;

/** One money record of an order: financialType is a ChargeType code, payType a PaymentMethod code. */
public class FinancialInfo {
	private String description;
	private int financialType;
	private int payType;
	private double price;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFinancialType() {
		return financialType;
	}

	public void setFinancialType(int financialType) {
		this.financialType = financialType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
