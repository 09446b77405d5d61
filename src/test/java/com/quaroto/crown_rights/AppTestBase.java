/*
 * Shared setup and helpers for the Robolectric tests. The static block starts one AppService for
 * the whole JVM and puts its address in the appservice.url system property before any test runs.
 * Two @Before methods reset state for each test. Tests drive screens through start, next, type,
 * click and text, and wait for asynchronous answers with idleUntil, which runs the main looper
 * until a condition holds. loggedIn and post talk to the service over HTTP directly, so accounts
 * and data can be set up without the UI.
 */
package com.quaroto.crown_rights;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.quaroto.crown_rights.activity.WelcomeActivity;
import com.quaroto.crown_rights.utils.Sha;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appservice.AppService;

/**
 * Runs the app as its host would: the app-service replacement on this machine, appservice.url
 * pointing at it, and Robolectric's ActivityManager holding the app's task.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Created once and shared by every test class. Tests that change its state with setDown or
	 * offerUpdate restore it in finally blocks.
	 */
	protected static final AppService service;
	private static int users;// numbers given out so far: each test registers its own

	static {
		try {
			// Because the service is given the build's own version code, it offers no update until
			// offerUpdate raises it. The outbox folder is where DetailsTest looks for the mailed
			// PDF.
			service = new AppService(0, Paths.get("stubs/appservice/patents.txt"), BuildConfig.VERSION_CODE, null,
					Paths.get("target/appservice-outbox"));
		} catch (Exception e) {
			// A static initializer cannot throw checked exceptions, so a failed start is wrapped;
			// the class then fails to initialize and every test that uses it errors.
			throw new IllegalStateException(e);
		}
		// Set inside the static block, so the property is in place before any test starts an
		// activity.
		System.setProperty("appservice.url", service.url());
	}

	protected Context context = RuntimeEnvironment.getApplication();

	@Before
	public void giveTheAppItsTask() {
		// Registers a single running task whose top activity is WelcomeActivity, so an
		// ActivityManager task query made from the app finds one.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, WelcomeActivity.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** As in a new process: FileProvider caches its roots, and the external storage folder is new for each test. */
	@Before
	public void forgetFileProviderRoots() throws Exception {
		// The cache is a private static field, so reflection is the only way to empty it between
		// tests in the same JVM.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** Idles the main looper until done holds (the service has answered), for at most ten seconds. */
	protected static void idleUntil(BooleanSupplier done) {
		// The condition is checked before each idle, so a condition that already holds returns at
		// once. The 20 ms sleep gives the service and background threads time to post their
		// results to the looper.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static void idleUntilToast(String text) {
		// String.valueOf turns a missing toast into "null", so the check does not throw before any
		// toast has been shown.
		idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so the returned
		// screen is laid out and showing.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts the activity that from asked for last, checking its class. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be followed only once. peekNextStartedActivity, used in idleUntil conditions, leaves it
		// queued for this call.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		// The started class name is the assertion message, so a wrong screen reports which
		// activity was actually started.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		// The new activity is built from the recorded intent, so its extras and data reach it.
		return start(type, intent);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(View parent, int id) {
		// performClick returns false when the view has no click listener, so a view that ignores
		// clicks fails the test.
		assertTrue(parent.findViewById(id).performClick());
	}

	protected static void click(Activity activity, int id) {
		// Searches from the decor view, so ids anywhere in the window are found.
		click(activity.getWindow().getDecorView(), id);
	}

	protected static String newPhone() {
		// "139" followed by the counter padded to eight digits: the first call gives 13900000001.
		// The counter is static and shared by all test classes, so no two tests register the same
		// number on the shared service.
		return String.format("139%08d", ++users);
	}

	/** Registers a user with the service and stores the login as LoginActivity does. */
	protected String loggedIn(String username, String password) throws Exception {
		// The captcha is requested first so the service holds one for service.captcha to return.
		post("/api/user/sendcaptchar.json", "username", username, "type", "register-captcha");
		post("/api/user/register.json", "username", username, "captcha", service.captcha(username), "userType", "10",
				"password", Sha.encryptToSHA(password));
		JSONObject login = new JSONObject(post("/api/user/login.json", "username", username, "password", Sha.encryptToSHA(password)));
		String token = login.getJSONObject("data").getString("token");
		SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		// Stores the token, username and digest but no userid. commit writes synchronously, so the
		// app sees the login as soon as the test goes on.
		editor.putString("token", token).putString("username", username).putString("password", Sha.encryptToSHA(password)).commit();
		return token;
	}

	protected static String post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		// form holds names and values in alternating order and must have an even length. Values
		// are URL-encoded as UTF-8; names are sent as given.
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(service.url() + path).openConnection();
		// Enabling output and writing a body makes HttpURLConnection send a POST.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// getInputStream throws an IOException on an error status, so a failed request fails the
		// test instead of returning an error body.
		try (InputStream in = connection.getInputStream()) {
			in.transferTo(answer);
		}
		return answer.toString(StandardCharsets.UTF_8);
	}
}
