/*
 * Binds a WeChat login to a phone number. The user types a mobile number and requests an SMS code.
 * The code is then posted, hashed with a key, to the WeChat login endpoint together with the
 * openid taken from the launching Intent. On success the returned mtoken is written to preferences
 * and UserInfo, and showUserInfo reads it back from preferences to fetch the profile, open
 * MainActivity and close this screen and any open login or register screens. Text watchers on both
 * fields and a 60-second TimeCount share the mobile and code fields with the click handlers to
 * enable or disable the two buttons.
 */
package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.UserModel;
import com.obleto.east.instance.DeviceInfo;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.MD5Util;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.TimeCount;
import com.obleto.east.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatBindActivity extends BaseActivity implements View.OnClickListener, TimeCount.ITimeCountListener {
	private TextView btnVerifyCode, btn_complete;
	private EditText etPhone, etVerifycode;
	private TimeCount mTimeCount;
	private String mobile;
	private String code;
	/**
	 * Filled from Intent extras in initData; getStringExtra returns null for an absent extra,
	 * replacing these empty-string defaults.
	 */
	private String userid = "", checkcode = "";
	private String stocode = "";
	/**
	 * Comes from the launching Intent and is sent unchanged as the openid parameter of the WeChat
	 * login request.
	 */
	private String openid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_bind);
		// DeviceInfo must be initialised here because both requests read getImei for their device
		// fields.
		DeviceInfo.getInstance().init(context);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etVerifycode = (EditText) findViewById(R.id.et_verifycode);
		btnVerifyCode = (TextView) findViewById(R.id.btn_getgerifycode);
		btn_complete = (TextView) findViewById(R.id.btn_complete);

		btnVerifyCode.setOnClickListener(this);
		btn_complete.setOnClickListener(this);

		// Registered after the views are found, since both watchers write to fields and toggle
		// buttons assigned just above.
		phoneChange();
		codeChange();
	}

	private void initData() {
		userid = getIntent().getStringExtra("userid");
		checkcode = getIntent().getStringExtra("checkcode");
		stocode = getIntent().getStringExtra("stocode");
		openid = getIntent().getStringExtra("openid");
		// 60000 ms total at a 1000 ms interval; the listener set next routes ticks to onTick and
		// the end to onFinish in this class.
		mTimeCount = new TimeCount(60000, 1000);
		mTimeCount.setTimerCountListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_getgerifycode:
			// Only emptiness is checked; any non-empty text is sent as the number.
			if (etPhone.getText().toString().isEmpty()) {
				ToastUtils.show(context, "手机号码不能为空!");
				return;
			}
			mobile = etPhone.getText().toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", mobile);
			map.put("devicenumber", DeviceInfo.getInstance().getImei());
			// The request carries an MD5 digest of the number concatenated with
			// AsyncHttpUtil._nnh_key rather than the key itself.
			map.put("privatekey", MD5Util.getMD5(mobile + AsyncHttpUtil._nnh_key));
			map.put("countrycode", "");
			map.put("sendType", "wechat_");
			AsyncHttpUtil.post(context, 0, "user.public.sendvalicode", map, new JsonGeted() {
				@Override
				public void jsonGeted(String json) {
					// The countdown and button lock start only when the response callback runs, so
					// a request that never reaches jsonGeted leaves the button usable.
					mTimeCount.start();
					btnVerifyCode.setEnabled(false);
					ToastUtils.show(context, "请注意查看手机接收的短信!");
				}
			});
			break;
		case R.id.btn_complete:
			if (etPhone.getText().toString().isEmpty()) {
				ToastUtils.show(context, "手机号码不能为空!");
				return;
			}
			// TextUtils.isEmpty treats null and "" alike.
			if (TextUtils.isEmpty(etVerifycode.getText().toString())) {
				ToastUtils.show(context, "请输入验证码!");
				return;
			}
			mobile = etPhone.getText().toString();
			code = etVerifycode.getText().toString();
			// doBind reads the mobile and code fields that were just refreshed from the inputs.
			doBind();
			break;
		default:
			break;
		}
	}

	/**
	 * 微信登录
	 */
	private void doBind() {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("devtype", "A");
		// The code is not sent as typed: MD5 of the code concatenated with the same key used for
		// the SMS request.
		map.put("valicode", MD5Util.getMD5(code + AsyncHttpUtil._nnh_key));
		map.put("logintype", "weixin");
		map.put("devicetoken", DeviceInfo.getInstance().getImei());
		map.put("openid", openid);
		AsyncHttpUtil.post(context, 0, "user.login.wxlogin", map, new JsonGeted() {

			@Override
			public void jsonGeted(String json) {
				try {
					JSONObject js = new JSONObject(json);
					// Expects a "data" object holding "mtoken"; if either is missing, a
					// JSONException is printed and the user stays on this screen with no message.
					js = js.getJSONObject("data");
					String mtoken = js.getString("mtoken");
					// This write must precede showUserInfo, which reads the token from preferences
					// rather than from UserInfo.
					PreferencesUtils.putString(context, PreferencesUtils.mtoken, mtoken);
					UserInfo.getInstance().setMtoken(mtoken);
					showUserInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 登录成功，请求个人信息
	 */
	public void showUserInfo() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken));
			AsyncHttpUtil.post(context, -1, "user.index.main", map, new JsonGeted() {

				@Override
				public void jsonGeted(String json) {
					try {
						// The raw profile JSON is cached under the UserInfo key before it is
						// parsed into a UserModel.
						PreferencesUtils.putString(context, PreferencesUtils.UserInfo, json);
						UserModel model = GsonUtils.fromJson(json, UserModel.class);
						UserInfo.getInstance().setUserModel(context, model);
						startActivity(new Intent().setClass(context, MainActivity.class));
						finish();
						// Login and register screens expose static instances; each is closed only
						// when it is currently set.
						if (LoginActivity.instance != null) {
							LoginActivity.instance.finish();
						}
						if (RegisterActivity.instance != null) {
							RegisterActivity.instance.finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void requestFinish() {
					super.requestFinish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 成功操作
	 * 
	 * @param mtoken
	 * @param role
	 *            角色
	 */
	private void setLogin(String mtoken, String role, String chkncandr) {
		UserInfo.getInstance().setMtoken(mtoken);
		UserInfo.getInstance().setRole(role);
		PreferencesUtils.putString(context, PreferencesUtils.mtoken, mtoken);
		PreferencesUtils.putString(context, PreferencesUtils.role, role);
		UserModel userModel = PreferencesUtils.getUserModel(context);
		userModel.getData().getUserinfo().setMobile(mobile);
		PreferencesUtils.putString(context, PreferencesUtils.UserInfo, new Gson().toJson(userModel));
		if (getIntent().getStringExtra("businessname") != null) {
			Intent intent2 = getIntent();
			intent2.setClass(context, StoreSetPayMoneyActivity.class);
			startActivity(intent2);
		}
		if (chkncandr.equals("1")) {
			Intent intent = new Intent(context, BoundRelationAudiActivity.class);
			intent.putExtra("role", "5");
			startActivity(intent);
		} else if (chkncandr.equals("2")) {
			Intent intent = new Intent(context, BoundRelationAudiActivity.class);
			intent.putExtra("role", "55");
			startActivity(intent);
		}
		if (getIntent().getStringExtra("rawResult") != null) {
			Intent intent = new Intent();
			intent.putExtra("rawResult", getIntent().getStringExtra("rawResult"));
			setResult(600, intent);
		} else {
			setResult(RESULT_OK);
		}
		finish();
		LoginActivity.instance.finish();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btnVerifyCode.setTextColor(getResources().getColor(R.color.main_tab_text_n3));
		// Integer division gives whole seconds; for example, 45300 ms left shows 45 in the label.
		btnVerifyCode.setText(millisUntilFinished / 1000 + "s后可重新获取");
		// Re-disabled on every tick because the phone watcher enables the button whenever the
		// number field is non-empty, so typing during the countdown is undone within a second.
		btnVerifyCode.setEnabled(false);
	}

	@Override
	public void onFinish() {
		btnVerifyCode.setTextColor(getResources().getColor(R.color.main_red_btn));
		btnVerifyCode.setText("重新获取");
		// Re-enabled regardless of whether the phone field still holds text.
		btnVerifyCode.setEnabled(true);
	}

	private void codeChange() {
		etVerifycode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				code = etVerifycode.getText().toString();
				// Clickable only with at least 5 characters of mobile and 6 of code, for example
				// "13800" and "123456"; only edits to the code field re-run this check.
				if (mobile != null && mobile.length() >= 5 && code.length() >= 6) {
					btn_complete.setBackground(getResources().getDrawable(R.drawable.login_btn_selector));
					btn_complete.setClickable(true);
				} else {
					btn_complete.setBackground(getResources().getDrawable(R.drawable.login_btn_selector2));
					btn_complete.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void phoneChange() {
		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Updated on every keystroke, so the code watcher sees the number typed so far,
				// not only the value captured on click.
				mobile = etPhone.getText().toString();
				if (mobile.length() > 0) {
					btnVerifyCode.setTextColor(getResources().getColor(R.color.main_red_btn));
					btnVerifyCode.setEnabled(true);
				} else {
					btnVerifyCode.setTextColor(getResources().getColor(R.color.main_tab_text_n3));
					btnVerifyCode.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("微信绑定手机");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("微信绑定手机");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick or finish callback touches this activity's views after it
		// is destroyed.
		mTimeCount.cancel();
	}
}
