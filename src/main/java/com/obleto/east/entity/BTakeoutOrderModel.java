package com.obleto.east.entity;

/**
 * One takeout order row from data.list of stobusiness.stobusinessorder.orderlist (orderlisttype
 * "2" to deliver, "3" delivering, "4" done; status holds the same codes).
 */
public class BTakeoutOrderModel {

	private String id;
	private String orderno;
	private String status;
	private String addtime;
	private String realname;
	private String mobile;
	private String address;
	private String productname;
	private String amount;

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

	public String getAddress() {
		return address;
	}

	public String getProductname() {
		return productname;
	}

	public String getAmount() {
		return amount;
	}
}
