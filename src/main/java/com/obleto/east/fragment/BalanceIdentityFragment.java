/*
 * Shows one identity's balance as a paged, pull-to-refresh record list plus the current amount,
 * both taken from the same GET response to "user.amount.flownomonth". onCreateView reads the type
 * argument and builds the list, the adapter and the pull listeners. onResume and pull-down reset
 * page to 1 and call requestData, and pull-up fetches the next page. Each parsed response replaces
 * or extends modelList, advances page, and pushes the amount both to the host activity and to
 * tv_sy_money. An empty first page hides the list and shows ll_record instead.
 */
package com.obleto.east.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.obleto.east.adapter.ThqRecordAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.BalanceRecordModel;
import com.obleto.east.tt.BalanceIdentityActivity;
import com.obleto.east.tt.R;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.PreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份余额
 */

public class BalanceIdentityFragment extends BaseFragment {
    private String type = "";
    /**
     * Next page to request. onResume and pull-down reset it to 1, and it advances after each
     * parsed response.
     */
    private int page = 1;
    private TextView tv_sy_money;
    private LinearLayout ll_record;
    private PullToRefreshListView ptrlv;
    private ThqRecordAdapter brAdapter;
    private List<BalanceRecordModel> modelList;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused on later calls. The lookups, a new
        // modelList and a new adapter below still run every time, so previously loaded rows are
        // dropped until the next request fills the list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_identity_balance, null);
        }
        // Arguments must be present. A missing "type" gives null, which the request sends as the
        // text "null".
        type = getArguments().getString("type");
        ptrlv = (PullToRefreshListView) view.findViewById(R.id.prel_transaction);
        tv_sy_money = (TextView) view.findViewById(R.id.tv_sy_money);
        ll_record = (LinearLayout) view.findViewById(R.id.ll_record);
        modelList = new ArrayList<>();
        brAdapter = new ThqRecordAdapter(getActivity(), modelList);
        // A transparent divider with zero height removes the line between record rows.
        ptrlv.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        ptrlv.getRefreshableView().setDividerHeight(0);
        ptrlv.setAdapter(brAdapter);
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });

        return view;
    }

    public void requestData() {
        Map<String, String> map = new HashMap<>();
        // The token comes from stored preferences and defaults to an empty string when none is
        // saved.
        map.put("mtoken", PreferencesUtils.getString(getActivity(), PreferencesUtils.mtoken, ""));
        map.put("type", type + "");
        map.put("page", page + "");
        AsyncHttpUtil.get(getActivity(), 0, "", "user.amount.flownomonth", map, new JsonGeted() {
            @Override
            public void jsonGeted(String jsonString) {
                try {
                    JSONObject object = new JSONObject(jsonString);
                    JSONObject data = object.getJSONObject("data");
                    JSONArray array = data.getJSONArray("list");
                    Type listType = new TypeToken<List<BalanceRecordModel>>() {
                    }.getType();
                    List<BalanceRecordModel> models = GsonUtils.fromJsonList(array.toString(), listType);
                    // An empty first page swaps the list for ll_record and marks the end. Rows
                    // already in modelList are not cleared in this case.
                    if (page == 1 && models.size() == 0) {
                        ll_record.setVisibility(View.VISIBLE);
                        ptrlv.setVisibility(View.GONE);
                        ptrlv.setEndOver();
                    } else {
                        ll_record.setVisibility(View.GONE);
                        ptrlv.setVisibility(View.VISIBLE);
                        ptrlv.setEndDefult(getActivity());
                        // Example: page 1 returns 15 records, so modelList is cleared, gets the 15
                        // and page becomes 2. Page 2 returning none marks the end but still moves
                        // page to 3.
                        if (page == 1) {
                            modelList.clear();
                        }
                        if (models.size() == 0) {
                            ptrlv.setEndOver();
                        } else {
                            ptrlv.setEndDefult(getActivity());
                        }
                        page++;
                        modelList.addAll(models);
                        brAdapter.notifyDataSetChanged();
                    }
                    // A JSON null amount becomes an empty string. The value goes to the host
                    // activity, which must be BalanceIdentityActivity for the cast to succeed, and
                    // to the text view, on every page. This runs after the list handling, so an
                    // exception while parsing the list leaves the amount unchanged.
                    String amount = data.isNull("amount") ? "" : data.getString("amount");
                    ((BalanceIdentityActivity) getActivity()).setAmount(amount);
                    tv_sy_money.setText(amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // Ends the pull indicator for both pull directions.
                ptrlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("身份余额fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("身份余额fragment");
        // Every resume restarts from page 1, so the amount and the first page of records are
        // refreshed together.
        page = 1;
        requestData();
    }
}
