/*
 * Shows the life-payment options in a three-column grid, loaded from
 * "order.cost.liferechargeoption", with a tips line taken from the same reply. Tapping an option
 * opens LifeChargeActivity with that option's type, which decides which bill that screen handles.
 */
package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obleto.east.adapter.PaymentMainAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.LifePaymentModel;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;

import java.util.HashMap;

/**
 * Description: 生活缴费页面
 */
public class LifePaymentActivity extends BaseActivity implements View.OnClickListener{
    private PaymentMainAdapter mainAdapter;
    private TextView tv_tips;
    private RecyclerView rlv_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_payment);
        rlv_content = find(R.id.rlv_content);
        tv_tips = find(R.id.tv_tips);
        find(R.id.rl_back).setOnClickListener(this);
        mainAdapter = new PaymentMainAdapter(R.layout.item_life_layout);
        GridLayoutManager manager = new GridLayoutManager(context,3);
        rlv_content.setLayoutManager(manager);
        rlv_content.setAdapter(mainAdapter);
        // The option's type string is passed on as the "type" extra that LifeChargeActivity reads.
        mainAdapter.setOnItemClickListener((adapter,view,position)->
                startActivity(new Intent().putExtra("type",mainAdapter.getData().get(position).getType()).setClass(context,LifeChargeActivity.class)));

        getData();
    }

    private void getData() {
        // The options request carries no parameters, not even the login token.
        HashMap<String,String> map = new HashMap<>();
        AsyncHttpUtil.post(context, 0, "order.cost.liferechargeoption", map, new JsonGeted() {
            @Override
            public void requestFinish() {
                super.requestFinish();
            }

            @Override
            public void jsonGeted(String result) {
                LifePaymentModel lifePaymentModel = GsonUtils.fromJson(result,LifePaymentModel.class);
                // Replaces the grid's contents, so a repeated load does not duplicate options.
                mainAdapter.getData().clear();
                mainAdapter.addData(lifePaymentModel.getData().getList());
                tv_tips.setText(lifePaymentModel.getData().getDescription());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:finish();break;
        }
    }
}
