/*
 * Builds five lists once and fills them from one request per load: loadPage sends the token, the
 * menu id and the coordinates, parses the data object into MainMallModuleModel, and fill copies
 * each list into its adapter and sets its section's visibility. The root view and adapters live as
 * long as the fragment instance, so a recreated view shows the last rows without a new request;
 * only a pull-down or a new fragment loads again. The spinner is switched on before each request
 * and off in requestFinish.
 */
package com.obleto.east.fragment;

import android.content.Intent;
import android.location.Location;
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
import com.obleto.east.entity.TabModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.JiayouzhanDetailActivity;
import com.obleto.east.tt.R;
import com.obleto.east.util.AsyncHttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page of one mall menu (argument "menuid"), filled by Mall.Mallindex.indexdata: sub tabs
 * (a tap marks the tab chosen), daily and year banners, week products and fuel stations (a tap
 * opens the station). An empty list hides its section. Pulling down loads the page again.
 */
public class MainMallFragment2 extends BaseFragment {

	private View rootView;
	private SwipeRefreshLayout srl_fresh;
	/**
	 * Created with the fragment, so rows and the chosen tab outlive view recreation.
	 */
	private HomeTabAdapter tabAdapter = new HomeTabAdapter(R.layout.item_mall2_tab, null);
	private HomeDailyAdapter dailyAdapter = new HomeDailyAdapter(R.layout.item_mall2_product, null);
	private HomeYearAdapter yearAdapter = new HomeYearAdapter(R.layout.item_mall2_product, null);
	private HomeWeekAdapter weekAdapter = new HomeWeekAdapter(R.layout.item_mall2_week, null);
	private HomeJiayouAdapter jiayouAdapter = new HomeJiayouAdapter(R.layout.item_mall2_jiayou);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds and loads only on the first call; later calls return the same cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mall2, container, false);
			srl_fresh = rootView.findViewById(R.id.srl_fresh);
			srl_fresh.setColorSchemeResources(R.color.main_red);
			srl_fresh.setOnRefreshListener(this::loadPage);
			// Exactly one tab ends with check 1; the full redraw also clears the previously chosen
			// tab. The tap does not reload the page.
			tabAdapter.setOnItemClickListener((adapter, view, position) -> {
				List<TabModel> tabs = tabAdapter.getData();
				for (int i = 0; i < tabs.size(); i++) {
					tabs.get(i).setCheck(i == position ? 1 : 0);
				}
				tabAdapter.notifyDataSetChanged();
			});
			// The station's id goes out as the "id" extra, read from the adapter's current rows.
			jiayouAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(
					new Intent(getActivity(), JiayouzhanDetailActivity.class).putExtra("id", jiayouAdapter.getData().get(position).getId())));
			list(R.id.rv_tab, new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false), tabAdapter);
			list(R.id.rv_daily, new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false), dailyAdapter);
			list(R.id.rv_year, new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false), yearAdapter);
			list(R.id.rv_week, new GridLayoutManager(getActivity(), 2), weekAdapter);
			list(R.id.rv_jiayou, new LinearLayoutManager(getActivity()), jiayouAdapter);
			loadPage();
		}
		return rootView;
	}

	/**
	 * Shared setup of all five lists: layout manager, nested scrolling off, then the adapter.
	 */
	private void list(int id, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
		RecyclerView rv = rootView.findViewById(id);
		rv.setLayoutManager(layoutManager);
		rv.setNestedScrollingEnabled(false);
		rv.setAdapter(adapter);
	}

	private void loadPage() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mtoken", UserInfo.getInstance().getMtoken());
		// Needs arguments holding "menuid"; with no arguments getArguments() returns null and this
		// line throws.
		map.put("menuid", getArguments().getString("menuid"));
		// The stations' distances need the location; empty coordinates are sent when none is known.
		Location location = UserInfo.getInstance().getAmapLocation();
		// Concatenation with "" turns the double into text, e.g. 116.397 becomes "116.397".
		map.put("lngx", location == null ? "" : "" + location.getLongitude());
		map.put("laty", location == null ? "" : "" + location.getLatitude());
		// Set here too so the first, non-pulled load also shows the spinner.
		srl_fresh.setRefreshing(true);
		AsyncHttpUtil.post(getActivity(), -1, "Mall.Mallindex.indexdata", map, new JsonGeted() {
			@Override
			public void jsonGeted(String result) {
				try {
					// The model is read from the data object alone, so its fields map to keys
					// inside data.
					JSONObject data = new JSONObject(result).getJSONObject("data");
					MainMallModuleModel model = new Gson().fromJson(data.toString(), MainMallModuleModel.class);
					// Tabs pass the list itself as the section, so an empty tab list hides the tab
					// row; the others hide their surrounding layouts.
					fill(R.id.rv_tab, tabAdapter, model.getTablist());
					fill(R.id.ll_daily, dailyAdapter, model.getDaily());
					fill(R.id.ll_year, yearAdapter, model.getYear());
					fill(R.id.ll_week, weekAdapter, model.getWeek());
					fill(R.id.ll_jiayou, jiayouAdapter, model.getGaslist());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFinish() {
				srl_fresh.setRefreshing(false);
			}
		});
	}

	/**
	 * Replaces the adapter's rows (a missing list counts as empty) and hides the section when
	 * there are none.
	 */
	private <T> void fill(int section, BaseQuickAdapter<T, ?> adapter, List<T> items) {
		// Refills the adapter's own list in place rather than swapping it, then redraws once.
		adapter.getData().clear();
		if (items != null) {
			adapter.getData().addAll(items);
		}
		adapter.notifyDataSetChanged();
		// Follows the refilled rows: a reply with 0 stations hides ll_jiayou, a later one with 2
		// shows it again.
		rootView.findViewById(section).setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
	}
}
