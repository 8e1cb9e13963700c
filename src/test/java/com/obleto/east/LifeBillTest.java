/*
 * Drives the utility-bill screens. LifePaymentActivity leads to LifeChargeActivity, where a unit
 * is picked in PaymentUnitActivity and account and amount are submitted. ChoosePayActivity then
 * answers paid or unpaid, and LifePaymentRecordActivity's paged history is checked on its own.
 * Under Robolectric a finished activity's result does not reach its caller by itself, so the
 * helpers hand it back with receiveResult. setUp signs in with AppTest.TOKEN for every test, and
 * tearDown resets PayProvider.answerPaid so a paid answer set in one test does not carry into the
 * next.
 */
package com.obleto.east;

import static com.obleto.east.AppTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obleto.east.stub.PayProvider;
import com.obleto.east.tt.ChoosePayActivity;
import com.obleto.east.tt.LifeChargeActivity;
import com.obleto.east.tt.LifePaymentActivity;
import com.obleto.east.tt.LifePaymentRecordActivity;
import com.obleto.east.tt.PaymentResultActivity;
import com.obleto.east.tt.PaymentUnitActivity;
import com.obleto.east.tt.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Paying a utility bill and its history, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LifeBillTest {
	@Before
	public void setUp() {
		AppTest.server();
		AppTest.signIn(AppTest.TOKEN);
	}

	@After
	public void tearDown() {
		PayProvider.answerPaid = false;
	}

	private static void tapRow(Activity a, int position) {
		RecyclerView rv = a.findViewById(R.id.rlv_content);
		// Both the data and the bound view holder for the row have to exist before clicking, or
		// findViewHolderForAdapterPosition would return null.
		AppTest.waitFor(() -> rv.getAdapter().getItemCount() > position && rv.findViewHolderForAdapterPosition(position) != null);
		rv.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/** Hands the result of the finished `to` back to `from`. */
	private static void answer(Activity from, Activity to) {
		AppTest.waitFor(to::isFinishing);
		// to's own intent is passed as the request so Robolectric can match it to the request code
		// that from used when it started to.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}


	private static Activity charge(String type) {
		// Opens the charge screen directly with the bill type as a string "type" extra, without
		// going through LifePaymentActivity's list.
		return Robolectric.buildActivity(LifeChargeActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	/** Picks the first unit of the charge screen's type. */
	private static void pickUnit(Activity charge) {
		// Tapping the unit field starts PaymentUnitActivity. After its first row is tapped and its
		// result handed back, the charge screen shows that unit's name.
		charge.findViewById(R.id.tv_choose_unit).performClick();
		Activity unit = AppTest.follow(charge);
		assertEquals(PaymentUnitActivity.class, unit.getClass());
		tapRow(unit, 0);
		answer(charge, unit);
	}

	/** Fills account and amount, submits, and opens ChoosePayActivity for the created bill. */
	private static Activity submit(Activity charge, String account, String amount) {
		((EditText) charge.findViewById(R.id.et_accountno)).setText(account);
		((EditText) charge.findViewById(R.id.et_amount)).setText(amount);
		charge.findViewById(R.id.tv_submit).performClick();
		// The next screen is started only after the submit's request returns, so the started
		// intent is polled for rather than read at once.
		AppTest.waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
		return AppTest.follow(charge);
	}

	@Test
	public void billForPickedUnitAnswersUnpaid() {
		Activity main = Robolectric.buildActivity(LifePaymentActivity.class).setup().get();
		// Row 1 of the payment list opens the electricity charge screen, as the title check shows.
		tapRow(main, 1);
		Activity charge = AppTest.follow(main);
		assertEquals("电费缴纳", text(charge, R.id.tv_title));
		// The test waits for ll_record to show before picking a unit, treating it as the sign that
		// the screen's first load is done.
		AppTest.waitFor(() -> charge.findViewById(R.id.ll_record).getVisibility() == View.VISIBLE);
		pickUnit(charge);
		assertEquals("深圳供电局", text(charge, R.id.tv_choose_unit));
		Activity pay = submit(charge, "200001", "50");
		assertEquals(ChoosePayActivity.class, pay.getClass());
		// The order number reads 订单号： then L and one or more digits, for example 订单号：L42.
		assertTrue(text(pay, R.id.tv_order_no).matches("订单号：L\\d+"));
		pay.findViewById(R.id.tv_pay).performClick();
		// With answerPaid left false, the pay screen finishes unpaid. The charge screen then
		// toasts failure and starts no result screen.
		answer(charge, pay);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(charge).getNextStartedActivity());
	}

	@Test
	public void paidOpensResultAndBackingOutCancels() {
		Activity charge = charge("1");
		pickUnit(charge);
		Activity pay = submit(charge, "100001", "30");
		String orderNo = text(pay, R.id.tv_order_no);
		// Setting answerPaid before the tap makes the pay step report success.
		PayProvider.answerPaid = true;
		pay.findViewById(R.id.tv_pay).performClick();
		answer(charge, pay);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Activity result = AppTest.follow(charge);
		assertEquals(PaymentResultActivity.class, result.getClass());
		// The result screen carries the same order number the pay screen showed.
		assertEquals(orderNo, text(result, R.id.tv_order_no));
		// A second submit on the same charge screen opens a new pay screen. Backing out of it is
		// reported to the charge screen as a cancel.
		Activity again = submit(charge, "100001", "30");
		again.onBackPressed();
		answer(charge, again);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inputChecksRunInOrder() {
		Activity charge = charge("1");
		// With nothing filled in, the unit check fires first. Each later tap fills one more field,
		// which shows the account is checked before the amount.
		charge.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择缴费单位", ShadowToast.getTextOfLatestToast());
		pickUnit(charge);
		charge.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入缴费户号", ShadowToast.getTextOfLatestToast());
		((EditText) charge.findViewById(R.id.et_accountno)).setText("100001");
		charge.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入缴费金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void balanceColourFollowsDirection() {
		Activity charge = charge("1");
		TextView amount = charge.findViewById(R.id.tv_amount);
		int normal = charge.getResources().getColor(R.color.main_tab_text_n);
		int red = charge.getResources().getColor(R.color.main_red_text);
		// Past accounts: 100002 (has 12.00), 100001 (owes 56.30).
		tapRow(charge, 0);
		AppTest.waitFor(() -> "12.00".equals(amount.getText().toString()));
		// 100002's credit of 12.00 shows in the normal tab colour, while 100001's debt of 56.30
		// shows in main_red_text.
		assertEquals(normal, amount.getCurrentTextColor());
		tapRow(charge, 1);
		AppTest.waitFor(() -> "56.30".equals(amount.getText().toString()));
		assertEquals(red, amount.getCurrentTextColor());
		assertEquals(View.VISIBLE, charge.findViewById(R.id.ll_amount).getVisibility());
	}

	/** Scrolls the list to its end and drags it up by 200 px, as a user pulls for the next page. */
	private static void pullUp(SmartRefreshLayout srl, RecyclerView rv) {
		// Scrolling to the last item first makes the drag act as a pull for the next page at the
		// bottom, not as a refresh at the top.
		rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
		AppTest.run(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// The pointer goes down at y 400 and moves to 300, then to 200, before lifting: a 200 px
		// upward drag at x 100, with every event stamped with the same time t.
		for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}})
			srl.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
	}

	@Test
	public void historyPageByPage() {
		Activity record = Robolectric.buildActivity(LifePaymentRecordActivity.class, new Intent().putExtra("type", "1")).setup().get();
		RecyclerView rv = record.findViewById(R.id.rlv_content);
		BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
		SmartRefreshLayout srl = record.findViewById(R.id.srl_fresh);
		// The first page holds 10 items.
		AppTest.waitFor(() -> adapter.getItemCount() == 10);
		AppTest.signIn("tok-none"); // the next page is refused
		pullUp(srl, rv);
		// The refused page shows 请先登录 and adds no items.
		AppTest.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		AppTest.signIn(AppTest.TOKEN);
		pullUp(srl, rv);
		// With the token restored, the next page brings the count to 12, so it held only 2 items,
		// fewer than a full page of 10.
		AppTest.waitFor(() -> adapter.getItemCount() == 12);
		pullUp(srl, rv);
		AppTest.run(Duration.ofMillis(500));
		// Pulling again after that short page loads nothing more: the count is still 12 after 500
		// ms.
		assertEquals(12, adapter.getItemCount());
		srl.autoRefresh();
		// A refresh starts again from the first page and replaces the list, so the count returns
		// to 10 and the empty view stays hidden.
		AppTest.waitFor(() -> adapter.getItemCount() == 10);
		assertEquals(View.GONE, record.findViewById(R.id.tv_null_data).getVisibility());
	}

	@Test
	public void emptyHistoryShowsEmptyView() {
		Activity record = Robolectric.buildActivity(LifePaymentRecordActivity.class, new Intent().putExtra("type", "3")).setup().get();
		// History type "3" has no records, so only the empty-data view shows.
		AppTest.waitFor(() -> record.findViewById(R.id.tv_null_data).getVisibility() == View.VISIBLE);
	}
}
