package com.obleto.east.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obleto.east.adapter.HomeDailyAdapter;
import com.obleto.east.adapter.HomeJiayouAdapter;
import com.obleto.east.adapter.HomeTabAdapter;
import com.obleto.east.adapter.HomeWeekAdapter;
import com.obleto.east.adapter.HomeYearAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.MainMallModuleModel;
import com.obleto.east.entity.RowListModel;
import com.obleto.east.entity.TabModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.JiayouzhanDetailActivity;
import com.obleto.east.tt.R;
import com.obleto.east.util.AsyncHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The page of one mall menu (argument "menuid"), filled by Mall.Mallindex.indexdata: sub tabs
 * (a tap marks the tab chosen), daily and year banners, week products and fuel stations (a tap
 * opens the station). An empty list hides its section. Pulling down loads the page again.
 */
public class MainMallFragment2 extends BaseFragment {

	private View rootView;
	private String menuid;
	private SwipeRefreshLayout srl_fresh;
	private RecyclerView rv_tab;
	private View ll_daily, ll_year, ll_week, ll_jiayou;

	private HomeTabAdapter tabAdapter;
	private HomeDailyAdapter dailyAdapter;
	private HomeYearAdapter yearAdapter;
	private HomeWeekAdapter weekAdapter;
	private HomeJiayouAdapter jiayouAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuid = getArguments() == null ? "" : getArguments().getString("menuid", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mall2, container, false);
			setupViews();
			loadPage();
		}
		return rootView;
	}

	private void setupViews() {
		srl_fresh = rootView.findViewById(R.id.srl_fresh);
		srl_fresh.setColorSchemeResources(R.color.main_red);
		srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadPage();
			}
		});
		ll_daily = rootView.findViewById(R.id.ll_daily);
		ll_year = rootView.findViewById(R.id.ll_year);
		ll_week = rootView.findViewById(R.id.ll_week);
		ll_jiayou = rootView.findViewById(R.id.ll_jiayou);

		rv_tab = rootView.findViewById(R.id.rv_tab);
		rv_tab.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		tabAdapter = new HomeTabAdapter(R.layout.item_mall2_tab, new ArrayList<TabModel>());
		tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				List<TabModel> tabs = tabAdapter.getData();
				for (int i = 0; i < tabs.size(); i++) {
					tabs.get(i).setCheck(i == position ? 1 : 0);
				}
				tabAdapter.notifyDataSetChanged();
			}
		});
		rv_tab.setAdapter(tabAdapter);

		RecyclerView rv_daily = rootView.findViewById(R.id.rv_daily);
		rv_daily.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		dailyAdapter = new HomeDailyAdapter(R.layout.item_mall2_daily, new ArrayList<MainMallModuleModel.Banner>());
		rv_daily.setAdapter(dailyAdapter);

		RecyclerView rv_year = rootView.findViewById(R.id.rv_year);
		rv_year.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		yearAdapter = new HomeYearAdapter(R.layout.item_mall2_year, new ArrayList<MainMallModuleModel.Banner>());
		rv_year.setAdapter(yearAdapter);

		RecyclerView rv_week = rootView.findViewById(R.id.rv_week);
		rv_week.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		rv_week.setNestedScrollingEnabled(false);
		weekAdapter = new HomeWeekAdapter(R.layout.item_mall2_week, new ArrayList<RowListModel>());
		rv_week.setAdapter(weekAdapter);

		RecyclerView rv_jiayou = rootView.findViewById(R.id.rv_jiayou);
		rv_jiayou.setLayoutManager(new LinearLayoutManager(getActivity()));
		rv_jiayou.setNestedScrollingEnabled(false);
		jiayouAdapter = new HomeJiayouAdapter(R.layout.item_mall2_jiayou);
		jiayouAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(getActivity(), JiayouzhanDetailActivity.class);
				intent.putExtra("id", jiayouAdapter.getData().get(position).getId());
				startActivity(intent);
			}
		});
		rv_jiayou.setAdapter(jiayouAdapter);
	}

	private void loadPage() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mtoken", UserInfo.getInstance().getMtoken());
		map.put("menuid", menuid);
		srl_fresh.setRefreshing(true);
		AsyncHttpUtil.post(getActivity(), -1, "Mall.Mallindex.indexdata", map, new JsonGeted() {
			@Override
			public void jsonGeted(String result) {
				try {
					JSONObject data = new JSONObject(result).getJSONObject("data");
					showPage(new Gson().fromJson(data.toString(), MainMallModuleModel.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				srl_fresh.setRefreshing(false);
			}
		});
	}

	private void showPage(MainMallModuleModel model) {
		rv_tab.setVisibility(fill(tabAdapter, model.getTablist()) ? View.VISIBLE : View.GONE);
		ll_daily.setVisibility(fill(dailyAdapter, model.getDaily()) ? View.VISIBLE : View.GONE);
		ll_year.setVisibility(fill(yearAdapter, model.getYear()) ? View.VISIBLE : View.GONE);
		ll_week.setVisibility(fill(weekAdapter, model.getWeek()) ? View.VISIBLE : View.GONE);
		ll_jiayou.setVisibility(fill(jiayouAdapter, model.getGaslist()) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Replaces the adapter's rows; a missing list counts as empty.
	 *
	 * @return whether there are rows
	 */
	private static <T> boolean fill(BaseQuickAdapter<T, ?> adapter, List<T> items) {
		adapter.getData().clear();
		if (items != null) {
			adapter.getData().addAll(items);
		}
		adapter.notifyDataSetChanged();
		return !adapter.getData().isEmpty();
	}
}
