/*
 * Covers the bank card list, the voucher and identity balance lists, the balance detail list and
 * the deposit return screen. Each screen is started directly with its intent extras against
 * StubServer. Before each test the user is signed in with stored user info whose isnameauth value
 * the card screen reads to gate adding a card. Helpers read started intents, toasts, visible
 * marks, and the card count the app writes back into that stored user info.
 */
package com.obleto.east;

import static com.obleto.east.AppTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obleto.east.entity.BankcardModel;
import com.obleto.east.tt.*;
import com.obleto.east.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Bank cards, vouchers and identity balance, balance detail, deposit return. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	@Before
	public void setUp() {
		AppTest.server();
		signIn(AppTest.TOKEN, "1");
	}

	/**
	 * Replaces the stored user info with JSON holding only isnameauth, so any other fields stored
	 * there are dropped.
	 */
	private static void signIn(String token, String isnameauth) {
		AppTest.signIn(token);
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), PreferencesUtils.UserInfo,
				"{\"data\":{\"userinfo\":{\"isnameauth\":\"" + isnameauth + "\"}}}");
	}

	private static <T extends Activity> T start(Class<T> type, Intent i) {
		return Robolectric.buildActivity(type, i).setup().get();
	}


	private static String started(Activity a) {
		// Consumes the next started intent; returns null when nothing was started.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void toast(String text) {
		// Polls instead of reading once, as the toast follows a server reply.
		AppTest.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static boolean banknumber(String n) {
		// Matches the raw JSON text the app stored, so the card count must appear as a quoted
		// string.
		return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), PreferencesUtils.UserInfo).contains("\"banknumber\":\"" + n + "\"");
	}

	private static int marks(ListView lv, int id) {
		// Lays out the list's rows so getChildAt returns them, then counts the rows whose given
		// view is visible.
		shadowOf(lv).populateItems();
		int n = 0;
		for (int i = 0; i < lv.getChildCount(); i++) n += lv.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	@Test
	public void unbindsAMarkedCardAndLeavesManageMode() {
		Activity a = start(BankcardManagerActivity.class, new Intent().putExtra("isSelect", false));
		ListView lv = a.findViewById(R.id.address_manager_lv);
		AppTest.waitFor(() -> lv.getCount() == 3);
		a.findViewById(R.id.tv_manager).performClick();
		// Manage mode turns the add button into the unbind button.
		assertEquals("解绑", text(a, R.id.tv_add_bankcard));
		a.findViewById(R.id.tv_add_bankcard).performClick();
		// Unbinding with no card marked only shows a toast.
		assertEquals("请选中一张银行卡!", ShadowToast.getTextOfLatestToast());
		// Marks the card at position 1, passing a null view and an id of 1.
		lv.performItemClick(null, 1, 1);
		assertEquals(1, marks(lv, R.id.checked_img));
		assertTrue(AppTest.texts(lv.getChildAt(1)).contains("尾号 7788"));
		a.findViewById(R.id.tv_add_bankcard).performClick();
		toast("解绑成功!");
		AppTest.waitFor(() -> lv.getCount() == 2);
		assertEquals("添加银行卡", text(a, R.id.tv_add_bankcard));
		assertEquals("管理", text(a, R.id.tv_manager));
		// After leaving manage mode, neither check image shows on any row.
		assertEquals(0, marks(lv, R.id.checked_img) + marks(lv, R.id.no_checked_img));
		// Three cards less the unbound one leaves 2 in the stored user info.
		assertTrue(banknumber("2"));
	}

	@Test
	public void selectModeReturnsTheTappedCard() {
		Activity a = start(BankcardManagerActivity.class, new Intent().putExtra("isSelect", true));
		ListView lv = a.findViewById(R.id.address_manager_lv);
		AppTest.waitFor(() -> lv.getCount() == 3);
		lv.performItemClick(null, 2, 2);
		assertTrue(a.isFinishing());
		// Select mode finishes with result code 101 and puts the tapped card in the "address"
		// extra.
		assertEquals(101, shadowOf(a).getResultCode());
		BankcardModel card = (BankcardModel) shadowOf(a).getResultIntent().getSerializableExtra("address");
		assertEquals("中国建设银行", card.getBankname());
	}

	@Test
	public void realNameGateBeforeAddingACard() {
		// isnameauth "0" asks for real-name verification in a dialog whose confirm opens
		// AuthNameActivity. "2" only shows a toast and starts nothing, and "1" opens
		// AddBankcardActivity.
		signIn(AppTest.TOKEN, "0");
		Activity a = start(BankcardManagerActivity.class, new Intent().putExtra("isSelect", false));
		a.findViewById(R.id.tv_add_bankcard).performClick();
		assertTrue(AppTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请完成实名认证"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		assertEquals(AuthNameActivity.class.getName(), started(a));
		signIn(AppTest.TOKEN, "2");
		a.findViewById(R.id.tv_add_bankcard).performClick();
		assertEquals("实名认证审核中", ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
		signIn(AppTest.TOKEN, "1");
		a.findViewById(R.id.tv_add_bankcard).performClick();
		assertEquals(AddBankcardActivity.class.getName(), started(a));
	}

	@Test
	public void emptyListsShowTheirEmptyViews() {
		// For tok-user-2 the server returns empty lists, so every screen below shows its empty
		// view.
		signIn("tok-user-2", "0");
		Activity a = start(BankcardManagerActivity.class, new Intent().putExtra("isSelect", false));
		AppTest.waitFor(() -> a.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.address_manager_lv).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_manager).getVisibility());
		// With no cards the stored count is 0.
		assertTrue(banknumber("0"));
		// BalanceIdentityActivity takes type as an int extra and BalanceRecordActivity takes it as
		// a String. Intent returns the default for a mismatched type, so these extras must keep
		// their types.
		View identity = start(BalanceIdentityActivity.class, new Intent().putExtra("type", 2)).findViewById(R.id.ll_record);
		AppTest.waitFor(() -> identity.getVisibility() == View.VISIBLE);
		Activity b = start(BalanceRecordActivity.class, new Intent().putExtra("type", "1"));
		AppTest.waitFor(() -> b.findViewById(R.id.rl_default_data_layout).getVisibility() == View.VISIBLE);
		assertEquals("实体店消费余额明细", text(b, R.id.tv_title));
	}

	@Test
	public void vouchersPageAndGiveIdentityBalanceDoesNot() {
		Activity a = start(BalanceIdentityActivity.class, new Intent().putExtra("type", 1));
		PullToRefreshListView p = a.findViewById(R.id.prel_transaction);
		AppTest.waitFor(() -> p.getRefreshableView().getCount() == 10);
		assertEquals("提货券", text(a, R.id.tv_title));
		assertTrue(AppTest.texts(p).contains("+10.00"));
		// Pages hold 10 rows, and the next page adds 3, for 13.
		p.pullUpToRefresh();
		AppTest.waitFor(() -> p.getRefreshableView().getCount() == 13);
		p.pullUpToRefresh();
		AppTest.waitFor(() -> AppTest.texts(p).contains("没有更多数据了"));
		p.pullDownToRefresh();
		AppTest.waitFor(() -> p.getRefreshableView().getCount() == 10);
		assertEquals("121.00", text(a, R.id.tv_sy_money));
		a.findViewById(R.id.tv_zs).performClick();
		// peek leaves the intent queued, so started(a) can still consume and check the same
		// intent.
		Intent give = shadowOf(a).peekNextStartedActivity();
		assertEquals(GiveFriendActivity.class.getName(), started(a));
		// The remaining balance shown is passed on as the amount to give.
		assertEquals("121.00", give.getStringExtra("amount"));
		assertEquals(1, give.getIntExtra("type", 0));
		Activity b = start(BalanceIdentityActivity.class, new Intent().putExtra("type", 2));
		PullToRefreshListView q = b.findViewById(R.id.prel_transaction);
		AppTest.waitFor(() -> q.getRefreshableView().getCount() == 5);
		assertEquals("身份余额", text(b, R.id.tv_title));
		// The identity balance, type 2, hides the give button.
		assertEquals(View.GONE, b.findViewById(R.id.tv_zs).getVisibility());
	}

	@Test
	public void balanceDetailPagesToTheEnd() {
		Activity a = start(BalanceRecordActivity.class, new Intent().putExtra("type", "2"));
		PullToRefreshListView p = a.findViewById(R.id.prel_transaction);
		AppTest.waitFor(() -> p.getRefreshableView().getCount() == 4);
		assertEquals("商城消费余额明细", text(a, R.id.tv_title));
		p.pullUpToRefresh();
		AppTest.waitFor(() -> AppTest.texts(p).contains("没有更多数据了"));
		// There is a single page of 4 rows, so pulling up adds none.
		assertEquals(4, p.getRefreshableView().getCount());
	}

	@Test
	public void releaseDepositIsRecordedPending() {
		Activity a = start(ReleaseDepositActivity.class, new Intent().putExtra("title", "退还保证金"));
		AppTest.waitFor(() -> text(a, R.id.tv_amount).equals("1000.00"));
		a.findViewById(R.id.tv_confirm).performClick();
		toast("提交成功，等待审核！");
		assertTrue(a.isFinishing());
		// Confirming sets the first user's deposit status to "1" in the server state.
		assertEquals("1", StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonObject("deposit").get("status").getAsString());
	}
}
