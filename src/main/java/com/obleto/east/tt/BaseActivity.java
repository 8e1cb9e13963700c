package com.obleto.east.tt;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obleto.east.instance.DeviceInfo;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.PreferencesUtils;

/**
 * Base of the app's screens: holds {@code context} and the typed finder {@code find}.
 */
public class BaseActivity extends FragmentActivity {
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		// Device id and image loader (DeviceInfo.init also initialises Universal Image Loader).
		DeviceInfo.getInstance().init(this);
		// A screen started directly (not through WelcomeActivity) still finds the saved login.
		if (UserInfo.getInstance().getMtoken().isEmpty()) {
			UserInfo.getInstance().setMtoken(PreferencesUtils.getString(this, PreferencesUtils.mtoken, ""));
		}
	}

	protected <T extends View> T find(int id) {
		return findViewById(id);
	}
}
