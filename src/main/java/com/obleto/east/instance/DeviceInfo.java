package com.obleto.east.instance;

import android.content.Context;

import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.PreferencesUtils;

import java.util.UUID;

/**
 * Facts about this device: a stable id, generated once and kept in preferences.
 */
public class DeviceInfo {
	private static final DeviceInfo instance = new DeviceInfo();

	private String imei = "";

	public static DeviceInfo getInstance() {
		return instance;
	}

	/**
	 * Called by WelcomeActivity (first thing at start) and by every BaseActivity in onCreate.
	 * Also initialises Universal Image Loader, so it is ready before the first image is shown.
	 */
	public void init(Context context) {
		ImageLoaderHelper.init(context);
		if (imei.isEmpty()) {
			imei = PreferencesUtils.getString(context, "deviceId", UUID.randomUUID().toString().replace("-", ""));
			PreferencesUtils.putString(context, "deviceId", imei);
		}
	}

	public String getImei() {
		return imei;
	}
}
