/*
 * Holds a station's fields only as text, readable through getters. distance, priceczb and discount
 * stay strings, so any formatting or math with them is left to the caller.
 */
package com.obleto.east.entity;

/**
 * One fuel station row of the mall page; id opens JiayouzhanDetailActivity.
 */
public class HomeJiayouModel {

	private String id;
	private String gasname;
	private String distance;
	private String priceczb;
	private String discount;
	private String gaslogosmall;

	public String getId() {
		return id;
	}

	public String getGasname() {
		return gasname;
	}

	public String getDistance() {
		return distance;
	}

	public String getPriceczb() {
		return priceczb;
	}

	public String getDiscount() {
		return discount;
	}

	public String getGaslogosmall() {
		return gaslogosmall;
	}
}
