/*
 * Holds one detail row's title, pay_time, amount and unit as text, read only through getters.
 */
package com.obleto.east.entity;

public class GuquanDetailModel {

	private String title;
	private String pay_time;
	private String amount;
	private String unit;

	public String getTitle() {
		return title;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getAmount() {
		return amount;
	}

	public String getUnit() {
		return unit;
	}
}
