/*
 * Shows a paged, pull-to-refresh list of takeout refund orders, requested with list type "5" every
 * time. onCreate reads an int type argument (default 1) that goes only to the adapter, not to the
 * request. Pulling down, resuming, upData and a payResult of 0 reset page to 1 before requestHttp,
 * while pulling up keeps page so the following page is fetched. requestHttp replaces the shared
 * list on page 1, appends to it on later pages and advances page after each parsed response.
 */
package com.obleto.east.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.obleto.east.adapter.BTakeOutOrderRefundAdapter;
import com.obleto.east.adapter.ProductOrderAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.BTakeoutOrderRefundModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.R;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BTakeOutOrderRefundFragment extends BaseFragment implements ProductOrderAdapter.OnNotice,
		BTakeOutOrderRefundAdapter.OnNotice {
	/**
	 * Sent unchanged with every request, because nothing in this class assigns it.
	 */
	private String orderlisttype = "5";
	private List<BTakeoutOrderRefundModel> list;
	private BTakeOutOrderRefundAdapter tooAdpter;
	private PullToRefreshListView ptrlv;
	private int page = 1;
	/**
	 * Read from the arguments with 1 as the default and handed only to the adapter; the request
	 * never sends it.
	 */
	private int type = 1;
	private RelativeLayout rlDefaultLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type", 1);
		list = new ArrayList<>();
		// The adapter is bound to this list instance, so refreshes change the list in place
		// instead of replacing it.
		tooAdpter = new BTakeOutOrderRefundAdapter(getActivity(), list, this, type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_takeout_order, null);
		rlDefaultLayout = (RelativeLayout) view.findViewById(R.id.rl_default_data_layout);
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.prel_productorder);
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.getRefreshableView().setAdapter(tooAdpter);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				requestHttp();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// There is no reset here: page already points one past the last page merged, so a
				// pull-up loads the next page.
				requestHttp();
			}
		});
		return view;
	}

	private void requestHttp() {
		Map<String, String> map = new HashMap<>();
		map.put("mtoken", UserInfo.getInstance().getMtoken());
		map.put("orderlisttype", orderlisttype + "");
		map.put("page", page + "");
		AsyncHttpUtil.post(getActivity(), "stobusiness.stobusinessorder.orderlist", map, new JsonGeted() {
			@Override
			public void jsonGeted(String jsonString) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String listStr = jsonData.getJSONArray("list").toString();
					Type listType = new TypeToken<List<BTakeoutOrderRefundModel>>() {
					}.getType();
					List<BTakeoutOrderRefundModel> listTmp = GsonUtils.fromJsonList(listStr, listType);
					if (list.size() == 0) {
						rlDefaultLayout.setVisibility(View.VISIBLE);

					} else {
						rlDefaultLayout.setVisibility(View.GONE);
					}
					// An empty first page clears the rows, shows the placeholder and stops further
					// loading.
					if (page == 1 && listTmp.size() == 0) {
						list.clear();
						tooAdpter.notifyDataSetChanged();
						rlDefaultLayout.setVisibility(View.VISIBLE);
						ptrlv.setEndOver();
					} else {
						rlDefaultLayout.setVisibility(View.GONE);
						ptrlv.setEndDefult(getActivity());
						// On page 1 with rows, the old rows are dropped before the new ones are
						// added; on later pages the new rows are appended. Example: with 20 rows
						// loaded over pages 1 and 2 and page now 3, a pull-up that returns 5
						// leaves 25 rows and page 4.
						if (page == 1) {
							list.clear();
						}
						if (listTmp.size() == 0) {
							ptrlv.setEndOver();
						} else {
							ptrlv.setEndDefult(getActivity());
						}
						page++;
						list.addAll(listTmp);
						tooAdpter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// On a JSON error the exception is only printed, and list and page stay
					// unchanged.
					e.printStackTrace();
				}
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				ptrlv.onRefreshComplete();
			}
		});
	}

	@Override
	public void upData() {
		page = 1;
		requestHttp();
	}

	@Override
	public void payResult(String businessId, int result) {
		// A payResult of 0 reloads from page 1; other values change nothing.
		if (result == 0) {
			page = 1;
			requestHttp();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("牛掌柜外卖退款单列表");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the first page, replacing whatever rows were shown.
		page = 1;
		requestHttp();
		MobclickAgent.onPageStart("牛掌柜外卖退款单列表");
	}

}
