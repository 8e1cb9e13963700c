package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;

import com.obleto.east.stub.WechatAuth;

/**
 * 登录页面: links to RegisterActivity (mobile or e-mail) and WeChat sign-in, which hands the openid
 * to WechatBindActivity for binding a phone. WechatBindActivity closes this screen through
 * {@link #instance} once signed in.
 */
public class LoginActivity extends BaseActivity {
	public static LoginActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;
		titleBar(null);
		find(R.id.tv_register_mobile).setOnClickListener(v -> startActivity(new Intent(context, RegisterActivity.class).putExtra("type", 1)));
		find(R.id.tv_register_email).setOnClickListener(v -> startActivity(new Intent(context, RegisterActivity.class).putExtra("type", 2)));
		find(R.id.tv_wechat_login).setOnClickListener(v -> WechatAuth.authorize(this,
				openid -> startActivity(new Intent(context, WechatBindActivity.class).putExtra("openid", openid))));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
