/*
 * Robolectric tests that drive the account screens through their views. They check the toasts,
 * pop-ups, started activities and StubServer state that result. start resets StubServer and stores
 * an empty token before each test. tap clears ShadowToast, then runs the main looper until the
 * expected toast appears, because server replies arrive there from another thread. The first test
 * runs one path from the login screen: register with a referrer, bind a WeChat sign-in to that
 * phone, then change the superior. The other tests check each screen's input checks and refusals.
 */
package com.obleto.east;

import static com.obleto.east.AppTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.*;

import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.*;
import com.obleto.east.util.PreferencesUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Register, WeChat sign-in by phone and change of superior, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void start() {
		AppTest.server();
		AppTest.signIn("");
	}

	private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

	/** Taps the view and waits for the toast. */
	private static void tap(Activity a, int id, String toast) {
		// Reset first, so that a toast left from an earlier step cannot satisfy the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		AppTest.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The last PopupWindow the application shadow recorded, which may already be closed.
	 */
	private static PopupWindow pop() { return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(); }

	@Test
	public void newUserRegistersSignsInWithWechatAndChangesSuperior() {
		String phone = "13900000077";
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register_mobile).performClick();
		Activity reg = AppTest.follow(login);
		// Taps the area field until a pop-up exists, since the area list comes from StubServer
		// after the screen opens.
		AppTest.waitFor(() -> { reg.findViewById(R.id.tv_area).performClick(); return pop() != null; });
		// Row 1 of the area list; the next assertion pins which area that row holds.
		shadowOf((ListView) pop().getContentView().findViewById(R.id.lv_show)).performItemClick(1);
		assertEquals("中国香港(+852)", text(reg, R.id.tv_area));
		type(reg, R.id.et_phone, phone);
		tap(reg, R.id.tv_get_verity, "请注意查看手机接收的短信");
		// The code StubServer recorded for this phone.
		type(reg, R.id.et_verifycode, StubServer.lastCode(phone));
		type(reg, R.id.et_pwd, "abc123");
		type(reg, R.id.et_referrer, "13800000002");
		// Kept so that the wait below can tell the registration pop-up from the area pop-up, which
		// is the latest until then.
		PopupWindow area = pop();
		reg.findViewById(R.id.btn_register).performClick();
		AppTest.waitFor(() -> pop() != area);
		assertTrue(AppTest.texts(pop().getContentView()).contains("20.00"));
		pop().getContentView().findViewById(R.id.tv_sure).performClick();
		// The pop-up's button must finish the registration screen, leaving the login screen in
		// front.
		assertTrue(reg.isFinishing());

		// follow builds the screen the WeChat button started, from the started intent.
		login.findViewById(R.id.tv_wechat_login).performClick();
		AppTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity bind = AppTest.follow(login);
		type(bind, R.id.et_phone, phone);
		tap(bind, R.id.btn_getgerifycode, "请注意查看手机接收的短信!");
		type(bind, R.id.et_verifycode, StubServer.lastCode(phone));
		bind.findViewById(R.id.btn_complete).performClick();
		AppTest.waitFor(bind::isFinishing);
		Activity main = AppTest.follow(bind);
		main.findViewById(R.id.tv_tab_mine).performClick();
		// The mine tab must start no activity. The token in UserInfo must equal the one saved in
		// preferences.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(login.isFinishing());
		assertEquals(UserInfo.getInstance().getMtoken(), PreferencesUtils.getString(login, PreferencesUtils.mtoken));

		Activity invite = Robolectric.buildActivity(InviteChangeActivity.class).setup().get();
		// The spaces around the number check that the input is trimmed before it is sent.
		type(invite, R.id.et_nickname, " 13800000001 ");
		tap(invite, R.id.confirm_btn, "提交成功");
		AppTest.waitFor(invite::isFinishing);
		String profile = PreferencesUtils.getString(invite, PreferencesUtils.UserInfo);
		assertTrue(profile.contains("\"completemobile\":\"" + phone + "\""));
		// Takes the third user in StubServer's state as the one registered above; its parentid
		// must now be 1.
		assertEquals("1", StubServer.state().getAsJsonArray("users").get(2).getAsJsonObject().get("parentid").getAsString());
	}

	@Test
	public void registerChecksFieldsInOrderAndSwitchesMode() {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		tap(reg, R.id.tv_get_verity, "请输入手机账号");
		tap(reg, R.id.btn_register, "请输入手机号");
		type(reg, R.id.et_phone, "13900000078");
		tap(reg, R.id.btn_register, "请输入密码");
		type(reg, R.id.et_pwd, "12345");
		tap(reg, R.id.btn_register, "密码格式为6-16位数字、字母或符号");
		type(reg, R.id.et_pwd, "123456");
		tap(reg, R.id.btn_register, "请输入验证码");
		reg.findViewById(R.id.ib_change_pw).performClick();
		assertTrue(((EditText) reg.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);

		// Switching to email mode changes the title, hides the country row, and gives an empty
		// account the email prompt.
		reg.findViewById(R.id.tv_status2).performClick();
		assertEquals("邮箱注册", text(reg, R.id.tv_status1));
		assertEquals(View.GONE, reg.findViewById(R.id.rl_country).getVisibility());
		type(reg, R.id.et_phone, "");
		tap(reg, R.id.tv_get_verity, "请输入邮箱账号");

		// The privacy link must open WebViewActivity with a url ending in the page's id and mid.
		reg.findViewById(R.id.private_tv).performClick();
		Intent web = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("id=26&mid=1473"));
	}

	@Test
	public void emailRegistrationWithoutGiftToastsAndCloses() {
		// register_gift is removed while the StubServer class lock is held; the test then expects
		// a success toast instead of the pop-up.
		synchronized (StubServer.class) {
			StubServer.state().getAsJsonObject("config").remove("register_gift");
		}
		String mail = "new@mail.example";
		Activity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("type", 2)).setup().get();
		type(reg, R.id.et_phone, mail);
		tap(reg, R.id.tv_get_verity, "请注意查看邮箱接收的验证码");
		type(reg, R.id.et_verifycode, StubServer.lastCode(mail));
		type(reg, R.id.et_pwd, "abc123");
		// Runs 61 s of looper time, after which the send-code button must show its first label
		// again.
		AppTest.run(Duration.ofSeconds(61));
		assertEquals("发送验证码", text(reg, R.id.tv_get_verity));
		tap(reg, R.id.btn_register, "注册成功");
		assertTrue(reg.isFinishing());
	}

	@Test
	public void wechatBindChecksInputAndRefusesWrongCode() {
		Activity bind = Robolectric.buildActivity(WechatBindActivity.class, new Intent().putExtra("openid", "wx1")).setup().get();
		tap(bind, R.id.btn_getgerifycode, "手机号码不能为空!");
		tap(bind, R.id.btn_complete, "手机号码不能为空!");
		type(bind, R.id.et_phone, "13800000002");
		tap(bind, R.id.btn_complete, "请输入验证码!");
		tap(bind, R.id.btn_getgerifycode, "请注意查看手机接收的短信!");
		// Sending a code disables the send button.
		assertFalse(bind.findViewById(R.id.btn_getgerifycode).isEnabled());
		// A five-digit code leaves the complete button unclickable; the six-digit one below makes
		// it clickable.
		type(bind, R.id.et_verifycode, "12345");
		assertFalse(bind.findViewById(R.id.btn_complete).isClickable());
		// Picks a six-digit code that differs from the one StubServer sent, so that it is refused.
		type(bind, R.id.et_verifycode, StubServer.lastCode("13800000002").equals("000000") ? "111111" : "000000");
		assertTrue(bind.findViewById(R.id.btn_complete).isClickable());
		tap(bind, R.id.btn_complete, "验证码错误");
		assertFalse(bind.isFinishing());
		assertNull(shadowOf(bind).getNextStartedActivity());
	}

	@Test
	public void changeSuperiorRefusesBlankUnknownAndOwnPhone() {
		// Signed in as the user whose own phone is taken to be 13800000002, which the last step
		// enters.
		AppTest.signIn("tok-user-2");
		Activity invite = Robolectric.buildActivity(InviteChangeActivity.class).setup().get();
		// Input that is blank after trimming counts as empty.
		type(invite, R.id.et_nickname, "  ");
		tap(invite, R.id.confirm_btn, "请输入上级手机号");
		type(invite, R.id.et_nickname, "13800000009");
		tap(invite, R.id.confirm_btn, "该手机号未注册");
		type(invite, R.id.et_nickname, "13800000002");
		tap(invite, R.id.confirm_btn, "不能填写自己的手机号");
		assertFalse(invite.isFinishing());
	}
}
