/*
 * Runs a sign-up screen that registers an account by phone number or by email, switching between
 * the two modes on the same input field. Setup wires the views, applies the mode from the
 * launching intent and starts a fetch of the country-code list used by the area picker. The
 * verification-code button posts to a phone or email endpoint, and on success it starts a
 * countdown that blocks resending until onFinish re-enables it. The register button checks the
 * fields locally before doRegister posts them, and the `type` field decides the labels, input
 * rules and request fields throughout.
 */
package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.AreaModel;
import com.obleto.east.instance.DeviceInfo;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.MD5Util;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.TimeCount;
import com.obleto.east.util.ToastUtils;
import com.obleto.east.widget.PullAreaPop;
import com.obleto.east.widget.RegisterSuccessPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TimeCount.ITimeCountListener {
    /**
     * Set in onCreate to the most recently created screen, so other code can reach it statically.
     */
    public static RegisterActivity instance;

    private EditText et_phone, et_pwd, et_referrer, et_verifycode;
    private CheckBox ib_change_pw;
    private TextView tv_get_verity, btn_register,
            tv_area, tv_status1, tv_status2;

    private PullAreaPop pop;
    private TimeCount mTimeCount;
    /**
     * Starts empty and is replaced by the parsed country-code list; while it stays empty, tapping
     * the area view refetches instead of opening the picker.
     */
    private List<AreaModel> datas;
    private RelativeLayout rl_country;
    private LinearLayout ll_content;
    /**
     * 1:Mobile 2:Email
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        instance = this;
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.protocol_tv).setOnClickListener(this);
        find(R.id.private_tv).setOnClickListener(this);
        find(R.id.tv_login).setOnClickListener(this);
        // A missing extra falls back to 1, so the screen opens in phone mode unless the caller
        // passes 2.
        type = getIntent().getIntExtra("type", 1);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_country = (RelativeLayout) findViewById(R.id.rl_country);
        ib_change_pw = (CheckBox) findViewById(R.id.ib_change_pw);
        tv_status1 = (TextView) findViewById(R.id.tv_status1);
        tv_status2 = (TextView) findViewById(R.id.tv_status2);
        tv_status2.setOnClickListener(this);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verifycode = (EditText) findViewById(R.id.et_verifycode);
        et_referrer = (EditText) findViewById(R.id.et_referrer);
        et_pwd = (EditText) findViewById(R.id.et_pwd);

        tv_get_verity = (TextView) findViewById(R.id.tv_get_verity);
        tv_get_verity.setOnClickListener(this);

        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        // This mode setup is repeated in the tv_status2 click branch, so a change to either mode's
        // hint, input type or length limit must be made in both places.
        if (type == 2) {
            tv_status1.setText("邮箱注册");
            tv_status2.setText("手机注册");
            et_phone.setHint("请输入邮箱账号");
            et_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            rl_country.setVisibility(View.GONE);
            // Email mode allows up to 40 characters of text and hides the country row; phone mode
            // below allows 12 digits and shows it.
            InputFilter[] filters = {new InputFilter.LengthFilter(40)};
            et_phone.setFilters(filters);
        } else {
            tv_status1.setText("手机注册");
            tv_status2.setText("邮箱注册");
            et_phone.setHint("请输入手机号");
            et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
            rl_country.setVisibility(View.VISIBLE);
            InputFilter[] filters = {new InputFilter.LengthFilter(12)};
            et_phone.setFilters(filters);
        }
        // Checked shows the password as plain text, and unchecked masks it again.
        ib_change_pw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // Moves the cursor back to the end of the password after the display mode is
                // swapped.
                et_pwd.setSelection(et_pwd.getText().length());
            }
        });

        initData();
    }

    private void initData() {
        datas = new ArrayList<AreaModel>();
        tv_area = (TextView) findViewById(R.id.tv_area);
        // The tag, not the visible text, holds the country code that requests send; "86" is used
        // until the user picks an entry.
        tv_area.setTag("86");
        tv_area.setOnClickListener(this);

        // Created once here and cancelled in onDestroy; getVerityCode starts it only after a
        // successful send.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        mTimeCount.setTimerCountListener(this);

        requestCountryCode();
    }

    /**
     * 获取国家编码
     */
    private void requestCountryCode() {
        Map<String, String> map = new HashMap<String, String>();
        // Posts with an empty parameter map and replaces `datas` with the parsed "data" array; on
        // a JSON error `datas` keeps its previous contents.
        AsyncHttpUtil.post(context, 0, "user.public.getcountrycode", map, new JsonGeted() {
            @Override
            public void jsonGeted(String data_json) {
                try {
                    JSONArray dataArr = new JSONObject(data_json).getJSONArray("data");
                    datas = GsonUtils.fromJsonList(dataArr.toString(),
                            new TypeToken<List<AreaModel>>() {
                            }.getType());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                super.requestFailure();
                // Only shows a toast, so the picker stays unavailable until a later area tap
                // retries the fetch.
                ToastUtils.show(context, "区号列表获取失败");
            }
        });
    }

    private void editChange(EditText... ets) {
        for (int i = 0; i < ets.length; i++) {
            ets[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str_phone = et_phone.getText().toString();
                    String str_verifycode = et_verifycode.getText().toString();
                    String str_pwd = et_pwd.getText().toString();

                    if (TextUtils.isEmpty(str_phone)) {
                        tv_get_verity.setTextColor(getResources().getColor(R.color.main_tab_text_n3));
                        tv_get_verity.setClickable(false);
                    } else {
                        tv_get_verity.setTextColor(getResources().getColor(R.color.main_red_btn));
                        tv_get_verity.setClickable(true);
                    }

                    if (TextUtils.isEmpty(str_verifycode)
                            || TextUtils.isEmpty(str_phone)
                            || TextUtils.isEmpty(str_pwd)) {
                        btn_register.setBackground(getResources().getDrawable(R.drawable.login_btn_selector2));
                        btn_register.setEnabled(false);
                    } else {
                        btn_register.setBackground(getResources().getDrawable(R.drawable.login_btn_selector));
                        btn_register.setEnabled(true);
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
    }

    @Override
    public void onClick(View v) {
        // Each button is dispatched by its view id; the two checks that fail return early without
        // sending a request.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.protocol_tv:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://m.app.example/app/index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=25&mid=1473");
                startActivity(intent);
                break;
            case R.id.private_tv:
                context.startActivity(new Intent().putExtra("url", "http://m.app.example/app/index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=26&mid=1473").setClass(context, WebViewActivity.class));
                break;
            case R.id.tv_login:
                startActivity(new Intent().setClass(context, LoginActivity.class));
                finish();
                break;
            case R.id.tv_get_verity:
                // The prompt follows the current mode, asking for a phone number in mode 1 and for
                // an email account otherwise.
                if (et_phone.getText().toString().isEmpty()) {
                    if (type == 1) {
                        ToastUtils.show(context, "请输入手机账号");
                    } else {
                        ToastUtils.show(context, "请输入邮箱账号");
                    }
                    return;
                }
                getVerityCode();
                break;

            case R.id.btn_register:
                //判断手机号是否填写
                if (et_phone.getText().toString().isEmpty()) {
                    if (type == 1) {
                        ToastUtils.show(context, "请输入手机号");
                    } else {
                        ToastUtils.show(context, "请输入邮箱账号");
                    }
                    return;
                }
                //判断密码是否填写
                if (et_pwd.getText().toString().isEmpty()) {
                    ToastUtils.show(context,"请输入密码");
                    return;
                }
                // 判断密码位数是否不少于6位
                if (et_pwd.getText().toString().length() < 6) {
                    ToastUtils.show(context,"密码格式为6-16位数字、字母或符号");
                    return;
                }
                //判断验证码是否填写
                if (et_verifycode.getText().toString().isEmpty()) {
                    ToastUtils.show(context, "请输入验证码");
                    return;
                }
                doRegister();
                break;

            case R.id.tv_status2:
                // Flips between mode 1 and mode 2 and reapplies that mode's hint, input type,
                // filter and country-row visibility, without clearing text already typed.
                if (type == 1) {
                    type = 2;
                    tv_status1.setText("邮箱注册");
                    tv_status2.setText("手机注册");
                    et_phone.setHint("请输入邮箱账号");
                    et_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    rl_country.setVisibility(View.GONE);
                    InputFilter[] filters = {new InputFilter.LengthFilter(40)};
                    et_phone.setFilters(filters);
                } else {
                    type = 1;
                    tv_status1.setText("手机注册");
                    tv_status2.setText("邮箱注册");
                    et_phone.setHint("请输入手机号");
                    et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
                    rl_country.setVisibility(View.VISIBLE);
                    InputFilter[] filters = {new InputFilter.LengthFilter(12)};
                    et_phone.setFilters(filters);
                }
                break;
            case R.id.tv_area:
                // With no list loaded this tap only starts a new fetch, so the user has to tap
                // again after it completes to see the picker.
                if (datas.size() == 0) {
                    requestCountryCode();
                    return;
                }
                pop = new PullAreaPop(context, datas, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label shows the name with the short code in brackets, while the tag
                        // gets the code that requests send.
                        tv_area.setText(datas.get(position).getName() + "(" + datas.get(position).getScode() + ")");
                        tv_area.setTag(datas.get(position).getCode());
                        pop.dismiss();
                    }
                });
                // The drop-down is anchored under the area label and offset 30 pixels down.
                pop.showAsDropDown(tv_area, 0, 30);
                break;
        }
    }

    /**
     * 获取短信或邮箱验证码
     */
    private void getVerityCode() {
        // Made unclickable before the request so a second tap cannot send a second code while this
        // one is pending.
        tv_get_verity.setClickable(false);

        Map<String, String> map = new HashMap<String, String>();
        String api = "user.public.sendvalicode";
        if (type == 1) {
            map.put("mobile", et_phone.getText().toString());
            // Phone mode sends the number with the selected country code, while email mode
            // switches to the email endpoint and sends only the address.
            map.put("countrycode", tv_area.getTag().toString());
        } else {
            api = "user.public.sendemailvalicode";
            map.put("email", et_phone.getText().toString());
        }
        map.put("devicenumber", DeviceInfo.getInstance().getImei());
        // The private key is the MD5 of the entered account concatenated with
        // AsyncHttpUtil._nnh_key.
        map.put("privatekey", MD5Util.getMD5Str(et_phone.getText().toString() + AsyncHttpUtil._nnh_key));
        //注册:register_
        map.put("sendType", "register_");

        AsyncHttpUtil.post(context, 0, api, map, new JsonGeted() {

            @Override
            public void jsonGeted(String data_json) {
                // The countdown starts only after the server accepts the send.
                mTimeCount.start();
                // Removing the listener blocks taps for the whole countdown; onFinish attaches it
                // again.
                tv_get_verity.setOnClickListener(null);
                if (type == 1) {
                    ToastUtils.show(context, "请注意查看手机接收的短信");
                } else {
                    ToastUtils.show(context, "请注意查看邮箱接收的验证码");
                }
            }

            @Override
            public void requestFailure() {
                // Both failure paths make the button clickable again so the user can retry without
                // waiting for a countdown.
                tv_get_verity.setClickable(true);
                super.requestFailure();
            }

            @Override
            public void requestErrorNot200(String stateMsg) {
                super.requestErrorNot200(stateMsg);
                tv_get_verity.setClickable(true);
            }
        });
    }

    private void doRegister() {
        Map<String, String> map = new HashMap<String, String>();
        // The "mobile" field carries whatever the account field holds, an email address included;
        // "sourcetype" tells the server which mode it is.
        map.put("mobile", et_phone.getText().toString());
        map.put("countrycode", tv_area.getTag().toString());
        map.put("sourcetype", type + "");
        // Like the send request, the verification code is hashed together with
        // AsyncHttpUtil._nnh_key before sending.
        map.put("valicode", MD5Util.getMD5Str(et_verifycode.getText().toString() + AsyncHttpUtil._nnh_key));
        map.put("loginpwd", MD5Util.getMD5Str(et_pwd.getText().toString()));
        // The device token is read from stored preferences under PreferencesUtils.mtoken.
        map.put("devicetoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken));
        map.put("devtype", "A");

        //传递父级用户手机号
        if (!TextUtils.isEmpty(et_referrer.getText().toString())) {
            map.put("parentmobile", et_referrer.getText().toString().trim());
        }

        AsyncHttpUtil.post(context, 0, "user.register.register", map, new JsonGeted() {
            @Override
            public void jsonGeted(String data_json) {
                try {
                    JSONObject obj = new JSONObject(data_json);
                    // If "data" holds "gas_amount" or "msg", a result popup shows both, with
                    // optString giving an empty string for whichever is absent, and the screen
                    // stays open. Otherwise a toast is shown and the screen closes.
                    if (obj.getJSONObject("data").has("gas_amount") || obj.getJSONObject("data").has("msg")) {
                        String gas_amout = obj.getJSONObject("data").optString("gas_amount");
                        String msg = obj.getJSONObject("data").optString("msg");
                        new RegisterSuccessPop(RegisterActivity.this, gas_amout + "", msg + "")
                                .showAtLocation(ll_content, Gravity.CENTER, 0, 0);
                    } else {
                        ToastUtils.show(context, "注册成功");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv_get_verity.setTextColor(getResources().getColor(R.color.main_tab_text_n3));
        // Shows whole seconds left, so 42500 ms remaining is shown as 42 seconds.
        tv_get_verity.setText(millisUntilFinished / 1000 + "s后可重新发送");
        tv_get_verity.setClickable(false);
    }

    @Override
    public void onFinish() {
        tv_get_verity.setTextColor(getResources().getColor(R.color.main_red_btn));
        tv_get_verity.setText("发送验证码");
        tv_get_verity.setClickable(true);
        // Reattaches this activity as the listener that getVerityCode removed, so the button can
        // send a new code.
        tv_get_verity.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop touching this screen's views after it is
        // destroyed.
        mTimeCount.cancel();
    }
}
