package com.obleto.east.entity;

/**
 * One product line of a shop in order.index.showorder. productnum is changed on the client when
 * the quantity is edited, and sent back with the next request.
 */
public class ProductModel {

	private String productid;
	private String skuid;
	private String cartid;
	private String productname;
	private String skuname;
	private String thumb;
	private String prouctprice;
	private String productnum;

	public String getProductid() {
		return productid;
	}

	public String getSkuid() {
		return skuid;
	}

	public String getCartid() {
		return cartid;
	}

	public String getProductname() {
		return productname;
	}

	public String getSkuname() {
		return skuname;
	}

	public String getThumb() {
		return thumb;
	}

	public String getProuctprice() {
		return prouctprice;
	}

	public String getProductnum() {
		return productnum;
	}

	public void setProductnum(String productnum) {
		this.productnum = productnum;
	}
}
