package com.obleto.east.entity;

import java.util.List;

/**
 * One shop of an order from data.orderlist of order.index.showorder, with its products. remark is
 * the buyer's note to the shop, sent with each product when the order is placed.
 */
public class BusinessModel {

	private String businessid;
	private String businessname;
	private String remark;
	private List<ProductModel> productlist;

	public String getBusinessid() {
		return businessid;
	}

	public String getBusinessname() {
		return businessname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<ProductModel> getProductlist() {
		return productlist;
	}
}
