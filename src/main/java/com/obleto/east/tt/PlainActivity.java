package com.obleto.east.tt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shared base of the plain screens: a title bar with a back button and the screen's title
 * ({@link #plainTitle()}), on the one shared layout.
 */
public abstract class PlainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		TextView tv_title = find(R.id.tv_title);
		tv_title.setText(plainTitle());
		find(R.id.tv_back).setOnClickListener(this);
	}

	/**
	 * The title shown in the title bar.
	 */
	protected abstract String plainTitle();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
		}
	}
}
