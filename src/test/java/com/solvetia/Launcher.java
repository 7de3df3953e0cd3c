/*
 * Starts the app the way a device launcher would and prints what its home screen shows once the
 * shop has answered. It starts ShopServer, finds the launcher activity through the package manager
 * instead of naming a class, waits with idleUntil until banners, category tabs, recommendations
 * and the limited offer are all filled, then prints each part. Last, it waits until the app holds
 * a session id and reports whether it matches the one saved in preferences.
 */
package com.solvetia;

import static com.solvetia.ShopTestCase.idleUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Robolectric, as the host, launches the activity that the manifest names for
 * the launcher, waits until the home screen has loaded from the shop stand-in and prints what it
 * shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		ShopServer.start();
		// Robolectric's clock starts at its own fixed value; this moves it to the host's time so
		// time-based text, such as the offer's countdown, is computed from the real time.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity matching the launcher intent is used; the lookup fails if the
		// manifest declares none.
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
				.get(0).activityInfo.name;
		Activity home = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
		ViewPager banners = (ViewPager) home.findViewById(R.id.home_viewpager);
		AdapterView<?> tabs = (AdapterView<?>) home.findViewById(R.id.home_classify_hlist);
		AdapterView<?> recommends = (AdapterView<?>) home.findViewById(R.id.home_pro_list);
		// Each part of the home screen loads on its own, so printing waits until all four have
		// data.
		idleUntil(() -> banners.getAdapter() != null && tabs.getAdapter() != null && recommends.getAdapter() != null
				&& text(home, R.id.home_limit_name).length() > 0);

		System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName() + ", screen: " + name);
		System.out.println("banners: " + banners.getAdapter().getCount());
		StringBuilder line = new StringBuilder("tabs:");
		for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
			// getView with a null view inflates a new row per position, so every tab is read, even
			// those off the screen.
			line.append(" [").append(((TextView) tabs.getAdapter().getView(i, null, tabs)
					.findViewById(R.id.home_classify_name)).getText()).append(']');
		}
		System.out.println(line);
		System.out.println("first tab's prices: " + text(home, R.id.home_classify_price1) + " "
				+ text(home, R.id.home_classify_price2) + " " + text(home, R.id.home_classify_price3) + " "
				+ text(home, R.id.home_classify_price4));
		System.out.println("limited offer: " + text(home, R.id.home_limit_name) + ", ends in "
				+ text(home, R.id.home_limit_hour) + ":" + text(home, R.id.home_limit_minute) + ":"
				+ text(home, R.id.home_limit_second));
		line = new StringBuilder("recommendations:");
		for (int i = 0; i < recommends.getAdapter().getCount(); i++) {
			line.append(" [").append(((TextView) recommends.getAdapter().getView(i, null, recommends)
					.findViewById(R.id.home_pro_recommend_item_name)).getText()).append(']');
		}
		System.out.println(line);
		// The session id can arrive after the screen has loaded, so it is awaited before the
		// comparison.
		idleUntil(() -> MyApplication.zenId != null);
		System.out.println("session id saved: "
				+ MyApplication.zenId.equals(home.getSharedPreferences("solezenid", Context.MODE_PRIVATE).getString("zenid", null)));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
