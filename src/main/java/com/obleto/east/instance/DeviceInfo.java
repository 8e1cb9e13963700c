package com.obleto.east.instance;

import android.content.Context;
import android.text.TextUtils;

import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.PreferencesUtils;

import java.util.UUID;

/**
 * Facts about this device: a stable id, generated once and kept in preferences.
 */
public class DeviceInfo {
	private static final DeviceInfo instance = new DeviceInfo();
	private static final String KEY_DEVICE_ID = "deviceId";

	private String imei = "";

	private DeviceInfo() {
	}

	public static DeviceInfo getInstance() {
		return instance;
	}

	/**
	 * Called by WelcomeActivity (first thing at start) and by every BaseActivity in onCreate.
	 * Also initialises Universal Image Loader, so it is ready before the first image is shown.
	 */
	public void init(Context context) {
		ImageLoaderHelper.init(context);
		if (TextUtils.isEmpty(imei)) {
			imei = PreferencesUtils.getString(context, KEY_DEVICE_ID, "");
			if (TextUtils.isEmpty(imei)) {
				imei = UUID.randomUUID().toString().replace("-", "");
				PreferencesUtils.putString(context, KEY_DEVICE_ID, imei);
			}
		}
	}

	public String getImei() {
		return imei;
	}
}
