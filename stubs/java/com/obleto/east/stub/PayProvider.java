// Stand-in for the payment provider behind ChoosePayActivity: no payment service is rebuilt, so
// pay answers unpaid on the main thread. Only test code sets answerPaid to make it answer paid.
package com.obleto.east.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayProvider {

	public interface Callback {
		void onPayResult(boolean paid);
	}

	/** What pay answers; only tests set it. */
	public static boolean answerPaid = false;

	public static void pay(Activity a, String channel, String orderNo, String amount, Callback cb) {
		new Handler(Looper.getMainLooper()).post(() -> cb.onPayResult(answerPaid));
	}
}
