package com.obleto.east.tt;

import android.os.Bundle;

/**
 * Shared base of the plain screens: a title bar with a back button and the screen's title
 * ({@link #plainTitle()}), on the one shared layout.
 */
public abstract class PlainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		titleBar(plainTitle());
	}

	protected abstract String plainTitle();
}
