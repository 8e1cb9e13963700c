/*
 * Read-only team member entry: customer id, avatar, nickname, relation text and two further text
 * values, all filled by deserialisation and returned unchanged.
 */
package com.obleto.east.entity;

public class TeamModel {

	private String customerid;
	private String headerpic;
	private String nickname;
	private String relationstr;
	private String brosale;
	private String brobrok;

	public String getCustomerid() {
		return customerid;
	}

	public String getHeaderpic() {
		return headerpic;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRelationstr() {
		return relationstr;
	}

	public String getBrosale() {
		return brosale;
	}

	public String getBrobrok() {
		return brobrok;
	}
}
