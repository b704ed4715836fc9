package cn.obdarix.key.landlord.po;

import java.util.ArrayList;

/** One page of a list, with the count of all items. */
public class PageAblePo<T> {
	private ArrayList<T> items;
	private int totalCount;

	public ArrayList<T> getItems() {
		return items;
	}

	public void setItems(ArrayList<T> items) {
		this.items = items;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
