/*
 * Holds a shop entry's businessname, mobile, addtime and thumb as text, each readable only through
 * its getter.
 */
package com.obleto.east.entity;

public class NiuShopListModel {

	private String businessname;
	private String mobile;
	private String addtime;
	private String thumb;

	public String getBusinessname() {
		return businessname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getThumb() {
		return thumb;
	}
}
