package com.obleto.east.entity;

/**
 * One refund row from data.list of stobusiness.stobusinessorder.orderlist with orderlisttype
 * "5": the order's fields, with status "0" waiting for the store, "1" agreed, "2" refused, and
 * the buyer's reason.
 */
public class BTakeoutOrderRefundModel extends BTakeoutOrderModel {

	private String reason;

	public String getReason() {
		return reason;
	}
}
