package com.obleto.east.entity;

import java.io.Serializable;

/**
 * What a product poster shows; passed to ShareProductPicActivity as the "shareContentModel"
 * extra. bannerimg is JSON text of an array of {productpic}.
 */
public class ShareContentModel implements Serializable {

	private String title;
	private String image;
	private String prouctprice;
	private String saleprice;
	private String deduct_use_prouct;
	private String url;
	private String bannerimg;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getProuctprice() {
		return prouctprice;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getDeduct_use_prouct() {
		return deduct_use_prouct;
	}

	public String getUrl() {
		return url;
	}

	public String getBannerimg() {
		return bannerimg;
	}
}
