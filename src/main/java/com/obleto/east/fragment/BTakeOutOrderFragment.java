/*
 * Shows a paged, pull-to-refresh list of takeout orders for the list type passed in the fragment
 * arguments. onCreate builds one list and one adapter over it, and onCreateView wires both pull
 * gestures to requestHttp. requestHttp posts the token, the list type and the shared page counter,
 * then replaces the list on page 1 or appends to it on later pages, advancing page after each
 * parsed response. Resuming, pulling down, upData and a payResult of 0 reset page to 1 first,
 * while pulling up keeps page and so fetches the next one.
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
import com.obleto.east.adapter.BTakeOutOrderAdapter;
import com.obleto.east.adapter.ProductOrderAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.BTakeoutOrderModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.BTakeOutOrderModuleActivity;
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

public class BTakeOutOrderFragment extends BaseFragment implements ProductOrderAdapter.OnNotice,
		BTakeOutOrderAdapter.OnNotice {
	private String orderlisttype = "1";
	private List<BTakeoutOrderModel> list;
	private BTakeOutOrderAdapter tooAdpter;
	private PullToRefreshListView ptrlv;
	/**
	 * Next page to request. It is reset to 1 and bumped after each parsed response, so it points
	 * one past the last page merged.
	 */
	private int page = 1;
	private RelativeLayout rlDefaultLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderlisttype = getArguments().getString("orderlisttype");
		list = new ArrayList<>();
		// The adapter keeps this same list instance, so later clear and addAll calls, followed by
		// notifyDataSetChanged, update the rows without a new adapter.
		tooAdpter = new BTakeOutOrderAdapter(getActivity(), list, this);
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
					Type listType = new TypeToken<List<BTakeoutOrderModel>>() {
					}.getType();
					List<BTakeoutOrderModel> listTmp = GsonUtils.fromJsonList(listStr, listType);
					if (list.size() == 0) {
						rlDefaultLayout.setVisibility(View.VISIBLE);

					} else {
						rlDefaultLayout.setVisibility(View.GONE);
					}
					// An empty first page clears the rows, shows the placeholder and marks the end of
					// the data.
					if (page == 1 && listTmp.size() == 0) {
						list.clear();
						tooAdpter.notifyDataSetChanged();
						rlDefaultLayout.setVisibility(View.VISIBLE);
						ptrlv.setEndOver();
					} else {
						rlDefaultLayout.setVisibility(View.GONE);
						ptrlv.setEndDefult(getActivity());
						// Example: page 1 returns 10 orders, so the list is cleared, the 10 are
						// added and page becomes 2. A pull-up that then returns none marks the end
						// and adds nothing, but still moves page to 3.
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
					// A malformed response is only logged, and list and page keep their earlier
					// values.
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

	/**
	 * The next-page reload is handed to the host activity along with this fragment's list type.
	 * The cast requires the host to be BTakeOutOrderModuleActivity.
	 */
	@Override
	public void upNextPage() {
		((BTakeOutOrderModuleActivity) getActivity()).upPageData(orderlisttype);
	}

	@Override
	public void payResult(String businessId, int result) {
		// Only a result of 0 reloads from the first page; any other result leaves the list as it
		// is.
		if (result == 0) {
			page = 1;
			requestHttp();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same label as onResume, which pairs this analytics page end with its start.
		MobclickAgent.onPageEnd("牛掌柜外卖订单列表");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume refetches from page 1, rebuilding the list each time the fragment comes
		// back into view.
		page = 1;
		requestHttp();
		MobclickAgent.onPageStart("牛掌柜外卖订单列表");
	}
}
