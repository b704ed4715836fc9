package com.dorbera.celltable;

/** One cell of the table: an order's day, a locked day or a free day. */
public class CellPo {
	private int status;
	private String name;
	private String id;
	private boolean hourlyed;
	private double price;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isHourlyed() {
		return hourlyed;
	}

	public void setHourlyed(boolean hourlyed) {
		this.hourlyed = hourlyed;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
