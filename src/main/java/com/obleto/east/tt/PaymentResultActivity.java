package com.obleto.east.tt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 缴费结果页面: shows the paid bill's order number (extra "orderno").
 */
public class PaymentResultActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);
		TextView tv_title = find(R.id.tv_title);
		tv_title.setText("缴费结果");
		TextView tv_order_no = find(R.id.tv_order_no);
		String orderno = getIntent().getStringExtra("orderno");
		tv_order_no.setText("订单号：" + (orderno == null ? "" : orderno));
		find(R.id.tv_back).setOnClickListener(this);
		find(R.id.tv_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
			case R.id.tv_done:
				finish();
				break;
		}
	}
}
