/*
 * Ten string fields, one per JSON key of a week-list row, each exposed by a getter and never
 * assigned here, so a key absent from the reply reads as null.
 */
package com.obleto.east.entity;

/**
 * One product row of the mall page's week list. prouctprice and bullamount must be numeric text.
 */
public class RowListModel {

	private String productname;
	private String thumb;
	private String prouctprice;
	private String bullamount;
	/**
	 * saleprice and marketprice are separate keys; neither is derived from prouctprice here.
	 */
	private String saleprice;
	private String productunit;
	private String label;
	private String marketprice;
	/**
	 * brokprice and brokpricestr are also separate keys; the class does not compute one from the
	 * other.
	 */
	private String brokprice;
	private String brokpricestr;

	public String getProductname() {
		return productname;
	}

	public String getThumb() {
		return thumb;
	}

	public String getProuctprice() {
		return prouctprice;
	}

	public String getBullamount() {
		return bullamount;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getProductunit() {
		return productunit;
	}

	public String getLabel() {
		return label;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public String getBrokprice() {
		return brokprice;
	}

	public String getBrokpricestr() {
		return brokpricestr;
	}
}
