/*
 * Collects a consignee's ID number and posts it, with the user's mtoken and the address id, to
 * user.user.addidcard. Only a successful reply closes the screen with result 201.
 */
package com.obleto.east.tt;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货人身份证: sends the ID number of the consignee (extra "name") for the address "address_id",
 * then answers result code 201 so the order screen reloads.
 */
public class OrderIdentityCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_identity_card);
		titleBar("收货人身份证");
		TextView tv_name = find(R.id.tv_name);
		String name = getIntent().getStringExtra("name");
		// A missing name extra leaves only the label, never the text null.
		tv_name.setText("收货人：" + (name == null ? "" : name));
		EditText et_idcard = find(R.id.et_idcard);
		find(R.id.tv_submit).setOnClickListener(v -> {
			String idcard = et_idcard.getText().toString().trim();
			// The input is trimmed first, so blank input counts as empty and nothing is sent.
			if (TextUtils.isEmpty(idcard)) {
				ToastUtils.show(context, "请输入身份证号");
				return;
			}
			Map<String, String> map = new HashMap<>();
			map.put("mtoken", UserInfo.getInstance().getMtoken());
			// A missing address_id extra is null, and AsyncHttpUtil.encode leaves it out of the
			// form.
			map.put("address_id", getIntent().getStringExtra("address_id"));
			map.put("idcard", idcard);
			// Loading 0 shows the loading dialog while the request runs.
			AsyncHttpUtil.post(context, 0, "user.user.addidcard", map, new JsonGeted() {
				@Override
				public void jsonGeted(String result) {
					ToastUtils.show(context, "提交成功");
					setResult(201);
					finish();
				}
			});
		});
	}
}
