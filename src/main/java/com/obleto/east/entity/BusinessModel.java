package com.obleto.east.entity;

import java.util.List;

/**
 * One shop of an order from data.orderlist of order.index.showorder, with its products. remark is
 * the buyer's note to the shop, sent back when the order is placed.
 */
public class BusinessModel {

	private String businessname;
	private String remark;
	private List<ProductModel> productlist;

	public String getBusinessname() {
		return businessname;
	}

	public String getRemark() {
		return remark;
	}

	public List<ProductModel> getProductlist() {
		return productlist;
	}
}
