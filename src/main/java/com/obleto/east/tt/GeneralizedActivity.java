package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.util.ImageLoaderHelper;

/**
 * 启动广告页: shows the startup banner (`thumb`, captioned with `bname`) over MainActivity. A tap
 * on the picture opens `url` in WebViewActivity; "跳过" or the end of `time` seconds closes it.
 */
public class GeneralizedActivity extends BaseActivity {
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalized);
		String url = getIntent().getStringExtra("url");
		ImageView iv_img = find(R.id.iv_img);
		TextView tv_name = find(R.id.tv_name);
		TextView tv_skip = find(R.id.tv_skip);
		tv_name.setText(getIntent().getStringExtra("bname"));
		// WelcomeActivity has put the picture into the cache already.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("thumb"), iv_img, ImageLoaderHelper.options_blank);
		iv_img.setOnClickListener(v -> {
			if (!TextUtils.isEmpty(url)) {
				startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
				finish();
			}
		});
		tv_skip.setOnClickListener(v -> finish());
		// A missing or unreadable time shows the banner for 3 seconds.
		int seconds = 3;
		try {
			seconds = Integer.parseInt(getIntent().getStringExtra("time").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_skip.setText("跳过 " + seconds + "s");
		timer = new CountDownTimer(seconds * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_skip.setText("跳过 " + ((millisUntilFinished + 999) / 1000) + "s");
			}

			@Override
			public void onFinish() {
				finish();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
