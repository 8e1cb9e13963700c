/*
 * Exercises ProductOrderConfirmActivity against the server data read and edited through
 * StubServer.state(). It covers buying one sku or a cart of items, choosing address and coupon,
 * toggling deductions, and the checks that block paying: NB UID, address, real-name auth, superior
 * and ID card. open signs in and waits for loading to end. next consumes each started intent, and
 * child results are handed back by hand through answer or receiveResult. Assertions look both at
 * screen text and at the orders the server recorded.
 */
package com.obleto.east;

import static com.obleto.east.AppTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obleto.east.tt.*;
import com.obleto.east.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/** Confirming a product order (address, coupons, deductions, ID card) and going on to pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {
	private ProductOrderConfirmActivity open(String token, Intent i) {
		// Signing in before the activity is built means the screen's first requests carry this
		// token.
		AppTest.signIn(token);
		ProductOrderConfirmActivity a = Robolectric.buildActivity(ProductOrderConfirmActivity.class, i).setup().get();
		// Waits while the latest dialog is a showing LoadingDialog, then runs another 300 ms
		// before returning.
		AppTest.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing()));
		AppTest.run(Duration.ofMillis(300));
		return a;
	}

	private ProductOrderConfirmActivity buy(String token, String skuid, String num) {
		AppTest.server();
		// Single-sku purchase: skuid and productnum are string extras, and productstorage is the
		// int 2.
		return open(token, new Intent().putExtra("skuid", skuid).putExtra("productnum", num).putExtra("productstorage", 2));
	}


	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static Intent next(Activity a) {
		// Waits for a start, then consumes that intent with getNextStartedActivity, so a second
		// call returns the following start.
		AppTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void opens(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}

	/** Waits for the dialog saying message and taps its OK. */
	private static void ok(String message) {
		AppTest.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The dialog's texts are collected from its decor view and searched as one string for
			// the message, so part of a longer text matches.
			return d != null && d.isShowing() && AppTest.texts(d.getWindow().getDecorView()).toString().contains(message);
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
	}

	private static void answer(Activity a, Activity child) {
		AppTest.waitFor(child::isFinishing);
		// The request intent is rebuilt from a and the child's class, so receiveResult can match
		// it to the request a made for that component.
		shadowOf(a).receiveResult(new Intent(a, child.getClass()), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void pick(RecyclerView list, int row) {
		// Rows are counted among the child views currently laid out, not adapter positions, so row
		// must be on screen.
		AppTest.waitFor(() -> list.getChildCount() > row);
		list.getChildAt(row).performClick();
	}

	@Test
	public void couponAndNewAddressReachChoosePayThenOrderDetail() {
		ProductOrderConfirmActivity a = buy(AppTest.TOKEN, "11", "2");
		tap(a, R.id.rtlt_editaddress);
		Activity select = AppTest.follow(a);
		// Row 1 of the address list is the address whose id the order later records as address_id
		// "2".
		pick(select.findViewById(R.id.rlv_content), 1);
		answer(a, select);
		AppTest.waitFor(() -> text(a, R.id.tv_detailname).startsWith("收货人"));
		assertEquals("北京市朝阳区建国路88号", text(a, R.id.tv_detailaddress));
		tap(a, R.id.rl_cash);
		AppTest.run(Duration.ofMillis(300));
		// The coupon picker is a DialogFragment added under tag "1". The 300 ms run above gives it
		// time to appear.
		DialogFragment pop = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1");
		pick(pop.getDialog().findViewById(R.id.rv_coupon), 0);
		pop.getDialog().findViewById(R.id.tv_confirm).performClick();
		tap(a, R.id.sv_thq);
		assertEquals("-¥10.0", text(a, R.id.tv_cash2));
		assertEquals("¥ 109.80", text(a, R.id.amount_tv));
		tap(a, R.id.btn_progopay);
		Activity pay = Robolectric.buildActivity(ChoosePayActivity.class, next(a)).setup().get();
		JsonObject order = StubServer.state().getAsJsonArray("orders").get(0).getAsJsonObject();
		String id = order.get("orderid").getAsString();
		assertEquals(id, pay.getIntent().getStringExtra("orderNo"));
		assertEquals("2", order.get("address_id").getAsString());
		// The server records paytotal 109.80, while the pay screen's amount extra is 119.80.
		assertEquals("109.80", order.get("paytotal").getAsString());
		assertEquals("119.80", pay.getIntent().getStringExtra("amount"));
		tap(pay, R.id.tv_pay);
		answer(a, pay);
		// Time is moved on 1.1 s after the pay result before the order detail start is looked for.
		AppTest.run(Duration.ofMillis(1100));
		Intent detail = next(a);
		opens(OrderDetailActivity.class, detail);
		assertEquals(id, detail.getStringExtra("ORDER_NUM"));
	}

	@Test
	public void totalTakesVoucherDeductionAndCouponOffThenAddsFreight() {
		ProductOrderConfirmActivity a = buy(AppTest.TOKEN, "11", "1");
		assertEquals("¥ 8.00", text(a, R.id.amount_tv));
		tap(a, R.id.sv_thq);
		// Voucher on: 8.00 becomes 67.90. The deduction switch then takes 5.00 off (62.90), and a
		// coupon worth 10 takes another 10 off (52.90).
		assertEquals("¥ 67.90", text(a, R.id.amount_tv));
		tap(a, R.id.switchview);
		assertEquals("¥ 62.90", text(a, R.id.amount_tv));
		a.setCash_amount(10, Arrays.asList("1"));
		assertEquals("¥ 52.90", text(a, R.id.amount_tv));
		tap(a, R.id.tv_add);
		// Adding an item reloads the order, so the product price becomes ¥ 119.8 for two.
		AppTest.waitFor(() -> text(a, R.id.tv_product_price).equals("¥ 119.8"));
		tap(a, R.id.sv_thq); // the reload switched the voucher on again
		assertEquals("¥ 99.80", text(a, R.id.amount_tv));
		tap(a, R.id.tv_add);
		// Past the limit of two items, tv_add only toasts.
		assertEquals("最多只能购买2件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nbUidAndAddressAreAskedFor() {
		ProductOrderConfirmActivity a = buy(AppTest.TOKEN, "31", "1");
		tap(a, R.id.btn_progopay);
		// Sku 31 needs an NB UID before paying, and once one is entered pay goes on to
		// ChoosePayActivity.
		assertEquals("旅游商品需要填写NB平台UID才能购买", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_nb_uid)).setText("nb1001");
		tap(a, R.id.btn_progopay);
		opens(ChoosePayActivity.class, next(a));
		// Replacing the server's addresses with an empty array makes the cart order open without
		// an address, showing tv_editaddress and blocking pay.
		StubServer.state().add("addresses", new com.google.gson.JsonArray());
		ProductOrderConfirmActivity b = open(AppTest.TOKEN, new Intent().putExtra("items", "1,2"));
		assertTrue(b.findViewById(R.id.tv_editaddress).isShown());
		tap(b, R.id.btn_progopay);
		assertEquals("请选择货人地址信息!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unverifiedUserWithoutSuperiorIsSentToAuthAndInvite() {
		// tok-user-2 is the second user in server state, with no real-name auth and no parentid.
		// Opening the screen already raises the auth dialog.
		ProductOrderConfirmActivity a = buy("tok-user-2", "11", "1");
		ok("未完成实名认证");
		opens(AuthNameActivity.class, next(a));
		tap(a, R.id.btn_progopay);
		ok("绑定上级");
		opens(InviteChangeActivity.class, next(a));
		// On pay, the superior check comes before the auth check. Once this user has a parentid,
		// the auth dialog shows instead.
		StubServer.state().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("parentid", "1");
		tap(a, R.id.btn_progopay);
		ok("未完成实名认证");
		opens(AuthNameActivity.class, next(a));
		// None of the blocked taps created an order.
		assertEquals(0, StubServer.state().getAsJsonArray("orders").size());
	}

	@Test
	public void overseasCartAsksForIdCardAndEndsOnOrderList() {
		AppTest.server();
		ProductOrderConfirmActivity a = open(AppTest.TOKEN, new Intent().putExtra("items", "1,3"));
		// Cart items 1 and 3 need a consignee ID number for customs, so the hint shows and pay
		// first asks for the ID card upload.
		assertEquals("因海关清关需要，请填写收货人的身份证号", text(a, R.id.tv_id_num));
		tap(a, R.id.btn_progopay);
		ok("上传收货人身份证");
		Activity card = Robolectric.buildActivity(OrderIdentityCardActivity.class, next(a)).setup().get();
		((TextView) card.findViewById(R.id.et_idcard)).setText("110101199001011234");
		tap(card, R.id.tv_submit);
		answer(a, card);
		// The number comes back masked, keeping the first four and last four digits with ten
		// asterisks between them.
		AppTest.waitFor(() -> text(a, R.id.tv_id_num).equals("1101**********1234"));
		tap(a, R.id.btn_progopay);
		// Result code 220 is handed back for the pay screen. The confirm screen then goes to
		// OrderModuleActivity instead of order detail.
		shadowOf(a).receiveResult(next(a), 220, new Intent());
		AppTest.run(Duration.ofMillis(1100));
		opens(OrderModuleActivity.class, next(a));
		ProductOrderConfirmActivity b = open(AppTest.TOKEN, new Intent().putExtra("items", "2"));
		// The back key asks to confirm giving up, and tapping OK finishes the screen.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ok("确认放弃");
		assertTrue(b.isFinishing());
	}
}
