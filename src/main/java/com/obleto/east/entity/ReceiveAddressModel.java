package com.obleto.east.entity;

import java.io.Serializable;

/**
 * A delivery address (data.loginstics of order.index.showorder, or one row of
 * user.user.addresslist). Serializable because it is returned as the "address" extra.
 */
public class ReceiveAddressModel implements Serializable {

	private String address_id;
	private String realname;
	private String mobile;
	private String city;
	private String address;

	public String getAddress_id() {
		return address_id;
	}

	public String getRealname() {
		return realname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
