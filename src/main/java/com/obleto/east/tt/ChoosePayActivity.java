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
public class ChoosePayActivity extends BaseActivity {
	/**
	 * Only one payment at a time.
	 */
	private boolean isPaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_pay);
		titleBar("选择支付方式");
		String orderNo = getIntent().getStringExtra("orderNo");
		// Only ProductOrderConfirmActivity passes the amount; the other callers leave it out.
		String amount = getIntent().getStringExtra("amount");
		TextView tv_order_no = find(R.id.tv_order_no);
		tv_order_no.setText("订单号：" + (orderNo == null ? "" : orderNo));
		TextView tv_pay_amount = find(R.id.tv_pay_amount);
		if (TextUtils.isEmpty(amount)) {
			tv_pay_amount.setVisibility(View.GONE);
		} else {
			tv_pay_amount.setText("支付金额：￥" + amount);
		}
		RadioGroup rg_channel = find(R.id.rg_channel);
		find(R.id.tv_pay).setOnClickListener(v -> {
			if (isPaying) {
				return;
			}
			isPaying = true;
			String channel = rg_channel.getCheckedRadioButtonId() == R.id.rb_alipay ? "alipay" : "wechat";
			PayProvider.pay(this, channel, orderNo, amount, paid -> payFinish(paid ? 0 : -1));
		});
	}

	/**
	 * Sends result code 220 with the given "resultCode" and closes the screen.
	 */
	private void payFinish(int result) {
		setResult(220, new Intent().putExtra("resultCode", result));
		finish();
	}

	@Override
	public void onBackPressed() {
		payFinish(-2);
	}
}
