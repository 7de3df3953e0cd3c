/*
 * Robolectric tests that drive the cart, checkout, address, country picker, payment and order
 * screens against ShopServer, checking both what the screens show and what the shop then holds.
 * Each test first builds a shop session with direct ShopServer posts and saves its id where the
 * app looks for it at start, then opens screens, clicks views and waits with idleUntil for the
 * app's background work to land. A child screen's result reaches its parent only through returnTo.
 * The shop and shopCart helpers read the shop's state for the session id the app holds in
 * MyApplication.zenId.
 */
package com.solvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetia.view.impl.CartActivity;
import com.solvetia.view.impl.CheckOutActivity;
import com.solvetia.view.impl.EditAddressActivity;
import com.solvetia.view.impl.HomeActivity;
import com.solvetia.view.impl.LoginRegisterActivity;
import com.solvetia.view.impl.NewAddressActivity;
import com.solvetia.view.impl.OrderActivity;
import com.solvetia.view.impl.PadResultActivity;
import com.solvetia.view.impl.SecuredPaymentActivity;
import com.solvetia.view.impl.SelectCountryActivity;
import com.solvetia.views.widgets.BladeView;
import com.solvetia.views.widgets.PinnedHeaderListView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopTestCase {
	/**
	 * Registered and logged in by session, and later shown on the payment result screen, so the
	 * three must match.
	 */
	private static final String EMAIL = "ann@example.com";
	/**
	 * Form-encoded address fields appended as-is to an addAddress post; the checkout test expects
	 * the city, street, state and postcode from here.
	 */
	private static final String ADDRESS = "entry_gender=M&entry_firstname=Ann&entry_lastname=Lee"
			+ "&entry_street_address=1+Main+St&entry_postcode=10001&entry_city=Springfield&entry_state=NY"
			+ "&entry_country_id=215&entry_phone=5550100";

	/**
	 * Opens the shop session the app finds at start (its saved zenid): for a customer (logged in there,
	 * with an address if asked), holding these cart lines.
	 */
	private static String session(String email, boolean address, String... lines) throws Exception {
		// The id is the first entry of the reply's data array, and every later post carries it as
		// zenid so all of them act on one session.
		String z = new JSONObject(ShopServer.post("root=getZenID", "")).getJSONArray("data").getString(0);
		if (email != null) {
			// The same password is used to log in at once, so the customer is logged in before any
			// address or cart line is added.
			ShopServer.post("root=addUser", "zenid=" + z + "&firstname=Ann&lastname=Lee&nickname=ann&password=secret1&email="
					+ email);
			ShopServer.post("root=userLogIn", "zenid=" + z + "&password=secret1&useremail=" + email);
		}
		if (address) {
			ShopServer.post("root=addUserAddress", "zenid=" + z + "&" + ADDRESS);
		}
		// Each line is a ready form fragment, so a caller can add option fields such as id[1]=2
		// next to the product and quantity.
		for (String line : lines) {
			ShopServer.post("root=getAppCart&action=app_add_product", "zenid=" + z + "&" + line);
		}
		// commit writes synchronously, so the id is on disk before the test starts any activity
		// that reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("solezenid", Context.MODE_PRIVATE).edit().putString("zenid", z).commit();
		return z;
	}

	/**
	 * form is appended straight after the session id, so callers pass an empty string or a
	 * fragment starting with "&", as in "&orderid=1001".
	 */
	private static JSONObject shop(String root, String form) throws Exception {
		return new JSONObject(ShopServer.post("root=" + root, "zenid=" + MyApplication.zenId + form));
	}

	/**
	 * Reads the cart from the server's session record rather than from the app, so tests can
	 * confirm that a click in the app reached the shop.
	 */
	private static JSONArray shopCart() throws Exception {
		return new JSONObject(ShopServer.control("GET", "/stub/session?zenid=" + MyApplication.zenId))
				.getJSONObject("data").getJSONArray("cart");
	}

	/**
	 * Fails with a ClassCastException if the view is not a TextView, and with a
	 * NullPointerException if the id is absent from the layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/**
	 * performClick runs the click listener synchronously; any network work it starts still needs
	 * idling before its effects show.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The row the list shows at position, once laid out (scrolled to if it is off the screen). */
	private static View row(ListView list, int position) {
		// A ListView only keeps children for visible rows, indexed from the first visible
		// position, so a missing child means scrolling with setSelection and idling until layout
		// makes it.
		idleUntil(() -> {
			if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
				list.setSelection(position);
			}
			return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
		});
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Idling the main looper after the click runs whatever the dialog's handler posted, such as
	 * the removal request and its follow-up.
	 */
	private static void press(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Hands the finished child's result to the activity that started it for a result. */
	private static void returnTo(Activity parent, Activity child) {
		// The child must have called finish, otherwise the result code and intent are not final
		// yet.
		assertTrue(child.isFinishing());
		// Passing the child's own intent lets Robolectric match the request code the parent used,
		// so the parent's onActivityResult runs as on a device.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Opens the cart, then checkout (a customer), and waits for the shop's addresses. */
	private static CheckOutActivity checkout() {
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		click(cart, R.id.cart_checkout);
		CheckOutActivity co = next(cart, CheckOutActivity.class);
		// Checkout shows a wait dialog while it loads the customer's addresses; the helper returns
		// only once that dialog is hidden.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return co;
	}

	@Test
	public void cartListsChangesAndRemovesLinesAtTheShopAndSendsAGuestToLogin() throws Exception {
		// Two lines: one shirt with an option and two of product 9, which make the totals asserted
		// below.
		session(null, false, "products_id=4&cart_quantity=1&id[1]=2", "products_id=9&cart_quantity=2");
		startHome();
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		ListView list = cart.findViewById(R.id.cart_listview);
		View shirt = row(list, 0);
		assertEquals("Basic T-Shirt", text(shirt, R.id.cart_item_name));
		assertEquals("US$12.50", text(shirt, R.id.cart_item_price));
		assertEquals("M", text(shirt, R.id.cart_item_size));
		assertEquals("1", text(shirt, R.id.cart_item_qyt));
		// The minus button is disabled at quantity 1, so a line cannot go below one.
		assertFalse(shirt.findViewById(R.id.cart_item_jian).isEnabled());
		assertEquals("2", text(row(list, 1), R.id.cart_item_qyt));
		// 12.50 for the shirt plus 2 × 38.00 for product 9 gives 88.50.
		assertEquals("US$88.50", text(cart, R.id.cart_totla_price));

		shirt.findViewById(R.id.cart_item_add).performClick();
		// One more shirt raises the total to 2 × 12.50 + 76.00 = 101.00; the wait lasts until the
		// shop's reply has refreshed the list.
		idleUntil(() -> text(cart, R.id.cart_totla_price).equals("US$101.00"));
		assertEquals(2, shopCart().getJSONObject(0).getInt("qty"));
		assertEquals("2", text(row(list, 0), R.id.cart_item_qyt));
		assertTrue(row(list, 0).findViewById(R.id.cart_item_jian).isEnabled());
		row(list, 0).findViewById(R.id.cart_item_jian).performClick();
		// Back to one shirt, the total returns to 88.50 and the shop's quantity to 1.
		idleUntil(() -> text(cart, R.id.cart_totla_price).equals("US$88.50"));
		assertEquals(1, shopCart().getJSONObject(0).getInt("qty"));
		assertEquals("1", text(row(list, 0), R.id.cart_item_qyt));

		row(list, 1).findViewById(R.id.cart_item_delete).performClick();
		assertEquals("Do you want to remove this from your shopping cart?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_NEGATIVE); // "YES"
		// Removing product 9 leaves only the shirt, so the total equals its single price.
		idleUntil(() -> text(cart, R.id.cart_totla_price).equals("US$12.50"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, shopCart().length());
		// The line left is the shirt added first, held by the shop under a key that combines
		// product 4 with its option.
		assertEquals("4_2", shopCart().getJSONObject(0).getString("productID"));

		// The session has no logged-in customer, so checkout opens login instead of the checkout
		// screen.
		click(cart, R.id.cart_checkout);
		assertEquals(LoginRegisterActivity.class.getName(),
				shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkoutAddsAndEditsAnAddressAndPlacesTheOrderWithTheChosenShipping() throws Exception {
		session(EMAIL, false, "products_id=9&cart_quantity=1");
		startHomeLoggedIn(EMAIL);
		CheckOutActivity co = checkout();
		assertEquals("Free Shipping", text(co, R.id.check_shipping_name));
		// A new customer has no address, so checkout offers to add one and hides the address
		// panel.
		assertEquals(View.VISIBLE, co.findViewById(R.id.tv_addaddress).getVisibility());
		assertEquals(View.GONE, co.findViewById(R.id.ll_shipping_address).getVisibility());

		click(co, R.id.tv_addaddress);
		NewAddressActivity form = next(co, NewAddressActivity.class);
		int[] ids = { R.id.new_address_address, R.id.new_address_firstname, R.id.new_address_lastname,
				R.id.new_address_zippostalcode, R.id.new_address_city, R.id.new_address_province,
				R.id.new_address_telephone };
		String[] names = { "Address", "First Name", "Last Name", "Postcode", "City", "State", "Telephone" };
		String[] values = { "1 Main St", "Ann", "Lee", "10001", "Springfield", "NY", "5550100" };
		// Each pass submits with one more field filled, proving the form checks fields in this
		// order and names the first empty one.
		for (int i = 0; i < ids.length; i++) {
			click(form, R.id.new_address_submit);
			assertEquals("The " + names[i] + " cannot be empty", ShadowToast.getTextOfLatestToast());
			type(form, ids[i], values[i]);
		}
		click(form, R.id.new_address_submit);
		assertEquals("The country cannot be empty", ShadowToast.getTextOfLatestToast());
		// Idling lets any request the submit posted finish before the shop is asked; status
		// "false" shows no address was stored.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("false", shop("getUserAddress", "").getString("status"));

		click(form, R.id.new_address_country);
		SelectCountryActivity picker = next(form, SelectCountryActivity.class);
		PinnedHeaderListView countries = picker.findViewById(R.id.citys_list);
		// The list opens on a popular-countries group whose first row is United States.
		assertEquals("Popular Countries", text(row(countries, 0), R.id.group_title));
		assertEquals("United States", text(row(countries, 0), R.id.country_item_name));
		BladeView letters = picker.findViewById(R.id.citys_bladeview);
		idleUntil(() -> letters.getHeight() > 0);
		long now = SystemClock.uptimeMillis();
		// The index has 26 equal letter bands; a y of 3.5 bands is the middle of the fourth band,
		// the letter C.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5,
				letters.getHeight() * 3.5f / 26, 0)); // the fourth letter: C
		// Touching C scrolls the list so its group header, position 40, is at the top.
		idleUntil(() -> countries.getFirstVisiblePosition() == 40);
		assertEquals("C", text(row(countries, 40), R.id.group_title));
		// The pinned header is a private field, read by reflection to check that it shows the
		// group under the top row.
		Field header = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
		header.setAccessible(true);
		assertEquals("C", text((View) header.get(countries), R.id.group_title));
		View canada = row(countries, 42);
		assertEquals("Canada", text(canada, R.id.country_item_name));
		// Selecting a row finishes the picker with the chosen country, which returnTo then gives
		// to the form.
		countries.performItemClick(canada, 42, 42);
		returnTo(form, picker);
		assertEquals("Canada", text(form, R.id.new_address_country));

		click(form, R.id.new_address_submit);
		idleUntil(form::isFinishing);
		returnTo(co, form);
		// After the form's result, checkout reloads addresses from the shop; the wait ends when
		// the new name shows.
		idleUntil(() -> text(co, R.id.address_name).equals("Ann Lee"));
		assertEquals("5550100", text(co, R.id.address_telephone));
		// The shipping line shows city, street, state and postcode, separated by single spaces.
		assertEquals("Springfield 1 Main St NY 10001", text(co, R.id.tv_shippingaddress));

		click(co, R.id.ll_shipping_address);
		EditAddressActivity edit = next(co, EditAddressActivity.class);
		assertEquals("1 Main St", text(edit, R.id.new_address_address));
		// The edit form is filled from the saved address, including the country picked earlier.
		assertEquals("Canada", text(edit, R.id.new_address_country));
		type(edit, R.id.new_address_address, "2 Oak Ave");
		click(edit, R.id.new_address_submit);
		idleUntil(edit::isFinishing);
		returnTo(co, edit);
		assertEquals("Springfield 2 Oak Ave NY 10001", text(co, R.id.tv_shippingaddress));
		// The edit must reach the shop too, not only the checkout screen.
		assertEquals("2 Oak Ave", shop("getUserAddress", "").getJSONArray("data").getJSONObject(0)
				.getString("entry_street_address"));

		// Shipping methods load separately; the list needs both entries before opening it.
		idleUntil(() -> ((ListView) co.findViewById(R.id.check_shipping_lv)).getAdapter().getCount() == 2);
		click(co, R.id.checkout_rl);
		ListView shipping = co.findViewById(R.id.check_shipping_lv);
		assertEquals(View.VISIBLE, shipping.getVisibility());
		View express = row(shipping, 1);
		assertEquals("Express Shipping (3-5 days)", text(express, R.id.shipping_name));
		shipping.performItemClick(express, 1, 1);
		assertEquals("US$15.00", text(co, R.id.check_shipping_cost));
		// The order total is product 9 at 38.00 plus 15.00 shipping, which gives 53.00.
		assertEquals("US$53.00", text(co, R.id.textview_total_bottom_price));

		click(co, R.id.textView_bottom_checkout);
		// Placing the order empties the app's cart, so that marks the end of the request.
		idleUntil(() -> MyApplication.cart.getCartList().isEmpty());
		Intent pay = shadowOf(co).getNextStartedActivity();
		assertEquals(SecuredPaymentActivity.class.getName(), pay.getComponent().getClassName());
		String orderId = pay.getStringExtra("orderId");
		// The shop's cart is emptied as well, and the new order keeps the total and the edited
		// street.
		assertEquals(0, shopCart().length());
		JSONObject order = shop("getMyOrder", "&orderid=" + orderId).getJSONArray("data").getJSONObject(0);
		assertEquals("US$53.00", order.getString("order_total"));
		assertEquals("2 Oak Ave", order.getString("delivery_street_address"));
	}

	@Test
	public void paymentReportsEmptyFieldsFailsUnpaidGoesBackAndPaysWhenApproved() throws Exception {
		session(EMAIL, true, "products_id=10&cart_quantity=2");
		startHomeLoggedIn(EMAIL);
		CheckOutActivity co = checkout();
		// Waiting for the standard shipping name makes sure shipping has loaded before the order
		// is placed.
		idleUntil(() -> text(co, R.id.check_shipping_name).startsWith("Standard"));
		click(co, R.id.textView_bottom_checkout);
		idleUntil(() -> MyApplication.cart.getCartList().isEmpty());
		SecuredPaymentActivity pay = next(co, SecuredPaymentActivity.class);
		// The payment screen fills its order number and total from the shop, and the card holder
		// from the address.
		idleUntil(() -> text(pay, R.id.secured_payment_order_number).equals("1001"));
		assertEquals("US$19.98", text(pay, R.id.secured_payment_order_total));
		assertEquals("Ann", text(pay, R.id.secured_payment_first));
		assertEquals("Lee", text(pay, R.id.secured_payment_last));

		int[] ids = { R.id.secured_payment_first, R.id.secured_payment_last, R.id.secured_payment_cardno };
		String[] names = { "firstName", "lastName", "Card No." };
		String[] values = { "Ann", "Lee", "4111111111111111" };
		// Each field is blanked in turn, then restored, so the messages follow the screen's check
		// order.
		for (int i = 0; i < ids.length; i++) {
			type(pay, ids[i], "");
			click(pay, R.id.secured_payment_checkout);
			assertEquals("Please enter the " + names[i], ShadowToast.getTextOfLatestToast());
			type(pay, ids[i], values[i]);
		}
		click(pay, R.id.secured_payment_checkout);
		assertEquals("Please enter the time", ShadowToast.getTextOfLatestToast());
		click(pay, R.id.secured_payment_time);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2031, 2, 15);
		press(AlertDialog.BUTTON_POSITIVE); // "Settings"
		assertEquals("03/2031", text(pay, R.id.secured_payment_time));
		click(pay, R.id.secured_payment_checkout);
		assertEquals("Please enter the cvv", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.secured_payment_cvv, "123");

		click(pay, R.id.secured_payment_checkout);
		// Until approvals are switched on the shop refuses the payment; the screen stays open and
		// keeps the card number.
		idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Pay for failure"));
		assertFalse(pay.isFinishing());
		assertEquals("4111111111111111", text(pay, R.id.secured_payment_cardno));

		click(pay, R.id.payment_back);
		assertEquals("Payment not finished,are you sure you want to go back?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_NEGATIVE); // "Yes"
		// Confirming the back dialog finishes the payment screen, and its result goes to checkout.
		returnTo(co, pay);
		click(co, R.id.textView_bottom_checkout);
		SecuredPaymentActivity again = next(co, SecuredPaymentActivity.class);
		// Checking out again reopens payment for the same unpaid order instead of creating a new
		// one, and the shop still holds one unpaid order.
		assertEquals("1001", again.getIntent().getStringExtra("orderId"));
		assertEquals(1, shop("getMyOrder", "&type=getNoPaid").getJSONArray("data").length());

		idleUntil(() -> text(again, R.id.secured_payment_order_number).equals("1001"));
		type(again, R.id.secured_payment_cardno, "4111111111111111");
		// The expiry is typed straight into the field here, skipping the picker dialog.
		type(again, R.id.secured_payment_time, "03/2031");
		type(again, R.id.secured_payment_cvv, "123");
		// With approvals on, the same details now succeed and the payment screen finishes into the
		// result screen.
		ShopServer.control("POST", "/stub/approve-payments?on=1");
		click(again, R.id.secured_payment_checkout);
		idleUntil(again::isFinishing);
		PadResultActivity result = next(again, PadResultActivity.class);
		assertEquals(EMAIL, text(result, R.id.pad_result_email));
		click(result, R.id.pad_result_check_order);
		next(result, OrderActivity.class);
		assertEquals("1001", shop("getMyOrder", "&type=getPaidSuccess").getJSONArray("data").getJSONObject(0)
				.getString("orderID"));
	}

	@Test
	public void ordersListByTabDeleteUnpaidKeepRefusedDeletesAndPay() throws Exception {
		String z = session(EMAIL, true);
		// Each pass puts one product in the cart and makes an order from it, so three orders
		// follow, each with one product.
		for (int product : new int[] { 9, 10, 12 }) {
			ShopServer.post("root=getAppCart&action=app_add_product", "zenid=" + z + "&cart_quantity=1&products_id="
					+ product);
			ShopServer.post("root=createOrder", "zenid=" + z + "&address_book_id=1&shippingID=flat");
		}
		// Only order 1003 is paid while approvals are on, then they are turned off again, leaving
		// 1001 and 1002 unpaid.
		ShopServer.control("POST", "/stub/approve-payments?on=1");
		ShopServer.control("POST", "/pay.php?orderID=1003&act=pay&cardNo=4111&cvv=123&expirationYear=2031"
				+ "&expirationMonth=03");
		ShopServer.control("POST", "/stub/approve-payments?on=0");
		HomeActivity home = startHomeLoggedIn(EMAIL);
		click(home, R.id.menu_left_order);
		OrderActivity orders = next(home, OrderActivity.class);

		idleUntil(() -> ((ListView) orders.findViewById(R.id.order_unpaid_lv)).getAdapter().getCount() == 2);
		ListView unpaid = orders.findViewById(R.id.order_unpaid_lv);
		// The unpaid tab lists the newest first; each row also has its own product list, read
		// through the adapter directly.
		assertEquals("1002", text(row(unpaid, 0), R.id.tv_order_number));
		ListView products = row(unpaid, 0).findViewById(R.id.order_unpaid_item_listview);
		assertEquals("Wooden Puzzle", text(products.getAdapter().getView(0, null, products), R.id.order_img_name));
		assertEquals("1001", text(row(unpaid, 1), R.id.tv_order_number));

		click(orders, R.id.rb_order_complete);
		idleUntil(() -> ((ListView) orders.findViewById(R.id.order_complete_lv)).getAdapter().getCount() == 1);
		View done = row(orders.findViewById(R.id.order_complete_lv), 0);
		assertEquals("1003", text(done, R.id.tv_order_number));
		// On a completed order this button confirms receipt, so it only shows a message.
		done.findViewById(R.id.unpaid_order_btn_pay).performClick(); // "Receipt Confirm"
		assertEquals("Confirm the goods have been completed", ShadowToast.getTextOfLatestToast());

		click(orders, R.id.rb_order_all);
		idleUntil(() -> ((ListView) orders.findViewById(R.id.order_all_lv)).getAdapter().getCount() == 3);
		View paid = row(orders.findViewById(R.id.order_all_lv), 2);
		assertEquals("1003", text(paid, R.id.tv_order_number));
		paid.findViewById(R.id.unpaid_order_btn_delete).performClick();
		// Deleting a paid order is refused: the unpaid list stays at two and the shop still has
		// one paid order.
		idleUntil(() -> ((ListView) orders.findViewById(R.id.order_unpaid_lv)).getAdapter().getCount() == 2);
		assertEquals(1, shop("getMyOrder", "&type=getPaidSuccess").getJSONArray("data").length());

		ListView after = orders.findViewById(R.id.order_unpaid_lv);
		// Deleting the first unpaid row removes order 1002 at the shop, leaving only 1001.
		row(after, 0).findViewById(R.id.unpaid_order_btn_delete).performClick();
		idleUntil(() -> ((ListView) orders.findViewById(R.id.order_unpaid_lv)).getAdapter().getCount() == 1);
		JSONArray left = shop("getMyOrder", "&type=getNoPaid").getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals("1001", left.getJSONObject(0).getString("orderID"));

		ListView last = orders.findViewById(R.id.order_unpaid_lv);
		assertEquals("1001", text(row(last, 0), R.id.tv_order_number));
		row(last, 0).findViewById(R.id.unpaid_order_btn_pay).performClick();
		SecuredPaymentActivity pay = next(orders, SecuredPaymentActivity.class);
		// The pay button passes the payment page address for that order to the payment screen.
		assertEquals("http://www.shop.example/pay.php?orderID=1001", pay.getIntent().getStringExtra("payAddress"));
		idleUntil(() -> text(pay, R.id.secured_payment_order_number).equals("1001"));
		// Switching tabs reloads the all-orders list, which now holds the two orders left.
		click(orders, R.id.rb_order_complete);
		click(orders, R.id.rb_order_all);
		idleUntil(() -> ((ListView) orders.findViewById(R.id.order_all_lv)).getAdapter() != null);
		assertEquals(2, ((ListView) orders.findViewById(R.id.order_all_lv)).getAdapter().getCount());
	}

	@Test
	public void checkoutClosesTheWaitDialogWhenTheShopHasNoShippingForTheAddress() throws Exception {
		session(EMAIL, true, "products_id=9&cart_quantity=1");
		startHomeLoggedIn(EMAIL);
		// The shop returns no shipping methods, yet checkout must still close its wait dialog and
		// show the address.
		ShopServer.control("POST", "/stub/shipping?on=0");
		assertEquals("Ann Lee", text(checkout(), R.id.address_name));
	}

	@Test
	public void ordersSurviveRecreatingEachTabAndAnEmptyListGoesShopping() throws Exception {
		// No session is built first, so every order list is empty.
		startHomeLoggedIn(EMAIL);
		ActivityController<OrderActivity> orders = Robolectric.buildActivity(OrderActivity.class).setup();
		// Each tab is selected, its click work idled, and the activity recreated, so restoring
		// state must work with each tab active.
		for (int tab : new int[] { R.id.rb_order_unpaid, R.id.rb_order_complete, R.id.rb_order_all }) {
			idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			click(orders.get(), tab);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			orders.recreate();
		}
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(orders.get(), R.id.rb_order_all);
		// An empty all-orders tab shows a layout with a button that opens the home screen.
		idleUntil(() -> orders.get().findViewById(R.id.order_allorder_ll).getVisibility() == View.VISIBLE);
		click(orders.get(), R.id.order_allorder_go_shopping);
		assertEquals(HomeActivity.class.getName(), shadowOf(orders.get()).getNextStartedActivity().getComponent()
				.getClassName());
	}
}
