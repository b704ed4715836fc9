package cn.obdarix.key.landlord.po;

/**
 * The price of one night of an order, as the server works it out. The app hands these back
 * unchanged when it saves the order.
 */
public class PreMakeOrderPrice {
	private String time;
	private double price;
}
