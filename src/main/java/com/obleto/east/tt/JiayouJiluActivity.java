/*
 * Shows the user's fuel purchase records as a paged list, with pull-to-refresh and loading on
 * scroll. initView wires the views and triggers the first load, and every load goes through
 * requestData, which posts oil.user.getoillist for the current page value. The shared page counter
 * is the next page to fetch: a refresh resets it to 1, each accepted reply advances it, and
 * replies for any other page are discarded. The first page also fills the three summary totals and
 * replaces the list, while later pages append and tell the adapter whether more remain.
 */
package com.obleto.east.tt;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obleto.east.adapter.JiayouJiluAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.JiayouJiluModel;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.PreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiayouJiluActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_text1, tv_text2, tv_text3;
    private RecyclerView rlv_asset;
    private SwipeRefreshLayout srl_fresh;
    private RelativeLayout rl_null_data;
    /**
     * Next page to request, starting at 1; only an accepted success reply increments it.
     */
    private int page = 1;
    private JiayouJiluAdapter adapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiayou_jilu);
        initView();
    }

    public void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken, ""));
        params.put("page", "" + page);
        // Snapshot of the page this call asks for, compared when the reply arrives. Example: page
        // 2 is requested, then a pull-to-refresh sets page to 1; the page-2 reply sees 2 != 1 and
        // is ignored, so stale rows never mix into the refreshed list.
        final int requested = page;
        AsyncHttpUtil.post(context, "oil.user.getoillist", params, new JsonGeted() {
            @Override
            public void jsonGeted(String result) {
                // A reply for a page other than the one now due (asked twice, or before a
                // refresh reset page) is dropped.
                if (requested != page) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    // Summary totals are set only while handling page 1, so they refresh then and
                    // stay unchanged while later pages load.
                    if (page == 1) {
                        tv_text1.setText(data.optString("count"));
                        tv_text2.setText(data.optString("totalamount"));
                        tv_text3.setText(data.optString("totaldiscount"));
                    }
                    JSONArray arr = data.getJSONObject("prodata").optJSONArray("list");
                    List<JiayouJiluModel> list = GsonUtils.fromJsonList(
                            arr.toString(), new TypeToken<List<JiayouJiluModel>>() {
                            }.getType());
                    // Page 1 replaces the rows. For later pages, an empty list marks the end of
                    // loading and a non-empty one completes the current load-more.
                    if (page == 1) {
                        adapter.getData().clear();
                    } else {
                        if (list.size() == 0) {
                            adapter.loadMoreEnd();
                        }else{
                            adapter.loadMoreComplete();
                        }
                    }
                    // Advanced before the rows are added, so the next scroll-triggered request
                    // asks for the following page.
                    page++;
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                    // The empty view depends on the total row count after the merge, not on this
                    // page alone.
                    if (adapter.getData().size() == 0) {
                        rl_null_data.setVisibility(View.VISIBLE);
                    } else {
                        rl_null_data.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFinish() {
                // Runs for every request, so the refresh spinner stops whether the load came from
                // a pull or from a scroll.
                srl_fresh.setRefreshing(false);
            }
        });
    }

    private void initView() {
        find(R.id.rl_back).setOnClickListener(this);
        tv_text1 = find(R.id.tv_text1);
        tv_text2 = find(R.id.tv_text2);
        tv_text3 = find(R.id.tv_text3);
        rlv_asset = find(R.id.rlv_asset);
        srl_fresh = find(R.id.srl_fresh);
        rl_null_data = find(R.id.rl_null_data);
        adapter = new JiayouJiluAdapter(R.layout.item_jiayou_jilu);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        rlv_asset.setLayoutManager(manager);
        rlv_asset.setAdapter(adapter);
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        rlv_asset.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滑动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    // A running refresh has just reset the page counter, so reaching the bottom
                    // during it starts no second request.
                    if (srl_fresh.isRefreshing()) {
                        return;
                    }
                    requestData();
                }
            }
        });
        requestData();
    }
}
