package com.obleto.east.entity;

/**
 * One line of the notice pop-up's list.
 */
public class ShowNoticeModel {

	private String title;
	private String amount;

	public String getTitle() {
		return title;
	}

	public String getAmount() {
		return amount;
	}
}
