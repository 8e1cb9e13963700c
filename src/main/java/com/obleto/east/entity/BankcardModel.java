package com.obleto.east.entity;

import java.io.Serializable;

/**
 * One card from data.list of user.user.banklist. Serializable because the chosen card is returned
 * as an Intent extra; cardno is the tail number shown.
 */
public class BankcardModel implements Serializable {

	private String id;
	private String bankname;
	private String cardno;
	private String realname;

	public String getId() {
		return id;
	}

	public String getBankname() {
		return bankname;
	}

	public String getCardno() {
		return cardno;
	}

	public String getRealname() {
		return realname;
	}
}
