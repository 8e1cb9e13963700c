/*
 * Lists the user's bank cards in one of two modes, set by the "isSelect" extra, which defaults to
 * true. In select mode, tapping a card returns it with result code 101 and closes the screen.
 * Otherwise the user can mark a card and unbind it. The list reloads from "user.user.banklist" on
 * each resume while a stored mtoken exists, after each unbind reply and on upData, and each load
 * writes the card count into the cached user profile. The two button labels carry the mode:
 * onClick reads the add button's text to choose between unbinding the marked card and starting the
 * add-card flow behind a real-name check.
 */
package com.obleto.east.tt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.obleto.east.adapter.BankcardAdapter;
import com.obleto.east.adapter.ProductOrderAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.BankcardModel;
import com.obleto.east.entity.UserModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.ToastUtils;
import com.obleto.east.widget.DefaultDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡列表
 * 
 */
public class BankcardManagerActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ProductOrderAdapter.OnNotice {
	private Context context;
	private ListView listView;
	// 银行卡列表适配器
	private BankcardAdapter bankcardAdapter;
	private List<BankcardModel> list;
	private TextView tv_add_bankcard, tv_manager;
	private LinearLayout ll_nodata;
	/**
	 * Set from the intent and never changed afterwards, so the mode holds for the life of this
	 * screen.
	 */
	private boolean isSelect = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_manager);
		context = this;
		isSelect = getIntent().getBooleanExtra("isSelect", true);
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_add_bankcard = (TextView) findViewById(R.id.tv_add_bankcard);
		tv_add_bankcard.setOnClickListener(this);
		tv_manager = (TextView) findViewById(R.id.tv_manager);
		tv_manager.setOnClickListener(this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		list = new ArrayList<>();
		bankcardAdapter = new BankcardAdapter(context, list);
		listView = (ListView) findViewById(R.id.address_manager_lv);
		listView.setAdapter(bankcardAdapter);
		listView.setOnItemClickListener(this);
		// In select mode the manage button stays hidden, here and in dataInit, so the unbind path
		// can only be reached when isSelect is false.
		if (isSelect) {
			tv_manager.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 事件处理
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_add_bankcard:
			// The button label doubles as the mode flag: "解绑" means manage mode is on. These
			// strings are compared here and at the manage toggle, so the labels set there and after
			// an unbind must match them exactly.
			if (tv_add_bankcard.getText().toString().equals("解绑")) {
				// A negative index means no card is marked; -1 is what the cancel toggle and a
				// finished unbind set.
				int index = bankcardAdapter.getIndex();
				if (index >= 0) {
					requestUnbindCard(list.get(index));
				} else {
					ToastUtils.show(context, "请选中一张银行卡!");
				}
			} else {
				// A cached real-name state of "0" offers a route to AuthNameActivity and "2" shows
				// an under-review toast, and both return without opening the add screen; any other
				// state, or no cached profile, goes straight on.
				UserModel userModel = PreferencesUtils.getUserModel(context);
				if (userModel != null && userModel.getData().getUserinfo().getIsnameauth().equals("0")) {
					DefaultDialog.getInstance(context, false, "请完成实名认证", new DefaultDialog.Click() {
						@Override
						public void ok() {
							Intent intent = new Intent().setClass(context, AuthNameActivity.class);
							startActivity(intent);
						}

						@Override
						public void cancel() {
						}
					}).show();
					return;
				} else if (userModel != null && userModel.getData().getUserinfo().getIsnameauth().equals("2")) {
					ToastUtils.show(context, "实名认证审核中");
					return;
				}

				startActivity(new Intent(context, AddBankcardActivity.class));
			}
			break;

		case R.id.tv_manager:
			// With no cards the toggle does nothing, so manage mode cannot start on an empty list.
			if (list.size() == 0) {
				return;
			}
			if (tv_manager.getText().toString().equals("管理")) {
				tv_add_bankcard.setText("解绑");
				tv_manager.setText("取消");
				bankcardAdapter.setManager(true);
				bankcardAdapter.notifyDataSetChanged();
			} else {
				tv_add_bankcard.setText("添加银行卡");
				tv_manager.setText("管理");
				bankcardAdapter.setManager(false);
				// Clearing the mark means a later entry into manage mode starts with no card
				// selected.
				bankcardAdapter.setIndex(-1);
				bankcardAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private void dataInit() {
		Map<String, String> params = new HashMap<>();
		params.put("mtoken", UserInfo.instance.getMtoken());
		AsyncHttpUtil.get(context, 0, "", "user.user.banklist", params, new JsonGeted() {
			@Override
			public void jsonGeted(String json) {
				try {
					JSONArray listArray = new JSONObject(json).getJSONObject("data").getJSONArray("list");
					if (listArray.length() > 0) {
						Type tempType = new TypeToken<List<BankcardModel>>() {
						}.getType();
						List<BankcardModel> tempList = GsonUtils.fromJsonList(listArray.toString(),
								tempType);
						// The list is cleared before adding, so repeated loads on each resume
						// replace the rows instead of duplicating them.
						list.clear();
						list.addAll(tempList);
						bankcardAdapter.notifyDataSetChanged();
						// The manage button appears only outside select mode, and only when there
						// is at least one card.
						tv_manager.setVisibility(isSelect ? View.GONE : View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
						ll_nodata.setVisibility(View.GONE);

						/** 修改缓存的银行卡个数 */
						UserModel userModel = PreferencesUtils.getUserModel(context);
						userModel.getData().getUserinfo().setBanknumber("" + listArray.length());
						String userInfo = new Gson().toJson(userModel);
						PreferencesUtils.putString(context, PreferencesUtils.UserInfo, userInfo);

					} else {
						// With an empty list the no-data layout replaces the list and the cached
						// count becomes "0".
						listView.setVisibility(View.GONE);
						ll_nodata.setVisibility(View.VISIBLE);
						tv_manager.setVisibility(View.GONE);

						UserModel userModel = PreferencesUtils.getUserModel(context);
						userModel.getData().getUserinfo().setBanknumber("0");
						String userInfo = new Gson().toJson(userModel);
						PreferencesUtils.putString(context, PreferencesUtils.UserInfo, userInfo);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/** 解绑银行卡 */
	private void requestUnbindCard(BankcardModel model) {
		Map<String, String> params = new HashMap<>();
		params.put("mtoken", UserInfo.instance.getMtoken());
		// The server identifies the card by the id from the model marked in the adapter.
		params.put("bank_id", model.getId());
		AsyncHttpUtil.get(context, 0, "", "user.user.unband", params,
				new JsonGeted() {
					@Override
					public void jsonGeted(String json) {
						ToastUtils.show(context, "解绑成功!");
						// After unbinding, the labels and the list return to normal mode, the mark
						// is cleared and the list is reloaded from the server.
						tv_add_bankcard.setText("添加银行卡");
						tv_manager.setText("管理");
						bankcardAdapter.setManager(false);
						bankcardAdapter.setIndex(-1);
						bankcardAdapter.notifyDataSetChanged();
						dataInit();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("管理银行卡");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("管理银行卡");
		MobclickAgent.onResume(this);
		// Returning from AddBankcardActivity also passes through here, so a newly added card
		// appears once the list reloads.
		if (!TextUtils.isEmpty(PreferencesUtils.getString(context, PreferencesUtils.mtoken))) {
			dataInit();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isSelect) {
			Intent intent = new Intent();
			// The chosen card goes under the "address" key with result code 101, so the caller
			// must read that key and code.
			intent.putExtra("address", list.get(position));
			setResult(101, intent);
			finish();
		} else {
			// Outside select mode a tap only marks the row; the add button acts on that mark once
			// its label reads "解绑".
			bankcardAdapter.setIndex(position);
			bankcardAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void upData() {
		dataInit();
	}

	@Override
	public void payResult(String str, int state) {
	}
}
