/*
 * Robolectric tests for the fuel screens, driven through their views against StubServer. tap idles
 * the main looper before clicking a RecyclerView row, so that pending layout has run. chosen joins
 * the texts of the selected gun cells. lastGun reads the gun of the last oil order in StubServer's
 * state. station opens a station page and waits for its guns. order clicks the buy or refuel
 * button and returns the intent it started. down sets PayProvider.answerPaid back to false,
 * because one test turns it on.
 */
package com.obleto.east;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.os.*;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonArray;
import com.obleto.east.stub.PayProvider;
import com.obleto.east.tt.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

import stubserver.StubServer;

/** Buying points, refuelling at a station (its pops and result page), the fuel records. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {
	@Before
	public void up() {
		AppTest.server();
		AppTest.signIn(AppTest.TOKEN);
	}

	@After
	public void down() {
		PayProvider.answerPaid = false;
	}

	static void tap(Activity a, int id, int pos) {
		// findViewHolderForAdapterPosition returns null for a row not yet laid out, so pending
		// work is run first.
		shadowOf(Looper.getMainLooper()).idle();
		((RecyclerView) a.findViewById(id)).findViewHolderForAdapterPosition(pos).itemView.performClick();
	}

	/** The highlighted gun cells. */
	static String chosen(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView guns = a.findViewById(R.id.rlv_guns);
		String s = "";
		for (int i = 0; i < guns.getChildCount(); i++) {
			TextView t = guns.getChildAt(i).findViewById(R.id.tv_name);
			// Joined without separators, so cells 4 and 5 both selected would read 45; the tests
			// expect one.
			if (t.isSelected()) s += t.getText();
		}
		return s;
	}

	static String lastGun() {
		JsonArray o = StubServer.state().getAsJsonArray("oilorders");
		return o.get(o.size() - 1).getAsJsonObject().get("gunno").getAsString();
	}

	static ActivityController<JiayouzhanDetailActivity> station(Intent i) {
		ActivityController<JiayouzhanDetailActivity> c = Robolectric.buildActivity(JiayouzhanDetailActivity.class, i).setup();
		// Waits for gun cells, which appear only after the station's reply is bound.
		AppTest.waitFor(() -> ((RecyclerView) c.get().findViewById(R.id.rlv_guns)).getChildCount() > 0);
		return c;
	}

	static Intent order(Activity a) {
		// The points-purchase screen orders with tv_sure, and a station page with tv_jy.
		a.findViewById(a instanceof LijiGoumaiActivity ? R.id.tv_sure : R.id.tv_jy).performClick();
		// Peeks, so that the wait leaves the intent to be taken on the next line.
		AppTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void stationFromMallOrdersChosenGunThenUnpaidThenPaid() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home list is expected to show three stations.
		AppTest.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_jiayou)).getChildCount() == 3);
		tap(main, R.id.rv_jiayou, 0);
		ActivityController<JiayouzhanDetailActivity> c = station(shadowOf(main).getNextStartedActivity());
		Activity d = c.get();
		// Before any choice, gun 1 is selected.
		assertEquals("1", chosen(d));
		tap(d, R.id.rv_youjia, 1); // 95#: guns 4, 5
		assertEquals("4", chosen(d));
		tap(d, R.id.rlv_guns, 1);
		assertEquals("5", chosen(d));
		// Ordering opens a web page whose url holds the oil pay id, and StubServer records gun 5.
		assertTrue(order(d).getStringExtra("url").contains("oilpay?id=")); // WebViewActivity
		assertEquals("5", lastGun());
		// Pausing, resuming and running 3.5 s of looper time must lead to the payment-failed toast
		// for the unpaid order.
		c.pause().resume();
		AppTest.run(Duration.ofMillis(3500));
		AppTest.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", chosen(d)); // after the reload the gun highlighted is the gun ordered
		order(d);
		assertEquals("1", lastGun());
		// Marks the order on gun 1 paid, so that the next resume ends on the result page.
		assertTrue(StubServer.markOilPaid("1"));
		c.pause().resume();
		AppTest.run(Duration.ofMillis(3500));
		AppTest.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Activity r = AppTest.follow(d); // JiayoupayResultActivity
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppTest.texts(r.getWindow().getDecorView()).containsAll(Arrays.asList("200.00", "元提货券", "可在商城下单时抵扣")));
	}

	@Test
	public void blockedStationShowsItsTextAndMapPopNamesIt() {
		// Station 2 must toast on refuel and start nothing.
		Activity d = station(new Intent().putExtra("id", "2")).get();
		d.findViewById(R.id.tv_jy).performClick();
		assertEquals("该油站暂未开通线上支付", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
		// The navigation pop-up must list the station's name and coordinates.
		d.findViewById(R.id.tv_daohang).performClick();
		assertTrue(AppTest.texts(shadowOf(d.getApplication()).getLatestPopupWindow().getContentView())
				.containsAll(Arrays.asList("中石油宝安西乡站", "纬度 22.5800，经度 113.8700")));
	}

	/** Robolectric's ImageDecoder can't read a file on this SDK; insertImage would throw. */
	@Implements(MediaStore.Images.Media.class)
	public static class NoGallery {
		@Implementation
		protected static String insertImage(ContentResolver cr, String path, String name, String description) {
			// Tests using this shadow get null instead of the image being decoded.
			return null;
		}
	}

	@Test
	@Config(shadows = NoGallery.class)
	public void shareCardAsksPermissionReportsErrorsAndSaves() throws Exception {
		Activity d = station(new Intent().putExtra("id", "1")).get();
		d.findViewById(R.id.tv_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// tv_copy_code in the share pop-up acts as the save button here.
		View save = shadowOf(d.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy_code);
		save.performClick();
		// Without the storage permission, the click only requests it with code 100, and the pop-up
		// stays open.
		assertEquals(100, shadowOf(d).getLastRequestedPermission().requestCode);
		assertTrue(save.isShown());
		shadowOf(d.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File dir = new File(Environment.getExternalStorageDirectory(), "gyt");
		// A plain file at the folder's path makes the write fail, which gives the not-found toast.
		assertTrue(dir.createNewFile()); // a file where the folder goes: the write fails
		save.performClick();
		assertEquals("文件未发现", ShadowToast.getTextOfLatestToast());
		assertTrue(save.isShown());
		assertTrue(dir.delete());
		save.performClick();
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		// With the path cleared, one save writes exactly one file into the folder.
		assertEquals(1, dir.listFiles().length);
	}

	@Test
	public void buyingPointsShowsAmountChecksQuantityAndPays() {
		Activity a = Robolectric.buildActivity(LijiGoumaiActivity.class,
				new Intent().putExtra("id", "1").putExtra("price", "95.00")).setup().get();
		EditText num = a.findViewById(R.id.et_num);
		TextView amount = a.findViewById(R.id.tv_amount);
		num.setText("3");
		// At price 95.00, quantity 3 shows 285 and empty input shows 0.
		String shown = amount.getText() + " ";
		num.setText("");
		assertEquals("￥285 ￥0", shown + amount.getText());
		a.findViewById(R.id.tv_sure).performClick();
		assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
		num.setText("2");
		Intent pay = order(a);
		// orderType 1 and an order number starting with P are expected for a points order.
		assertTrue(pay.getIntExtra("orderType", 0) == 1 && pay.getStringExtra("orderNo").startsWith("P"));
		PayProvider.answerPaid = true;
		Activity p = Robolectric.buildActivity(ChoosePayActivity.class, pay).setup().get();
		p.findViewById(R.id.tv_pay).performClick();
		AppTest.waitFor(p::isFinishing);
		// Hands the pay screen's result to the buying screen, which must then toast success and
		// finish.
		shadowOf(a).receiveResult(pay, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void recordsShowTotalsPagesAndDeductionOnlyWhenNonZero() {
		Activity a = Robolectric.buildActivity(JiayouJiluActivity.class).setup().get();
		RecyclerView rv = a.findViewById(R.id.rlv_asset);
		AppTest.waitFor(() -> rv.getChildCount() > 1);
		// Takes 12, 3060.00 and 87.50 to be this user's totals in StubServer's records.
		assertTrue(AppTest.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("12", "3060.00", "87.50")));
		// The first page holds 10 rows.
		assertEquals(10, rv.getAdapter().getItemCount());
		assertTrue(rv.getChildAt(0).findViewById(R.id.ll_decu).isShown()); // 2.00
		assertFalse(rv.getChildAt(1).findViewById(R.id.ll_decu).isShown()); // "0"
		// Goes to the last row of the first page; the nudges below then make the next page load.
		rv.scrollToPosition(9);
		AppTest.run(Duration.ofMillis(100));
		for (int i = 0; i < 2; i++) { // the list stops at its last row twice before the next page comes
			rv.smoothScrollBy(0, 1);
			rv.stopScroll();
		}
		// The second page adds 2 rows, and 500 ms more must append nothing.
		AppTest.waitFor(() -> rv.getAdapter().getItemCount() == 12);
		AppTest.run(Duration.ofMillis(500));
		assertEquals(12, rv.getAdapter().getItemCount());
		// The second user has no records, so the empty-data view must show.
		AppTest.signIn("tok-user-2");
		Activity b = Robolectric.buildActivity(JiayouJiluActivity.class).setup().get();
		AppTest.waitFor(() -> b.findViewById(R.id.rl_null_data).isShown());
	}
}
