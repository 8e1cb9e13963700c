package com.obleto.east.entity;

/**
 * One refund row from data.list of stobusiness.stobusinessorder.orderlist with orderlisttype
 * "5". status: "0" waiting for the store, "1" agreed, "2" refused; reason is the buyer's.
 */
public class BTakeoutOrderRefundModel {

	private String id;
	private String orderno;
	private String status;
	private String addtime;
	private String realname;
	private String mobile;
	private String productname;
	private String amount;
	private String reason;

	public String getId() {
		return id;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getStatus() {
		return status;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getRealname() {
		return realname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProductname() {
		return productname;
	}

	public String getAmount() {
		return amount;
	}

	public String getReason() {
		return reason;
	}
}
