/*
 * Robolectric tests that drive the account and menu screens through real clicks against
 * ShopServer. Each test starts the home screen, opens pages from the left menu, and types into
 * forms. It then checks toasts, the shop's session read back through the stub endpoint, the app's
 * login state and the login saved in shared preferences. Asynchronous work is awaited with
 * idleUntil on a condition rather than a fixed sleep.
 */
package com.solvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.bean.LoginState;
import com.solvetia.view.fragment.LoginFragment;
import com.solvetia.view.fragment.RegisterFragment;
import com.solvetia.view.impl.AboutUsActivity;
import com.solvetia.view.impl.ConversionActivity;
import com.solvetia.view.impl.HomeActivity;
import com.solvetia.view.impl.LoginRegisterActivity;
import com.solvetia.view.impl.MoneyGramActivity;
import com.solvetia.view.impl.PrivacyActivity;
import com.solvetia.view.impl.ReturnActivity;
import com.solvetia.view.impl.ShippingActivity;
import com.solvetia.view.impl.WesternActivity;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, login, left menu, currency and information pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestCase {

	/** Opens the left menu from the home screen's menu button and clicks one of its views. */
	private static void menu(HomeActivity home, int id) {
		home.findViewById(R.id.home_menu).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.findViewById(id).performClick();
	}

	/**
	 * Opens a menu entry that should lead to the login/register screen and checks which tab
	 * fragment it shows. It returns that screen for further typing.
	 */
	private static LoginRegisterActivity account(HomeActivity home, int id, Class<?> tab) {
		menu(home, id);
		LoginRegisterActivity a = next(home, LoginRegisterActivity.class);
		assertTrue(tab.isInstance(a.getFragmentManager().findFragmentById(R.id.login_register_tab_content)));
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and checks the message shown, with the screen still open. */
	private static void refused(Activity a, int button, String message) {
		a.findViewById(button).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	private static JSONObject session() throws Exception {
		// The session is looked up by the app's current zenid, so it reflects what the shop knows
		// of the app's customer. The answer wraps it in "data".
		return new JSONObject(ShopServer.control("GET", "/stub/session?zenid=" + MyApplication.zenId)).getJSONObject("data");
	}

	private static SharedPreferences saved() {
		// The preferences name must match the one the app saves its login under.
		return RuntimeEnvironment.getApplication().getSharedPreferences("solecooluser", Context.MODE_PRIVATE);
	}

	/** Asserts the customer is logged in at the shop and in the app, with the login saved. */
	private static void loggedIn(String email, String password) throws Exception {
		assertEquals(LoginState.isLogin, MyApplication.loginState);
		assertEquals(email, session().getString("email"));
		assertEquals(email, saved().getString("email", null));
		// The saved password must equal the typed one, character for character.
		assertEquals(password, saved().getString("password", null));
	}

	/**
	 * Collects the text of every TextView under v, depth first in child order. EditText and Button
	 * are TextViews, so their texts are included.
	 */
	private static List<String> texts(View v, List<String> into) {
		if (v instanceof TextView) {
			into.add(((TextView) v).getText().toString());
		}
		// The loop condition rechecks the type on each pass, so a view that is not a group simply
		// ends the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), into);
		}
		return into;
	}

	@Test
	public void registerChecksTheFormThenCreatesTheCustomerAndLogsIn() throws Exception {
		HomeActivity home = startHome();
		LoginRegisterActivity a = account(home, R.id.home_left_menu_btnregister, RegisterFragment.class);
		// The messages must come in this order: empty email, empty password, short password,
		// mismatch, then email format. Each step fixes one field and expects the next message.
		refused(a, R.id.register_btn, "please input you Email");
		type(a, R.id.register_email, "kim@example.com");
		refused(a, R.id.register_btn, "please input you password");
		type(a, R.id.register_password, "abc12");
		// Five characters are refused, while secret1 below has seven.
		refused(a, R.id.register_btn, "The password connot be less than six");
		type(a, R.id.register_password, "secret1");
		type(a, R.id.register_con_password, "secret2");
		refused(a, R.id.register_btn, "Confirm password do not match the password");
		type(a, R.id.register_con_password, "secret1");
		type(a, R.id.register_email, "kim@@example");
		refused(a, R.id.register_btn,
				"Please enter your email address or The mailbox is not in the correct format");
		// nothing was sent: the shop still takes this email from someone else
		assertTrue(ShopServer.post("root=addUser", "zenid=other&password=other1&email=kim@example.com").contains("\"OK\""));

		type(a, R.id.register_email, "kim@example.com");
		a.findViewById(R.id.register_btn).performClick();
		// The form now passes, and the shop refuses the address taken above, so the screen stays
		// open.
		idleUntil(() -> "This email address is already registered".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		type(a, R.id.register_email, "lou@example.com");
		a.findViewById(R.id.register_btn).performClick();
		// A successful register finishes the screen.
		idleUntil(a::isFinishing);
		loggedIn("lou@example.com", "secret1");
	}

	@Test
	public void loginChecksTheFormLogsInSendsTheTokenAndIsUsedAtTheNextStart() throws Exception {
		// The customer is created at the shop before the app starts.
		ShopServer.post("root=addUser", "zenid=setup&password=secret1&email=ann@example.com");
		HomeActivity home = startHome();
		LoginRegisterActivity a = account(home, R.id.home_left_menu_btnlogin, LoginFragment.class);
		refused(a, R.id.login_btn, "Please enter your email");
		type(a, R.id.login_email, "ann@example.com");
		refused(a, R.id.login_btn, "Please enter your password");

		EditText password = (EditText) a.findViewById(R.id.login_password);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		// The show-password toggle switches the field from hidden to shown and, on a second click,
		// back.
		a.findViewById(R.id.login_isShow_password).performClick();
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		a.findViewById(R.id.login_isShow_password).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		password.setText("wrong1");
		a.findViewById(R.id.login_btn).performClick();
		idleUntil(() -> "Your email or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// A refused login leaves the app logged out.
		assertEquals(LoginState.noLogin, MyApplication.loginState);

		password.setText("secret1");
		a.findViewById(R.id.login_btn).performClick();
		idleUntil(a::isFinishing);
		loggedIn("ann@example.com", "secret1");
		// The push registration id must reach the shop's session as its token after login.
		String token = UmengRegistrar.getRegistrationId(a);
		idleUntil(() -> token.equals(session().getString("token")));

		// next start: the shop has forgotten the customer, the app logs in again with the saved login
		ShopServer.post("root=userLogOff", "zenid=" + MyApplication.zenId);
		// Resetting the app's state imitates a fresh start. The new home screen must log in again
		// with the saved email.
		MyApplication.loginState = LoginState.noLogin;
		startHome();
		idleUntil(() -> "ann@example.com".equals(session().getString("email")));
	}

	@Test
	public void leftMenuOffersAccountPagesAndSignsOut() throws Exception {
		HomeActivity home = startHome();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		// While logged out, the menu shows its signed-out block.
		assertEquals(View.VISIBLE, home.findViewById(R.id.sign_out_ll).getVisibility());
		account(home, R.id.home_left_menu_btnlogin, LoginFragment.class);
		account(home, R.id.home_left_menu_btnregister, RegisterFragment.class);
		// Orders and wish list also lead to the register tab while logged out.
		account(home, R.id.menu_left_order, RegisterFragment.class);
		account(home, R.id.menu_left_wish_list, RegisterFragment.class);

		MyApplication.cart = new CartInfo(); // so that starting waits for this home's login and cart
		home = startHomeLoggedIn("ann@example.com");
		new Instrumentation().callActivityOnPause(home); // the menu follows the login state on resume
		new Instrumentation().callActivityOnResume(home);
		home.findViewById(R.id.home_menu).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.sign_in_ll).getVisibility());
		assertEquals("ann@example.com", ((TextView) home.findViewById(R.id.sign_in_tv_email)).getText().toString());
		home.findViewById(R.id.menu_left_sign_out).performClick();
		HomeActivity from = home;
		// Signing out starts the home screen again, and that intent is awaited before the checks.
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		assertEquals(LoginState.noLogin, MyApplication.loginState);
		assertNull(saved().getString("email", null));
		assertTrue(session().isNull("email"));
		MyApplication.cart = new CartInfo();
		HomeActivity again = next(home, HomeActivity.class);
		// The new home has loaded once the cart subtotal arrives, and the shop must still have no
		// customer after it.
		idleUntil(() -> MyApplication.cart.getCartSubTotal() != null);
		assertEquals(LoginState.noLogin, MyApplication.loginState);
		assertEquals(View.VISIBLE, again.findViewById(R.id.sign_out_ll).getVisibility());
		assertTrue(session().isNull("email"));
	}

	@Test
	public void currencyChosenAtTheShopShowsOnHomePrices() throws Exception {
		HomeActivity home = startHome();
		menu(home, R.id.menu_left_change_currency);
		ConversionActivity c = next(home, ConversionActivity.class);
		ListView list = (ListView) c.findViewById(R.id.conversion_lv);
		// The shop's currency list arrives asynchronously, and three entries are expected.
		idleUntil(() -> list.getAdapter().getCount() == 3);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// The first text of each row is its currency code.
			names.add(texts(list.getAdapter().getView(i, null, list), new ArrayList<>()).get(0));
		}
		assertEquals(List.of("USD", "EUR", "GBP"), names);
		// Picking EUR at position 1 sets it at the shop and reopens home, whose prices must then
		// begin with the euro sign.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		idleUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
		assertEquals("EUR", session().getString("currency"));
		HomeActivity again = next(c, HomeActivity.class);
		idleUntil(() -> ((TextView) again.findViewById(R.id.home_classify_price1)).getText().toString().startsWith("€"));
	}

	@Test
	public void informationPagesOpenFromTheMenuAndCloseWithBack() {
		HomeActivity home = startHome();
		// Each row holds the menu entry, the screen class, a title the page must show, and the
		// page's back control.
		Object[][] pages = { { R.id.menu_left_about_us, AboutUsActivity.class, "About Us", R.id.privacy_back },
				{ R.id.menu_left_Shipping, ShippingActivity.class, "Shipping", R.id.privacy_back },
				{ R.id.menu_left_return, ReturnActivity.class, "Return policy", R.id.return_back },
				{ R.id.menu_left_pricvacy, PrivacyActivity.class, "Privacy policy", R.id.privacy_back },
				{ R.id.menu_left_western, WesternActivity.class, "Western Union", R.id.western_back },
				{ R.id.menu_left_money, MoneyGramActivity.class, "MoneyGram", R.id.money_back } };
		for (Object[] p : pages) {
			menu(home, (Integer) p[0]);
			@SuppressWarnings("unchecked")
			Activity page = next(home, (Class<Activity>) p[1]);
			List<String> texts = texts(page.getWindow().getDecorView(), new ArrayList<>());
			assertTrue(p[2] + ": " + texts, texts.contains(p[2]));
			// Each page must also show body text longer than 60 characters, not only its title.
			assertTrue(texts.stream().anyMatch(t -> t.length() > 60));
			page.findViewById((Integer) p[3]).performClick();
			// Back finishes the page, so the next entry is opened from the same home screen.
			assertTrue(page.isFinishing());
		}
	}
}
