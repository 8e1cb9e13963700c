/*
 * A dialog fragment docked at the bottom that shows CashCouponFragment2 in fl_coupon. On confirm
 * it reads the coupons held in the static CashCouponFragment2.CashCouponList, sums their money,
 * collects their ids, passes both to the activity and closes. Close dismisses it without touching
 * the activity.
 */
package com.obleto.east.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obleto.east.entity.RechargeModel;
import com.obleto.east.fragment.CashCouponFragment2;
import com.obleto.east.tt.ProductOrderConfirmActivity;
import com.obleto.east.tt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for choosing cash coupons on the order screen. It shows CashCouponFragment2; the
 * confirm button adds up the chosen coupons (CashCouponFragment2.CashCouponList) and hands the
 * total and their ids to the activity's setCash_amount, then closes.
 */
public class CashCouponPop extends DialogFragment {

	/**
	 * Receives the chosen total and ids through setCash_amount when confirm is tapped.
	 */
	private ProductOrderConfirmActivity activity;

	public CashCouponPop(ProductOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE removes the dialog's title area, so the layout fills the whole window.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pop_cash_coupon, container, false);
		view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
		view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
			double amount = 0;
			List<String> ids = new ArrayList<String>();
			// When the list is null, confirm still sends 0 and an empty id list, so any earlier
			// choice is cleared.
			if (CashCouponFragment2.CashCouponList != null) {
				for (RechargeModel.DataBean.ActiveBean coupon : CashCouponFragment2.CashCouponList) {
					// Each coupon's money text is parsed and added; coupons of "5" and "10.5" give
					// 15.5 with both ids in list order.
					amount += Double.parseDouble(coupon.getMoney());
					ids.add(coupon.getId());
				}
			}
			activity.setCash_amount(amount, ids);
			dismiss();
		});
		// replace puts a fresh CashCouponFragment2 into fl_coupon each time the view is built.
		getChildFragmentManager().beginTransaction().replace(R.id.fl_coupon, new CashCouponFragment2()).commit();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The window spans the full width and 60% of the screen height, for example 1152 px on a
		// 1920 px screen; the transparent background lets the layout's own shape show, and BOTTOM
		// gravity docks it to the bottom edge.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.6));
		window.setGravity(Gravity.BOTTOM);
	}
}
