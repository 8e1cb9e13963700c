package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obleto.east.stub.PayProvider;

/**
 * 选择支付方式: shows the order number and amount, lets the user pick a pay channel and pays
 * through the payment provider. It always answers its caller with result code 220 and the int
 * extra "resultCode": 0 paid, -1 failed or unpaid, -2 the user backed out.
 */
public class ChoosePayActivity extends BaseActivity implements View.OnClickListener {
	private String orderNo;
	private String amount;
	private RadioGroup rg_channel;
	/**
	 * Only one payment at a time.
	 */
	private boolean isPaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_pay);
		orderNo = getIntent().getStringExtra("orderNo");
		// Only ProductOrderConfirmActivity passes the amount; the other callers leave it out.
		amount = getIntent().getStringExtra("amount");
		TextView tv_title = find(R.id.tv_title);
		tv_title.setText("选择支付方式");
		TextView tv_order_no = find(R.id.tv_order_no);
		tv_order_no.setText("订单号：" + (orderNo == null ? "" : orderNo));
		TextView tv_pay_amount = find(R.id.tv_pay_amount);
		if (TextUtils.isEmpty(amount)) {
			tv_pay_amount.setVisibility(View.GONE);
		} else {
			tv_pay_amount.setText("支付金额：￥" + amount);
		}
		rg_channel = find(R.id.rg_channel);
		find(R.id.tv_back).setOnClickListener(this);
		find(R.id.tv_pay).setOnClickListener(this);
	}

	/**
	 * Sends result code 220 with the given "resultCode" and closes the screen.
	 */
	private void payFinish(int result) {
		Intent intent = new Intent();
		intent.putExtra("resultCode", result);
		setResult(220, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				payFinish(-2);
				break;
			case R.id.tv_pay:
				if (isPaying) {
					return;
				}
				isPaying = true;
				String channel = rg_channel.getCheckedRadioButtonId() == R.id.rb_alipay ? "alipay" : "wechat";
				PayProvider.pay(this, channel, orderNo, amount, new PayProvider.Callback() {
					@Override
					public void onPayResult(boolean paid) {
						isPaying = false;
						payFinish(paid ? 0 : -1);
					}
				});
				break;
		}
	}

	@Override
	public void onBackPressed() {
		payFinish(-2);
	}
}
