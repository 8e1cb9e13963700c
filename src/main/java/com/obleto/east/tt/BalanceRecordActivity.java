/*
 * Shows a paged list of balance records for one of two accounts, chosen by the intent's "type"
 * string. "2" titles it for mall spending and any other value for store spending. Each request
 * sends mtoken, type and the current page to "user.amount.flownomonth". jsonGeted parses data.list
 * into BalanceRecordModel rows, replaces the list on page 1, appends on later pages and then
 * advances page. Pulling down resets to page 1 and pulling up asks for the next page; an empty
 * first page swaps the list for the default layout.
 */
package com.obleto.east.tt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.obleto.east.adapter.BalanceRecordAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.BalanceRecordModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 商城、实体店消费余额明细
 * 
 */
public class BalanceRecordActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private PullToRefreshListView ptrlv;
	private RelativeLayout rlDefaultLayout;// 默认布局
	private BalanceRecordAdapter brAdapter;
	private List<BalanceRecordModel> modelList;
	private String type;
	/**
	 * The next page to request, starting at 1; only jsonGeted advances it, so after a reply that
	 * fails to parse the next pull asks for the same page again.
	 */
	private int page = 1;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_transaction_record);
		context = this;
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The "type" extra is required here, since getStringExtra gives null when it is absent and
		// equals is then called on it.
		type = getIntent().getStringExtra("type");
		if (type.equals("2")) {
			tv_title.setText("商城消费余额明细");
		} else {
			tv_title.setText("实体店消费余额明细");
		}
		ptrlv = (PullToRefreshListView) findViewById(R.id.prel_transaction);
		rlDefaultLayout = (RelativeLayout) findViewById(R.id.rl_default_data_layout);

		modelList = new ArrayList<>();
		brAdapter = new BalanceRecordAdapter(context, modelList);
		// A transparent divider with height 0 removes the lines between rows.
		ptrlv.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		ptrlv.getRefreshableView().setDividerHeight(0);
		ptrlv.setAdapter(brAdapter);
		// BOTH turns on pull-down refresh and pull-up paging through the two callbacks below.
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset before requesting so the reply clears the old rows instead of appending to
				// them.
				page = 1;
				requestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestData();
			}
		});

		// page is still 1 on creation, so the first page loads at once.
		if (page == 1) {
			requestData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	private void requestData() {
		Map<String, String> params = new HashMap<>();
		params.put("mtoken", UserInfo.instance.getMtoken());
		params.put("type", "" + type);
		params.put("page", "" + page);
		AsyncHttpUtil.get(context, 0, "", "user.amount.flownomonth", params, jsonGeted);
	}

	private JsonGeted jsonGeted = new JsonGeted() {
		@Override
		public void jsonGeted(String json) {
			try {
				// A reply without "data" or "list" throws JSONException, which the catch below
				// logs, leaving the rows and page unchanged.
				JSONArray listArray = new JSONObject(json).getJSONObject("data").getJSONArray("list");
				Type tempType = new TypeToken<List<BalanceRecordModel>>() {
				}.getType();
				List<BalanceRecordModel> tempList = GsonUtils.fromJsonList(listArray.toString(), tempType);
				// Only an empty first page shows the default layout; an empty later page keeps the
				// loaded rows and just marks the end.
				if (page == 1 && tempList.size() == 0) {
					rlDefaultLayout.setVisibility(View.VISIBLE);
					ptrlv.setVisibility(View.GONE);
					ptrlv.setEndOver();
				} else {
					rlDefaultLayout.setVisibility(View.GONE);
					ptrlv.setVisibility(View.VISIBLE);
					ptrlv.setEndDefult(context);

					// Example: page 1 returns 10 rows, so the list is cleared, 10 rows are added
					// and page becomes 2; a pull up that then returns 0 rows adds nothing, marks
					// the end and moves page to 3.
					if (page == 1) {
						modelList.clear();
					}
					if (tempList.size() == 0) {
						ptrlv.setEndOver();
					} else {
						ptrlv.setEndDefult(context);
					}
					// Advances even when the reply is empty, so each further pull up asks for a
					// higher page.
					page++;
					modelList.addAll(tempList);
					brAdapter.notifyDataSetChanged();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void requestFinish() {
			super.requestFinish();
			// Ends the pull indicator in the finish callback rather than in jsonGeted, so it does
			// not depend on the parsing path succeeding.
			ptrlv.onRefreshComplete();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商城、实体店余额明细");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商城、实体店余额明细");
		MobclickAgent.onResume(this);
	}
}
