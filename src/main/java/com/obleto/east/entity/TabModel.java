package com.obleto.east.entity;

/**
 * One sub tab of a mall page. check is set on the client: 1 marks the chosen tab.
 */
public class TabModel {

	private String menuname;
	private int check;

	public String getMenuname() {
		return menuname;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}
}
