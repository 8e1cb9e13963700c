/*
 * Drives the welcome, main and mine screens under Robolectric against StubServer's shared JSON
 * state. Tests change that state between launches to steer the app's next request. setUp resets
 * the token and the stored version before each test. launch() collects the screens the welcome
 * screen starts, and main() and mine() build the main screen, signed out or signed in. Assertions
 * read rendered texts, started intents, toasts, and the app's preference and cache files.
 */
package com.obleto.east;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.JsonObject;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.*;
import com.obleto.east.util.FileUtils;
import com.obleto.east.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import stubserver.StubServer;

/** Start and its banner rules, mall home, "mine" hub, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartMallMineTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The server's startup banner object; edits to it change what the next launch receives.
	 */
	private JsonObject banner;

	@Before
	public void setUp() {
		AppTest.server();
		banner = StubServer.state().getAsJsonObject("startup_banner");
		// Starts every test signed out; tests that need a user restore or sign in a token
		// themselves.
		UserInfo.getInstance().setMtoken("");
		// A stored version of 1 keeps launches out of the after-upgrade case, which bannerRules
		// reaches by storing 0.
		PreferencesUtils.putInt(app, "versionCode", 1);
	}

	/** Launches, waits for the banner reply and the 2.8 s: the screens started, top first. */
	private List<Intent> launch() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Field url = WelcomeActivity.class.getDeclaredField("url");
		url.setAccessible(true);
		// The private url field turns non-null once the banner reply is handled, so the following
		// 3 s are counted from the reply rather than from the launch.
		AppTest.waitFor(() -> { try { return url.get(welcome) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
		AppTest.run(Duration.ofMillis(3000));
		List<Intent> out = new ArrayList<>();
		// Robolectric returns started intents newest first and removes each one it returns. The
		// queue is therefore empty afterwards, and a banner started over main lands at index 0.
		for (Intent i; (i = shadowOf(welcome).getNextStartedActivity()) != null; ) out.add(i);
		return out;
	}

	private static void opened(Activity from, Class<?> screen) {
		// Consumes one started intent. It throws NullPointerException, failing the test, when the
		// tap started nothing.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startShowsBannerOverMainAndRestoresLogin() throws Exception {
		// Storing the server's current thumb as the known image lets this launch show the banner,
		// since a changed image is shown only from the following launch.
		PreferencesUtils.putString(app, "generaliaImg", banner.get("thumb").getAsString());
		PreferencesUtils.putString(app, PreferencesUtils.mtoken, AppTest.TOKEN);
		List<Intent> started = launch();
		// Index 1 is the screen started first, main, which lies beneath the banner at index 0.
		assertEquals(MainActivity.class.getName(), started.get(1).getComponent().getClassName());
		assertEquals(AppTest.TOKEN, UserInfo.getInstance().getMtoken());
		Activity promo = Robolectric.buildActivity(GeneralizedActivity.class, started.get(0)).setup().get();
		assertTrue(AppTest.texts(promo.getWindow().getDecorView()).contains("新人专享礼包"));
		promo.findViewById(R.id.iv_img).performClick();
		// Tapping the image opens a screen that carries the banner's url as its extra.
		assertEquals(banner.get("url").getAsString(), AppTest.follow(promo).getIntent().getStringExtra("url"));
		// A second banner screen that nobody taps must close itself within 5.5 s.
		promo = Robolectric.buildActivity(GeneralizedActivity.class, started.get(0)).setup().get();
		AppTest.run(Duration.ofMillis(5500));
		assertTrue(promo.isFinishing());
	}

	@Test
	public void bannerRules() throws Exception {
		// first run after an upgrade, daily banner not yet shown today / shown, changed image (shown from the next launch), none
		PreferencesUtils.putInt(app, "versionCode", 0);
		// One started screen means no banner; two mean the banner over main.
		assertEquals(1, launch().size());
		banner.addProperty("banner_type", "2");
		PreferencesUtils.putString(app, "generalizDate", "2000-01-01");
		assertEquals(2, launch().size());
		// The launch before has just shown the banner on the same stored state, so this one opens
		// only one screen.
		assertEquals(1, launch().size());
		banner.addProperty("thumb", banner.get("thumb").getAsString().replace("startup1", "startup2"));
		// The thumb now differs from the stored image, so this launch skips the banner and the
		// next launch shows it.
		assertEquals(1, launch().size());
		assertEquals(2, launch().size());
		banner.addProperty("url", "");
		// An empty url leaves only one screen again.
		assertEquals(1, launch().size());
	}

	private FragmentActivity main() {
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Gives the main screen's first requests 1.5 s before a test reads its views.
		AppTest.run(Duration.ofMillis(1500));
		return main;
	}

	@Test
	public void signedOutCartAsksToSignIn() {
		FragmentActivity main = main();
		main.findViewById(R.id.tv_car).performClick();
		// setUp cleared the token, so the cart tap shows a toast and opens the sign-in screen
		// instead of the cart.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		opened(main, LoginActivity.class);
	}

	@Test
	public void menusBecomeTabsFromCacheFirstServerReplyOnlyCached() throws Exception {
		String home = FileUtils.getCacheFile(app) + "/mall_cache/home";
		// The cache lists menus in the order 3, 1, 2; the server's reply uses a different order,
		// as the last assertion shows.
		FileUtils.writeFile(home, "[{\"menuid\":\"3\",\"menuname\":\"海外\"},{\"menuid\":\"1\",\"menuname\":\"精选\"},"
				+ "{\"menuid\":\"2\",\"menuname\":\"加油\"}]");
		FragmentActivity main = main();
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		// The tabs follow the cached order even after the server has replied.
		assertEquals(asList("海外", "精选", "加油"), AppTest.texts(strip));
		// The third tab is menuid 2. Page 2 must show that menu's content and not the products of
		// the other tabs.
		strip.getChildAt(2).performClick();
		AppTest.run(Duration.ofMillis(1000));
		ViewPager pager = main.findViewById(R.id.main_viewpager);
		assertEquals(2, pager.getCurrentItem());
		List<String> page = AppTest.texts(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView());
		assertTrue(page.contains("壳牌福田中心站"));
		assertFalse(page.contains("五常有机大米"));
		// The server's reply, starting with menuid 1, is written to the cache without reordering
		// the tabs already shown.
		assertTrue(FileUtils.readFile(home, "UTF-8").toString().startsWith("[{\"menuid\":\"1\""));
	}

	@Test
	public void refreshedWeekRowsDropLabelsTheirProductsLost() throws Exception {
		FragmentActivity main = main();
		View page = ((FragmentStatePagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter()).getItem(0).getView();
		ViewGroup week = page.findViewById(R.id.rv_week);
		assertTrue(AppTest.texts(week).containsAll(asList("热卖", "限时")));
		// Blanks every product label in the server state, so the next refresh returns rows without
		// labels.
		for (com.google.gson.JsonElement p : StubServer.state().getAsJsonArray("products")) p.getAsJsonObject().addProperty("label", "");
		SwipeRefreshLayout srl = page.findViewById(R.id.srl_fresh);
		// SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
		// field is read and called directly.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh(); // as a pull down does
		AppTest.waitFor(() -> !srl.isRefreshing());
		// After the refresh ends, 300 ms more lets the week rows redraw.
		AppTest.run(Duration.ofMillis(300));
		assertFalse(AppTest.texts(week).contains("限时"));
	}

	private View mine(String token) {
		AppTest.signIn(token);
		FragmentActivity main = main();
		main.findViewById(R.id.tv_tab_mine).performClick();
		AppTest.run(Duration.ofMillis(1500));
		// The mine fragment is found by its "mine" tag once the tab tap has added it.
		return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
	}

	private static int image(View v, int id) {
		// Returns Robolectric's record of the drawable resource that the image view's drawable was
		// created from.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mineHubShowsUserAndOpensScreens() {
		View v = mine(AppTest.TOKEN);
		Activity main = (Activity) v.getContext();
		assertTrue(AppTest.texts(v).containsAll(asList("张三", "VIP会员", "已推荐0人", "外卖订单")));
		assertEquals(R.drawable.tag_storekeeper, image(v, R.id.iv_level));
		// Once the hub has loaded, preferences hold role "6" from this user's data.
		assertEquals("6", PreferencesUtils.getString(app, PreferencesUtils.role));
		assertEquals(R.drawable.ic_nav_center_message, image(v, R.id.iv_kefu));
		assertEquals(3, ((GridView) v.findViewById(R.id.cgv_map)).getAdapter().getCount());
		// Pairs of a view id and the screen its tap must open; the loop below steps through them
		// by two.
		Object[] shortcuts = {R.id.rl_setting, SetActivity.class, R.id.rl_store_order, StoreOrderModuleActivity.class,
				R.id.rl_mall_order, OrderModuleActivity.class, R.id.rl_shopping_car, ShoppingCartActivity.class,
				R.id.rl_rating, CommentListActivity.class, R.id.rl_collection, MyCollectionActivity.class,
				R.id.rl_address, AddressManagerActivity.class, R.id.rl_coupon, ProfitBountyRecordActivity.class,
				R.id.iv_kefu, MsgActivity.class, R.id.yj_layout, MyCashActivity.class, R.id.dk_layout, CouponActivity.class,
				R.id.yin_layout, CashCouponActivity.class, R.id.thq_layout, BalanceIdentityActivity.class,
				R.id.jy_layout, JiayouJiluActivity.class, R.id.rl_third, ThirdOrderActivity.class};
		for (int i = 0; i < shortcuts.length; i += 2) {
			// opened consumes each tap's intent before the next tap, so every check reads exactly
			// the screen that tap started.
			v.findViewById((Integer) shortcuts[i]).performClick();
			opened(main, (Class<?>) shortcuts[i + 1]);
		}
		v.findViewById(R.id.wait_receive_layout).performClick();
		// This shortcut passes the pending cash amount as the "cash" extra, "128.50" for this
		// user.
		assertEquals("128.50", shadowOf(main).getNextStartedActivity().getStringExtra("cash"));
		v.findViewById(R.id.bull_layout).performClick();
		// AppTest.follow returns the screen the tap started as an activity, so its intent and
		// rendered texts can be checked.
		Activity cash = AppTest.follow(main);
		assertEquals(3, cash.getIntent().getIntExtra("type", 0));
		assertEquals(asList("返回", "提现"), AppTest.texts(cash.getWindow().getDecorView()));
	}

	@Test
	public void plainUserGetsNormalTagAndNoManagementRow() {
		View v = mine("tok-user-2");
		assertEquals(R.drawable.tag_normal_member, image(v, R.id.iv_level));
		// tok-user-2 is a plain member, so the management row is hidden.
		assertEquals(View.GONE, v.findViewById(R.id.management_layout).getVisibility());
	}
}
