package com.quaroto.crown_rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroto.crown_rights.activity.IndexActivity;
import com.quaroto.crown_rights.activity.StartActivity;
import com.quaroto.crown_rights.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstLaunchShowsTheGuideThenLaterLaunchesPassTheSplash() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.activity_welcome_viewpager);
		int pages = context.getResources().obtainTypedArray(R.array.imageArr).length();
		LinearLayout dots = (LinearLayout) welcome.findViewById(R.id.activity_welcome_linearLayout);
		assertEquals(pages, pager.getAdapter().getCount());
		assertEquals(pages, dots.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		assertEquals(View.GONE, welcome.findViewById(R.id.activity_welcome_tv_enter).getVisibility());

		dots.getChildAt(pages - 1).performClick();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.activity_welcome_tv_enter).getVisibility());
		click(welcome, R.id.activity_welcome_tv_enter);
		next(welcome, IndexActivity.class);

		WelcomeActivity again = start(WelcomeActivity.class);
		assertTrue(again.isFinishing());
		StartActivity splash = next(again, StartActivity.class);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		next(splash, IndexActivity.class);
	}
}
