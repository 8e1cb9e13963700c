package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obleto.east.stub.WechatAuth;

/**
 * 登录页面: links to RegisterActivity (mobile or e-mail) and WeChat sign-in, which hands the openid
 * to WechatBindActivity for binding a phone. WechatBindActivity closes this screen through
 * {@link #instance} once signed in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	public static LoginActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;
		find(R.id.tv_back).setOnClickListener(this);
		find(R.id.tv_register_mobile).setOnClickListener(this);
		find(R.id.tv_register_email).setOnClickListener(this);
		find(R.id.tv_wechat_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.tv_register_mobile:
				startActivity(new Intent(context, RegisterActivity.class).putExtra("type", 1));
				break;
			case R.id.tv_register_email:
				startActivity(new Intent(context, RegisterActivity.class).putExtra("type", 2));
				break;
			case R.id.tv_wechat_login:
				WechatAuth.authorize(this, new WechatAuth.Callback() {
					@Override
					public void onOpenid(String openid) {
						startActivity(new Intent(context, WechatBindActivity.class).putExtra("openid", openid));
					}
				});
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
