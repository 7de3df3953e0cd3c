/*
 * Gives each Robolectric test a freshly reset shop server and empty app globals, plus helpers that
 * move the app forward. Answers to HTTP requests are handled only when the main looper runs, and
 * here it runs only when told to. For that reason tests never read a screen right away: idleUntil
 * steps the looper until a condition holds. next builds the activity that a click only asked to
 * start.
 */
package com.solvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.bean.LoginState;
import com.solvetia.model.bean.UserInfo;
import com.solvetia.view.impl.HomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests: a fresh shop stand-in and a fresh app state for each test. */
public abstract class ShopTestCase {

	/** Something the screen or the shop should come to hold. */
	public interface Check {
		boolean holds() throws Exception;
	}

	@Before
	public void freshShop() throws Exception {
		ShopServer.start();
		// MyApplication keeps its state in static fields that outlive a test, so each one is reset
		// before the app starts.
		MyApplication.zenId = null;
		MyApplication.cart = new CartInfo();
		MyApplication.user = new UserInfo();
		MyApplication.loginState = LoginState.noLogin;
	}

	/** Starts the app from its launcher screen and waits for the home screen and the cart to load. */
	public static HomeActivity startHome() {
		// setup runs create, start and resume. The shop's answers still need looper time, so this
		// waits for the banner adapter, the session id and the cart subtotal before returning.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idleUntil(() -> ((ViewPager) home.findViewById(R.id.home_viewpager)).getAdapter() != null
				&& MyApplication.zenId != null && MyApplication.cart.getCartSubTotal() != null);
		return home;
	}

	/**
	 * Registers a customer at the shop, saves the login as the app does, and starts the app, which
	 * logs in with it.
	 */
	public static HomeActivity startHomeLoggedIn(String email) throws Exception {
		// Registers under a separate zenid rather than the app's, so the app's own session starts
		// logged out and has to log in with the saved details.
		ShopServer.post("root=addUser", "zenid=setup&firstname=Ann&lastname=Lee&nickname=ann&password=secret1&email="
				+ email);
		// commit writes at once, so the saved login is in place before the app reads it on start.
		RuntimeEnvironment.getApplication().getSharedPreferences("solecooluser", Context.MODE_PRIVATE).edit()
				.putString("email", email).putString("password", "secret1").commit();
		HomeActivity home = startHome();
		assertEquals(LoginState.isLogin, MyApplication.loginState);
		return home;
	}

	/** Runs the main looper until the condition holds, as the shop's answers arrive. */
	public static void idleUntil(Check condition) {
		// Gives up after 15 seconds of wall time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Each turn advances the main looper's clock by 100 ms and runs the work that is then
			// due, such as answers posted back from the network threads.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				if (condition.holds()) {
					return;
				}
			} catch (Exception e) {
				// not there yet
			}
			try {
				// A short real sleep lets the network threads make progress between turns.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("the screen did not get what the shop sent");
	}

	/** Starts the activity that the given one opened last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The null test comes first, so a missing intent fails here before getComponent could
		// throw.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to open, got " + intent);
		}
		// The activity is built with the recorded intent, so its extras reach the new screen as
		// they would in a real launch.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
