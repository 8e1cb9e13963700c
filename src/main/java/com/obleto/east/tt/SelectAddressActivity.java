/*
 * Loads the signed-in user's addresses from user.user.addresslist into a list and returns the
 * tapped one to the caller with result code 100. The reply's data.list array is parsed into
 * ReceiveAddressModel objects, and those objects back both the rows and the result.
 */
package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.ReceiveAddressModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择收货地址: lists the user's addresses; a tap answers result code 100 with the chosen
 * ReceiveAddressModel as the Serializable extra "address".
 */
public class SelectAddressActivity extends BaseActivity {
	private BaseQuickAdapter<ReceiveAddressModel, BaseViewHolder> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		titleBar("选择收货地址");
		RecyclerView rlv_content = find(R.id.rlv_content);
		rlv_content.setLayoutManager(new LinearLayoutManager(context));
		// Each row shows name and phone, then the city joined directly to the street address with
		// no separator.
		adapter = new BaseQuickAdapter<ReceiveAddressModel, BaseViewHolder>(R.layout.item_select_address) {
			@Override
			protected void convert(BaseViewHolder helper, ReceiveAddressModel item) {
				((TextView) helper.getView(R.id.tv_detailname)).setText(item.getRealname());
				((TextView) helper.getView(R.id.tv_detailphone)).setText(item.getMobile());
				((TextView) helper.getView(R.id.tv_detailaddress)).setText(item.getCity() + item.getAddress());
			}
		};
		rlv_content.setAdapter(adapter);
		adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
			// The tapped model itself goes into the Intent, taken from the same data list the rows
			// were drawn from.
			setResult(100, new Intent().putExtra("address", adapter.getData().get(position)));
			finish();
		});
		Map<String, String> map = new HashMap<>();
		// The token comes from the UserInfo singleton here, not from preferences.
		map.put("mtoken", UserInfo.getInstance().getMtoken());
		AsyncHttpUtil.post(context, 0, "user.user.addresslist", map, new JsonGeted() {
			@Override
			public void jsonGeted(String result) {
				try {
					// The data.list array is turned back into text so Gson can map it to a typed
					// list through the TypeToken.
					JSONArray listArray = new JSONObject(result).getJSONObject("data").getJSONArray("list");
					adapter.addData(GsonUtils.<ReceiveAddressModel>fromJsonList(listArray.toString(),
							new TypeToken<List<ReceiveAddressModel>>() {
							}.getType()));
				} catch (JSONException e) {
					// A reply without data.list leaves the list as it was.
					e.printStackTrace();
				}
				// Runs after the try in every case, so a reply that fails to parse still shows the
				// empty view when no rows exist.
				find(R.id.tv_null_data).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
