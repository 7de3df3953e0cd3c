/*
 * Checks how the app starts: the manifest's launcher entry, the home screen before and after the
 * shop answers, and how a saved login is either used or refused. The first test builds
 * HomeActivity itself so it can see the screen before any answer arrives, then waits for the data.
 * The other tests start through the ShopTestCase helpers and ask the shop's session control what
 * the app sent.
 */
package com.solvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.solvetia.model.bean.LoginState;
import com.solvetia.view.impl.HomeActivity;
import com.umeng.message.UmengRegistrar;
import com.solvetia.views.widgets.HorizontalListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTestCase {

	@Test
	public void launcherShowsHomeFilledFromTheShop() throws Exception {
		// setPackage limits the query to this app, so get(0) is its launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.solvetia");
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);
		// The tests reset MyApplication's static fields, so the manifest must name it as the
		// application class.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

		// Built directly rather than through startHome, so the layout can be checked before any
		// shop answer.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNotNull(home.findViewById(R.id.home_viewpager));
		assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.home_left_menu_frame));
		// With no login, sign_out_ll is shown and sign_in_ll is hidden; the second test checks the
		// reverse after login.
		assertEquals(View.VISIBLE, home.findViewById(R.id.sign_out_ll).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.sign_in_ll).getVisibility());

		final ViewPager banners = (ViewPager) home.findViewById(R.id.home_viewpager);
		final HorizontalListView limits = (HorizontalListView) home.findViewById(R.id.home_limit_hlist);
		final ListView recommends = (ListView) home.findViewById(R.id.home_pro_list);
		// Waits until all three lists have adapters and the session id is known. The counts that
		// follow are then fixed by the shop's data.
		idleUntil(() -> banners.getAdapter() != null && limits.getAdapter() != null
				&& recommends.getAdapter() != null
				&& MyApplication.zenId != null);
		assertEquals(3, banners.getAdapter().getCount());
		assertTrue(((TextView) home.findViewById(R.id.home_classify_price1)).getText().toString().startsWith("US$"));
		assertEquals("Flash Sale", ((TextView) home.findViewById(R.id.home_limit_name)).getText().toString());
		assertEquals(4, limits.getAdapter().getCount());
		assertEquals(2, recommends.getAdapter().getCount());
		// The session id is also kept in the solezenid preferences under the key zenid.
		assertEquals(MyApplication.zenId, home.getSharedPreferences("solezenid", Context.MODE_PRIVATE).getString("zenid", null));
	}

	@Test
	public void savedLoginIsUsedAtStartAndTheShopHoldsThePushToken() throws Exception {
		HomeActivity home = startHomeLoggedIn("ann@example.com");
		// Reads the session as the shop holds it; it must show the saved email.
		JSONObject session = new JSONObject(ShopServer.control("GET", "/stub/session?zenid=" + MyApplication.zenId))
				.getJSONObject("data");
		assertEquals("ann@example.com", session.getString("email"));
		// The push token the app got at start. Queried without a zenid, the control's answer must
		// come to contain this token.
		String token = UmengRegistrar.getRegistrationId(home);
		idleUntil(() -> ShopServer.control("GET", "/stub/session").contains(token));

		// A pause and resume must switch the menu to the logged-in part, which shows the email.
		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.sign_in_ll).getVisibility());
		assertEquals("ann@example.com", ((TextView) home.findViewById(R.id.sign_in_tv_email)).getText().toString());
	}

	@Test
	public void savedLoginThatTheShopRefusesLeavesTheUserLoggedOut() throws Exception {
		// A saved password that the shop refuses: startHome still completes, and the app stays
		// logged out.
		RuntimeEnvironment.getApplication().getSharedPreferences("solecooluser", Context.MODE_PRIVATE).edit()
				.putString("email", "ann@example.com").putString("password", "wrong").commit();
		startHome();
		assertEquals(LoginState.noLogin, MyApplication.loginState);
	}
}
