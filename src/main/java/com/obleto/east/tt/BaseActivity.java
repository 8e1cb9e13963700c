package com.obleto.east.tt;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obleto.east.instance.DeviceInfo;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.PreferencesUtils;

/**
 * Base of the app's screens: holds {@code context}, the typed finder {@code find} and titleBar.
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

	/** Fills the shared title bar (view_title_bar): the title, and back as the back key. */
	protected void titleBar(String title) {
		((TextView) find(R.id.tv_title)).setText(title);
		find(R.id.tv_back).setOnClickListener(v -> onBackPressed());
	}
}
