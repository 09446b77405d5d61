/*
 * Drives the account screens end to end against the local service that AppTestBase starts: login,
 * registration, password reset, the personal centre, favourites and account management. Each test
 * takes a fresh number from newPhone and usually registers it through loggedIn. It then types into
 * views and clicks, idling the main looper until the expected toast or started activity appears.
 * The "userinfo" preferences file is the state that test setup and the app share: loggedIn writes
 * the token, username and password digest there, and some tests clear it so the screen under test
 * starts logged out.
 */
package com.quaroto.crown_rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.quaroto.crown_rights.activity.ChangeNicknameActivity;
import com.quaroto.crown_rights.activity.ChangePasswordActivity;
import com.quaroto.crown_rights.activity.CollectionActivity;
import com.quaroto.crown_rights.activity.ForgetPasswordActivity;
import com.quaroto.crown_rights.activity.IndexActivity;
import com.quaroto.crown_rights.activity.LoginActivity;
import com.quaroto.crown_rights.activity.RegisterActivity;
import com.quaroto.crown_rights.activity.UserManangeActivity;
import com.quaroto.crown_rights.bean.PatentItemBean;
import com.quaroto.crown_rights.utils.DateUtils;
import com.quaroto.crown_rights.utils.Sha;
import com.quaroto.crown_rights.utils.ThreeDes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class AccountTest extends AppTestBase {

	/**
	 * Opens the same preferences file that loggedIn writes, so tests can wipe the stored login or
	 * check what a screen saved.
	 */
	private SharedPreferences prefs() {
		return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	/**
	 * Checks a password on the service directly rather than through the UI, sending its SHA
	 * digest. The result is true only when the JSON answer's success field is the string "true".
	 */
	private static boolean logsIn(String username, String password) throws Exception {
		return new JSONObject(post("/api/user/login.json", "username", username, "password", Sha.encryptToSHA(password)))
				.getString("success").equals("true");
	}

	@Test
	public void loginRefusesEmptyFieldsShowsTheServiceMessageAndStoresTheUser() throws Exception {
		String phone = newPhone();
		loggedIn(phone, "right1");
		// The account now exists on the service, but the stored login is wiped so LoginActivity
		// behaves as for a logged-out user.
		prefs().edit().clear().commit();
		LoginActivity login = start(LoginActivity.class);
		// Nothing is typed yet, so the click is refused with a toast that is read at once, without
		// idling.
		click(login, R.id.button_login);
		assertEquals("用户名/密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edittext_username, phone);
		type(login, R.id.edittext_passwrod, "wrong1");
		click(login, R.id.button_login);
		// The wrong password is sent to the service, so the test waits for the answer to arrive on
		// the main looper.
		idleUntilToast("用户名或密码错误");
		type(login, R.id.edittext_passwrod, "right1");
		click(login, R.id.button_login);
		idleUntilToast("登录成功");
		// A successful login finishes the screen and stores the user. The token is checked only by
		// its length of 36, and the userid only for being non-empty.
		assertTrue(login.isFinishing());
		assertEquals(phone, prefs().getString("username", ""));
		assertEquals(Sha.encryptToSHA("right1"), prefs().getString("password", ""));
		assertEquals(36, prefs().getString("token", "").length());
		assertTrue(prefs().getString("userid", "").length() > 0);
	}

	@Test
	public void registerAsksForAnElevenDigitNumberCountsDownAndOpensTheLogin() {
		RegisterActivity register = start(RegisterActivity.class);
		// Only seven digits, so the eleven-digit check refuses it.
		type(register, R.id.register_ed_username, "1380013");
		click(register, R.id.btn_sendcaptcha);
		assertEquals("请输入正确11位手机号", ShadowToast.getTextOfLatestToast());
		String phone = newPhone();
		type(register, R.id.register_ed_username, phone);
		click(register, R.id.btn_sendcaptcha);
		idleUntilToast("发送成功，请注意查收");
		// One second after sending, the button shows a countdown of 5 followed by one digit, i.e.
		// between 50 and 59 seconds.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(text(register, R.id.btn_sendcaptcha).matches("5\\d秒"));
		// service.captcha reads back the code that the service issued for this number, so
		// registration can be completed.
		type(register, R.id.register_ed_captcha, service.captcha(phone));
		type(register, R.id.register_ed_password, "first1");
		// While the service is down the register request fails: the failure toast must appear and
		// the latest dialog must be dismissed. The finally block restores the service even if an
		// assertion fails, because the service is shared by every later test.
		service.setDown(true);
		try {
			click(register, R.id.btn_register);
			idleUntilToast("服务器开小差啦...");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			service.setDown(false);
		}
		click(register, R.id.btn_register);
		// Success is detected by the started activity, since the toast text is only required to
		// begin with the success phrase.
		idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册成功"));
		next(register, LoginActivity.class);
	}

	@Test
	public void aForgottenPasswordIsResetWithACode() throws Exception {
		String phone = newPhone();
		loggedIn(phone, "old111");
		prefs().edit().clear().commit();
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
		type(forget, R.id.forget_ed_username, phone);
		click(forget, R.id.btn_sendcaptcha_forget);
		idleUntilToast("发送成功，请注意查收");
		type(forget, R.id.forget_ed_captcha, service.captcha(phone));
		type(forget, R.id.forget_ed_password, "new111");
		click(forget, R.id.btn_forget_submit);
		idleUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
		// After the reset, the login screen opens with the number filled in, the new digest is
		// stored, and the service accepts the new password.
		LoginActivity login = next(forget, LoginActivity.class);
		assertEquals(phone, text(login, R.id.edittext_username));
		assertEquals(Sha.encryptToSHA("new111"), prefs().getString("password", ""));
		assertTrue(logsIn(phone, "new111"));
	}

	@Test
	public void thePersonalCentreAsksForALoginThenShowsTheUser() throws Exception {
		// A controller is kept so the same IndexActivity can later be paused and resumed after a
		// login is stored.
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity index = controller.get();
		click(index, R.id.index_personalcnter_indexactivity);
		// While logged out, the label shows the login/register text, and both the management and
		// login entries lead to LoginActivity.
		assertEquals("登录/注册", text(index, R.id.textview_login));
		click(index, R.id.personal_usernamemanage);
		next(index, LoginActivity.class);
		click(index, R.id.personal_login);
		next(index, LoginActivity.class);

		String phone = newPhone();
		loggedIn(phone, "secret1");
		// Pausing and resuming lets the page pick up the login that was just stored; the label
		// must then show the number.
		controller.pause().resume();
		assertEquals(phone, text(index, R.id.textview_login));
		click(index, R.id.personal_usernamemanage);
		next(index, UserManangeActivity.class);
		click(index, R.id.personal_collection);
		next(index, CollectionActivity.class);
	}

	@Test
	public void favouritesAreListedAndALongPressDeletesOne() throws Exception {
		CollectionActivity notLoggedIn = start(CollectionActivity.class);
		// Opening favourites before any login redirects to LoginActivity.
		next(notLoggedIn, LoginActivity.class);

		String token = loggedIn(newPhone(), "secret1");
		for (String pn : new String[] { "CN105000001A", "US2019000106A1" }) {
			// Collects two patents directly on the service. The secretKey is the current time
			// followed by the token, encoded with ThreeDes.
			post("/api/search/collect.json", "token", token, "pn", pn, "secretKey", ThreeDes.encode(DateUtils.getcurrentTime() + token));
		}
		CollectionActivity collection = start(CollectionActivity.class);
		ListView list = (ListView) collection.findViewById(R.id.collection_listview);
		// Three items are expected once the list loads, with the US patent at index 2.
		idleUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("US2019000106A1", ((PatentItemBean) list.getAdapter().getItem(2)).getPn());
		// A ListView creates no child views until it is measured and laid out, so it is given a
		// fixed 480x800 size; only then does getChildAt(1) exist for the long press.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(list.getChildAt(1).performLongClick());
		// Item 0 of the long-press dialog deletes. The count drops from 3 to 2 and the US patent
		// moves from index 2 to 1, which shows that the removed row was the one at index 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntilToast("取消成功");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("US2019000106A1", ((PatentItemBean) list.getAdapter().getItem(1)).getPn());
	}

	@Test
	public void theAccountChangesNicknameAndPasswordAndLogsOut() throws Exception {
		String phone = newPhone();
		loggedIn(phone, "old111");
		UserManangeActivity manage = start(UserManangeActivity.class);
		click(manage, R.id.manage_changenickname);
		ChangeNicknameActivity nickname = next(manage, ChangeNicknameActivity.class);
		click(nickname, R.id.btn_changenickname);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(nickname, R.id.changenickname_ed, "小明");
		click(nickname, R.id.btn_changenickname);
		idleUntilToast("修改成功");
		// The new nickname is checked on the service by logging in again and reading data.nickname
		// from the answer.
		assertEquals("小明", new JSONObject(post("/api/user/login.json", "username", phone, "password", Sha.encryptToSHA("old111")))
				.getJSONObject("data").getString("nickname"));

		click(manage, R.id.manage_changepassword);
		ChangePasswordActivity password = next(manage, ChangePasswordActivity.class);
		click(password, R.id.btn_changepassword);
		// Empty fields and a mismatched repeat are refused locally with toasts, so they can be
		// read without idling.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		type(password, R.id.changpassword_ed, "new111");
		type(password, R.id.rechangpassword_ed, "new112");
		click(password, R.id.btn_changepassword);
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(password, R.id.rechangpassword_ed, "new111");
		click(password, R.id.btn_changepassword);
		idleUntilToast("修改成功");
		// every token refresh logs in with the stored password digest
		assertEquals(Sha.encryptToSHA("new111"), prefs().getString("password", ""));
		assertTrue(logsIn(phone, "new111"));

		click(manage, R.id.manage_exitlogin);
		// Confirming the logout opens LoginActivity. The token is then expected to be an empty
		// string rather than absent, since a missing key would return the null default.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> shadowOf(manage).peekNextStartedActivity() != null);
		next(manage, LoginActivity.class);
		assertEquals("", prefs().getString("token", null));
	}
}
