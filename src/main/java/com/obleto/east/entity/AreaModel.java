package com.obleto.east.entity;

/**
 * One country calling code from the "data" array of user.public.getcountrycode. code is the
 * value sent back as countrycode; scode is the text shown after the name.
 */
public class AreaModel {

	private String name;
	private String scode;
	private String code;

	public String getName() {
		return name;
	}

	public String getScode() {
		return scode;
	}

	public String getCode() {
		return code;
	}
}
