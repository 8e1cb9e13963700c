/*
 * Displays a fuel payment result from a PayResultModel passed in the starting intent under
 * "model". initView copies the total, the paid amount, the discount and the deducted points into
 * their text views. It then lists the model's active entries in a RecyclerView, but only when
 * there is at least one. Nothing is fetched from the network, and the back button just closes the
 * screen.
 */
package com.obleto.east.tt;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obleto.east.adapter.JiayouRessultAdapter;
import com.obleto.east.entity.PayResultModel;

public class JiayoupayResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Own context field, hiding the one inherited from BaseActivity; initView assigns it first, so
     * the layout manager below gets this activity.
     */
    public Context context;
    private String id;
    private TextView tv_amount, tv_pay_money, tv_sale_money, tv_koujian;
    private RecyclerView rlv_content;
    private JiayouRessultAdapter jiayouRessultAdapter;
    private PayResultModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiayoupay_result);
        initView();
    }

    public void initView() {
        context = this;
        id = getIntent().getStringExtra("id");
        model = (PayResultModel) getIntent().getSerializableExtra("model");
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_amount = find(R.id.tv_amount);
        tv_pay_money = find(R.id.tv_pay_money);
        tv_sale_money = find(R.id.tv_sale_money);
        tv_koujian = find(R.id.tv_koujian);
        tv_amount.setText(model.getTotalamount());
        tv_pay_money.setText(model.getPayamount());
        tv_sale_money.setText(model.getDisamount());
        tv_koujian.setText(model.getPaypoint());
        // With no active entries the method stops here, so rlv_content is neither looked up nor
        // made visible, and no adapter is created.
        if(model.getActive().size()==0){
            return;
        }
        rlv_content = find(R.id.rlv_content);
        rlv_content.setVisibility(View.VISIBLE);
        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        jiayouRessultAdapter = new JiayouRessultAdapter(R.layout.item_oil_detail);
        rlv_content.setAdapter(jiayouRessultAdapter);
        jiayouRessultAdapter.getData().clear();
        jiayouRessultAdapter.addData(model.getActive());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
