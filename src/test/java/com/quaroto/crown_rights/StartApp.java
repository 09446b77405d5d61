package com.quaroto.crown_rights;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (not a test; the README's start command runs it): starts the manifest's launcher
 * activity as the host does, against the app-service replacement, and prints what it shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("[start] app service: " + service.url());
		System.out.println("[start] " + activity.getClass().getSimpleName() + " shows:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[start]   text \"" + ((TextView) view).getText() + "\"");
		}
		if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			System.out.println("[start]   page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
