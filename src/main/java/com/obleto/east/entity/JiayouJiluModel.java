/*
 * Keeps each money value of a fill-up as text with getters only. Any sum or comparison of
 * totalamount, payamount, discountamount or pointamount needs the caller to parse them first.
 */
package com.obleto.east.entity;

/**
 * One fill-up from data.prodata.list of oil.user.getoillist.
 */
public class JiayouJiluModel {

	private String gasname;
	private String addtime;
	private String totalamount;
	private String price;
	private String payamount;
	private String discountamount;
	private String pointamount;

	public String getGasname() {
		return gasname;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public String getPrice() {
		return price;
	}

	public String getPayamount() {
		return payamount;
	}

	public String getDiscountamount() {
		return discountamount;
	}

	public String getPointamount() {
		return pointamount;
	}
}
