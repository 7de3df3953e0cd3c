package com.solvetia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.bean.LoginState;
import com.solvetia.model.bean.UserInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Base of the job tests: a fresh shop stand-in and a fresh app state for each test. */
public abstract class ShopTestCase {

	@Before
	public void freshShop() throws Exception {
		ShopServer.start();
		MyApplication.zenId = null;
		MyApplication.cart = new CartInfo();
		MyApplication.user = new UserInfo();
		MyApplication.loginState = LoginState.noLogin;
	}

	/** Runs the main looper until the condition holds, as the shop's answers arrive. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			try {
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
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to open, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
