package com.obleto.east.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obleto.east.entity.UserModel;

/**
 * Key/value storage of the app (one SharedPreferences file).
 */
public class PreferencesUtils {
	public static final String mtoken = "mtoken";
	public static final String rtoken = "rtoken";
	public static final String role = "role";
	/** The cached "user.index.main" reply (JSON text of a UserModel). */
	public static final String UserInfo = "UserInfo";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("nnh", Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context, String key, String value) {
		return sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return sp(context).getString(key, defaultValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return sp(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return sp(context).getInt(key, defaultValue);
	}

	/**
	 * @return the cached user, or null when none is stored
	 */
	public static UserModel getUserModel(Context context) {
		return GsonUtils.fromJson(getString(context, UserInfo), UserModel.class);
	}
}
