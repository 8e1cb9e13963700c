/*
 * Read-only product row: thumbnail, name and price text, filled only through matching field names.
 */
package com.obleto.east.entity;

public class ProductListModel {

	private String thumb;
	private String productname;
	private String prouctprice;

	public String getThumb() {
		return thumb;
	}

	public String getProductname() {
		return productname;
	}

	public String getProuctprice() {
		return prouctprice;
	}
}
