/*
 * Opens the store's takeout order screen on a chosen status and drives its tabbed order lists,
 * each fragment holding a pull-to-refresh list. Tests tap row buttons and pull the lists, then
 * check both the rows and StubServer's takeout state. Rows are located by their order-number title
 * and rebuilt through the adapter on each lookup, so each check reads the adapter's current data.
 */
package com.obleto.east;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obleto.east.tt.BTakeOutOrderModuleActivity;
import com.obleto.east.tt.R;
import com.obleto.east.widget.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Store takeout orders by status, from BTakeOutOrderModuleActivity. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutOrderTest {
	/**
	 * The screen under test, set by open() and read by every helper.
	 */
	private BTakeOutOrderModuleActivity a;

	@Before
	public void setUp() {
		AppTest.server();
		AppTest.signIn(AppTest.TOKEN);
	}

	private void open(int status, int tab, int rows) {
		a = Robolectric.buildActivity(BTakeOutOrderModuleActivity.class, new Intent().putExtra("status", status)).setup().get();
		// Waits for the given tab, not necessarily the tab opened, to reach its expected row
		// count.
		AppTest.waitFor(() -> count(tab) == rows);
	}

	private int count(int i) {
		// Returns -1 while the tab's fragment has no view yet, so waits keep polling instead of
		// failing on a null view.
		return tab(i).getView() == null ? -1 : list(i).getAdapter().getCount();
	}

	private Fragment tab(int i) {
		return ((FragmentPagerAdapter) ((MyViewPager) a.findViewById(R.id.vp_myproductorder)).getAdapter()).getItem(i);
	}

	private PullToRefreshListView ptr(int i) {
		return tab(i).getView().findViewById(R.id.prel_productorder);
	}

	private ListView list(int i) {
		return ptr(i).getRefreshableView();
	}

	/** Row pos of tab i, as the list would draw it. */
	private View row(int i, int pos) {
		// Passing a null convertView builds a fresh row from current adapter data. It is not the
		// on-screen child, but its buttons carry the adapter's listeners.
		return list(i).getAdapter().getView(pos, null, list(i));
	}

	/** Taps a row's button and waits until the lists show the result. */
	private void tap(View row, int id, BooleanSupplier done) {
		row.findViewById(id).performClick();
		AppTest.waitFor(done);
	}

	/** The text of a row's view, "" when the row hides it. */
	private String text(View row, int id) {
		TextView v = row.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	private JsonObject order(String id) {
		// Returns null when no order in the server state has that id.
		for (JsonElement e : StubServer.state().getAsJsonArray("takeout"))
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		return null;
	}

	@Test
	public void orderMovesFromToDeliverThroughDeliveringToDone() {
		open(0, 1, 3);
		View first = row(0, 0);
		String no = text(first, R.id.tv_title);
		assertEquals("开始配送", text(first, R.id.tv_submit));
		// Done when tab 1 has grown from 3 to 4 rows and the order has left tab 0.
		tap(first, R.id.tv_submit, () -> count(1) == 4 && findRow(0, no) == null);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("确认送达", text(findRow(1, no), R.id.tv_submit));

		((MyViewPager) a.findViewById(R.id.vp_myproductorder)).setCurrentItem(1);
		AppTest.waitFor(() -> count(2) == 4);
		tap(findRow(1, no), R.id.tv_submit, () -> count(2) == 5 && findRow(1, no) == null);
		assertEquals("已完成", text(findRow(2, no), R.id.tv_status));
		// A finished order hides its submit button, so the button reads as empty text.
		assertEquals("", text(findRow(2, no), R.id.tv_submit));
	}

	private View findRow(int i, String no) {
		for (int p = 0; p < list(i).getAdapter().getCount(); p++)
			if (text(row(i, p), R.id.tv_title).equals(no)) return row(i, p);
		return null;
	}

	@Test
	public void refundsAreAgreedAndRefusedWithAReason() {
		open(3, 3, 4);
		View waiting = findRow(3, "订单号：W2024052020");
		assertEquals("待处理", text(waiting, R.id.tv_status));
		tap(waiting, R.id.tv_agree, () -> "已同意退款".equals(text(findRow(3, "订单号：W2024052020"), R.id.tv_status)));
		// Agreeing stores status "6" on order 20 in the server state.
		assertEquals("6", order("20").get("status").getAsString());

		// The refusal dialog appears on the tap itself, so there is nothing to wait for.
		tap(findRow(3, "订单号：W2024052019"), R.id.tv_refuse, () -> true);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// With an empty reason the dialog stays open and only a toast is shown.
		d.findViewById(R.id.tv_sure).performClick();
		assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.et_content)).setText(" 已出餐 ");
		// The dialog's decor view serves as the row, so tap finds the confirm button inside it.
		tap(d.getWindow().getDecorView(), R.id.tv_sure,
				() -> "已拒绝退款".equals(text(findRow(3, "订单号：W2024052019"), R.id.tv_status)));
		assertFalse(d.isShowing());
		View refused = findRow(3, "订单号：W2024052019");
		assertEquals(View.GONE, refused.findViewById(R.id.ll_action).getVisibility());
		JsonObject o = order("19");
		// The surrounding spaces are trimmed before the reason is stored.
		assertEquals("已出餐", o.getAsJsonObject("refund").get("refusereason").getAsString());
		assertEquals("2", o.get("status").getAsString());

		// Without refund data no order belongs on the refund tab, so a pull down must empty it and
		// show the placeholder.
		for (JsonElement e : StubServer.state().getAsJsonArray("takeout")) e.getAsJsonObject().remove("refund");
		ptr(3).pullDownToRefresh();
		AppTest.waitFor(() -> tab(3).getView().findViewById(R.id.rl_default_data_layout).isShown());
		assertEquals("no refund row stays", 0, count(3));
	}

	@Test
	public void pagesLoadOnPullUpAndAnEmptyTabShowsOnlyThePlaceholder() {
		open(1, 0, 10);
		ptr(0).pullUpToRefresh();
		// The first page has 10 rows and the next page adds 2, for 12.
		AppTest.waitFor(() -> count(0) == 12);
		ptr(0).pullUpToRefresh();
		AppTest.waitFor(() -> AppTest.texts(ptr(0)).contains("没有更多数据了"));
		// Pulling up at the end adds no rows.
		assertEquals(12, count(0));
		ptr(0).pullDownToRefresh();
		// A pull down reloads only the first page.
		AppTest.waitFor(() -> count(0) == 10);

		AppTest.waitFor(() -> count(1) == 3);
		View empty = tab(1).getView().findViewById(R.id.rl_default_data_layout);
		// Delivers the three tab-1 orders one by one, with k as the rows left after each tap: 2,
		// then 1, then 0. The placeholder must stay hidden while any row remains.
		for (int k = 2; k >= 0; k--) {
			assertEquals(View.GONE, empty.getVisibility());
			// A final copy of k for the lambda to read.
			int left = k;
			// Uses the on-screen first child, since the list shrinks after each tap.
			tap(list(1).getChildAt(0), R.id.tv_submit, () -> count(1) == left || empty.getVisibility() == View.VISIBLE);
		}
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("the delivered order's row is gone", 0, count(1));
	}
}
