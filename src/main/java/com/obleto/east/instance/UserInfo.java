package com.obleto.east.instance;

import android.content.Context;
import android.location.Location;

import com.obleto.east.entity.UserModel;

/**
 * The signed-in user of this run (token, role, profile) and the last known location.
 */
public class UserInfo {
	/** The single instance (some screens read the token through this field). */
	public static final UserInfo instance = new UserInfo();

	private String mtoken;
	private String rtoken;
	private String role;
	private UserModel userModel;
	private Location amapLocation;

	public static UserInfo getInstance() {
		return instance;
	}

	/** @return the token, "" when signed out */
	public String getMtoken() {
		return mtoken == null ? "" : mtoken;
	}

	public void setMtoken(String mtoken) {
		this.mtoken = mtoken;
	}

	public void setRtoken(String rtoken) {
		this.rtoken = rtoken;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setUserModel(Context context, UserModel userModel) {
		this.userModel = userModel;
	}

	/** @return the last known location (set by NnhMainService), or null */
	public Location getAmapLocation() {
		return amapLocation;
	}

	public void setAmapLocation(Location amapLocation) {
		this.amapLocation = amapLocation;
	}
}
