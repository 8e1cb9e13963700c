package com.obleto.east.entity;

import java.util.List;

/**
 * One fuel type from data.oillist of oil.index.detail, with the numbers of its guns. check is set
 * on the client: 1 for the chosen type, 0 otherwise.
 */
public class JyzPriceModel {

	private String name;
	private String price;
	private String unit;
	private int check;
	private List<String> gunnos;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}

	public List<String> getGunnos() {
		return gunnos;
	}
}
