/*
 * Lists past life payments for the type passed in, page by page, with pull-to-refresh and pull-up
 * load-more. A refresh resets the page counter to 1 and replaces the list. Each non-empty reply
 * appends its rows and moves the counter on. An empty reply marks that there is no more data. An
 * empty-data message shows whenever the whole list is empty.
 */
package com.obleto.east.tt;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obleto.east.adapter.PaymentRecordAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.PaymentRecordModel;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 生活充值的充值记录页面
 */
public class LifePaymentRecordActivity extends BaseActivity implements View.OnClickListener{
    private PaymentRecordAdapter recordAdapter;
    private RecyclerView rlv_content;
    private TextView tv_null_data;
    private SmartRefreshLayout srl_fresh;
    private String type="1";
    /**
     * The number of the next page to request. Only a refresh resets it, and only a non-empty reply
     * advances it.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_charge_record);
        type = getIntent().getStringExtra("type");
        find(R.id.rl_back).setOnClickListener(this);
        srl_fresh = find(R.id.srl_fresh);
        rlv_content = find(R.id.rlv_content);
        tv_null_data = find(R.id.tv_null_data);
        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        recordAdapter = new PaymentRecordAdapter(R.layout.item_life_charge_record2);
        rlv_content.setAdapter(recordAdapter);
        srl_fresh.setFooterHeight(32f);
        // More rows load only when the user pulls up, not on reaching the bottom.
        srl_fresh.setEnableAutoLoadMore(false);
        srl_fresh.setEnableFooterTranslationContent(true);
        srl_fresh.setRefreshHeader(new MaterialHeader(context).setShowBezierWave(false));
        srl_fresh.setRefreshFooter(new ClassicsFooter(context).setFinishDuration(0).setTextSizeTitle(12f));
        srl_fresh.autoRefresh();
        srl_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getData();
            }
        });
    }

    private void getData() {
        Map map = new HashMap<>();
        map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken,""));
        map.put("type",type);
        map.put("page",page+"");
        AsyncHttpUtil.post(context,-1,"order.cost.getliferechargelog",map,new JsonGeted(){
            @Override
            public void requestFinish() {
                super.requestFinish();
                // Runs after success or failure, so the refresh and load-more spinners always
                // stop here.
                srl_fresh.finishRefresh();
                srl_fresh.finishLoadMore();
            }

            @Override
            public void jsonGeted(String result) {
                PaymentRecordModel recordModel = GsonUtils.fromJson(result,PaymentRecordModel.class);
                // Page 1 means a refresh, so the old rows are cleared before the new ones are
                // added.
                if (page==1)
                    recordAdapter.getData().clear();
                // For example, page 1 returns 10 rows, so page becomes 2 and the next pull-up asks
                // for page 2. If page 2 comes back empty, no-more-data is set and page stays 2.
                if (recordModel.getData().getList().size()>0){
                    page++;
                    srl_fresh.finishLoadMore();
                }else {
                    srl_fresh.finishLoadMoreWithNoMoreData();
                }
                recordAdapter.addData(recordModel.getData().getList());
                // Checked after adding, so the message reflects the whole list, not just this
                // reply.
                if (recordAdapter.getData().size()==0){
                    tv_null_data.setVisibility(View.VISIBLE);
                }else {
                    tv_null_data.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case    R.id.rl_back:
                finish();
                break;
        }
    }
}
