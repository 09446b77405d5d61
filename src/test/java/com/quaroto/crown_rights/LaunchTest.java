/*
 * Covers start-up and navigation: the first-run guide in WelcomeActivity and the splash on later
 * launches, the home screen's tabs and update offer, and closing a screen by swiping from its left
 * edge. The update test raises the version that the shared service offers and restores it in a
 * finally block, so later tests again see no update.
 */
package com.quaroto.crown_rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroto.crown_rights.activity.IndexActivity;
import com.quaroto.crown_rights.activity.LoginActivity;
import com.quaroto.crown_rights.activity.StartActivity;
import com.quaroto.crown_rights.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstLaunchShowsTheGuideThenLaterLaunchesPassTheSplash() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.activity_welcome_viewpager);
		// The expected page count is read from the imageArr resource rather than fixed; both the
		// pager and the row of dots must match it.
		int pages = context.getResources().obtainTypedArray(R.array.imageArr).length();
		LinearLayout dots = (LinearLayout) welcome.findViewById(R.id.activity_welcome_linearLayout);
		assertEquals(pages, pager.getAdapter().getCount());
		assertEquals(pages, dots.getChildCount());
		// On the first page, the first dot is disabled and the enter button is hidden.
		assertFalse(dots.getChildAt(0).isEnabled());
		assertEquals(View.GONE, welcome.findViewById(R.id.activity_welcome_tv_enter).getVisibility());

		// Clicking the last dot reaches the last page, which must show the enter button.
		dots.getChildAt(pages - 1).performClick();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.activity_welcome_tv_enter).getVisibility());
		click(welcome, R.id.activity_welcome_tv_enter);
		next(welcome, IndexActivity.class);

		// A second launch in the same test finishes WelcomeActivity at once and opens the splash.
		// Two seconds of looper time later, the splash finishes and opens IndexActivity.
		WelcomeActivity again = start(WelcomeActivity.class);
		assertTrue(again.isFinishing());
		StartActivity splash = next(again, StartActivity.class);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		next(splash, IndexActivity.class);
	}

	@Test
	public void homeSwitchesTabsAndOffersANewerVersion() throws Exception {
		IndexActivity index = start(IndexActivity.class);
		ViewPager pager = (ViewPager) index.findViewById(R.id.index_viewpager);
		click(index, R.id.index_personalcnter_indexactivity);
		// The personal-centre button must show pager page 1, and the search button page 0.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(index.findViewById(R.id.personal_collection).isShown());
		click(index, R.id.index_patentsearch_indexactivity);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(index.findViewById(R.id.btn_patentsearch_search).isShown());
		// The sleep and one idle give the version check time to be answered. No dialog may exist,
		// because the service reports the build's own version.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());// the same version: nothing

		Path apk = Files.createTempFile("crown_rights", ".apk");
		// PK\3\4 is the zip local-header signature, written as the body of the offered apk.
		Files.write(apk, new byte[] { 'P', 'K', 3, 4 });
		service.offerUpdate(BuildConfig.VERSION_CODE + 1, apk);
		try {
			IndexActivity updating = start(IndexActivity.class);
			idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			// The title is "发现新版本1." followed by the offered code: with a build code of 5 the
			// offer is 6, giving 1.6.
			assertEquals("发现新版本1." + (BuildConfig.VERSION_CODE + 1), shadowOf(offer).getTitle().toString());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idleUntil(() -> shadowOf(updating).peekNextStartedActivity() != null);
			Intent install = shadowOf(updating).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			// Offers the build's own version again with no file, so later tests see no update.
			service.offerUpdate(BuildConfig.VERSION_CODE, null);
		}
	}

	@Test
	public void aSwipeFromTheLeftEdgeClosesTheScreen() {
		LoginActivity login = start(LoginActivity.class);
		View decor = login.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		// The press starts 2 px from the left edge at y 300 and moves right in 40 px steps to x
		// 260; each event's time offset in ms equals its x. One second of looper time lets the
		// screen finish.
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, 300, 0));
		for (int x = 20; x <= 260; x += 40) {
			decor.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 260, 300, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(login.isFinishing());
	}
}
