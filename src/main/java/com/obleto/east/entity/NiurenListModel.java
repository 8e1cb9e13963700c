/*
 * Holds a person entry's nickname, mobile, stoCount and headerpic; stoCount is text, so counting
 * with it needs parsing.
 */
package com.obleto.east.entity;

public class NiurenListModel {

	private String nickname;
	private String mobile;
	private String stoCount;
	private String headerpic;

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getStoCount() {
		return stoCount;
	}

	public String getHeaderpic() {
		return headerpic;
	}
}
