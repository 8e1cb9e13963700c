/*
 * Shows the paid order number from the extra orderno under a title bar; the done button closes the
 * screen.
 */
package com.obleto.east.tt;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 缴费结果页面: shows the paid bill's order number (extra "orderno").
 */
public class PaymentResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);
		titleBar("缴费结果");
		TextView tv_order_no = find(R.id.tv_order_no);
		String orderno = getIntent().getStringExtra("orderno");
		// A missing extra leaves just the label.
		tv_order_no.setText("订单号：" + (orderno == null ? "" : orderno));
		find(R.id.tv_done).setOnClickListener(v -> finish());
	}
}
