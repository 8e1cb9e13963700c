package com.obleto.east.entity;

/**
 * One balance flow row from data.list of user.amount.flownomonth. amount is signed text such as
 * "+10.00" or "-5.00".
 */
public class BalanceRecordModel {

	private String title;
	private String amount;
	private String addtime;

	public String getTitle() {
		return title;
	}

	public String getAmount() {
		return amount;
	}

	public String getAddtime() {
		return addtime;
	}
}
