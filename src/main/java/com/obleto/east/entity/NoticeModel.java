/*
 * Holds a notice's title and addtime text, read through getters only.
 */
package com.obleto.east.entity;

public class NoticeModel {

	private String title;
	private String addtime;

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}
}
