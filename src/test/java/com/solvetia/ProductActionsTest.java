/*
 * Drives the product details screen end to end under Robolectric against the shop server. Each
 * test opens a product from the home tab, acts on the details screen, its dialogs or the screens
 * it opens, and then checks both the views and what the shop itself holds for the session. The
 * helpers read the shop back in two ways: as the app's own session, by posting with
 * MyApplication.zenId, or through the /stub/session control. A passing test therefore shows that
 * the app really sent the change. Every wait on the network goes through idleUntil. Every opened
 * screen is built by hand with next, because Robolectric only records a start intent and does not
 * launch the activity.
 */
package com.solvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.solvetia.model.bean.ReviewInfo;
import com.solvetia.view.impl.AddReviewActivity;
import com.solvetia.view.impl.CartActivity;
import com.solvetia.view.impl.CollectionActivity;
import com.solvetia.view.impl.GoodDetailsActivity;
import com.solvetia.view.impl.HomeActivity;
import com.solvetia.view.impl.LoginRegisterActivity;
import com.solvetia.view.impl.ReviewActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductActionsTest extends ShopTestCase {

	/** Taps a home tab product image and opens the details the app starts (img1: product 1, sizes; img4: product 9, none). */
	private static GoodDetailsActivity details(HomeActivity home, int image) {
		home.findViewById(image).performClick();
		// Polls instead of reading at once, because the start intent can appear only after queued
		// main-thread work runs. next then consumes that intent and fails if it names another
		// activity.
		idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		return next(home, GoodDetailsActivity.class);
	}

	/**
	 * The same wait as in details, for screens whose next activity is checked afterwards. It only
	 * peeks, so the intent is left for next or opened to consume.
	 */
	private static void waitFor(Activity from) {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a new row view instead of reading the list's children, so the check
	 * does not depend on the list having been measured and laid out; position must be below the
	 * adapter's count.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Queries the shop as the app's own session by sending the zenid the app stored, so the answer
	 * reflects what the app did. MyApplication.zenId must already be set, which startHome waits
	 * for.
	 */
	private static JSONObject shop(String query) throws Exception {
		return new JSONObject(ShopServer.post(query, "zenid=" + MyApplication.zenId));
	}

	/**
	 * Reads the cart through the server's session control rather than the app API. This gives the
	 * raw lines with their products_id, size and qty fields.
	 */
	private static JSONArray shopCart() throws Exception {
		return new JSONObject(ShopServer.control("GET", "/stub/session?zenid=" + MyApplication.zenId))
				.getJSONObject("data").getJSONArray("cart");
	}

	/**
	 * Consumes the next recorded start intent, so two calls in a row read two different launches.
	 * When nothing was started, getNextStartedActivity gives null and this throws
	 * NullPointerException.
	 */
	private static String opened(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void addToCartWithSizeOpensCartWithTheLine() throws Exception {
		HomeActivity home = startHome();
		GoodDetailsActivity details = details(home, R.id.home_classify_img1);
		details.findViewById(R.id.good_details_addCart).performClick();
		// The add-to-cart click shows the options dialog, and getLatestDialog returns the one just
		// shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.good_details_buy_now).performClick();
		// Buying with no size picked must be stopped inside the app: the toast appears and the
		// shop's cart is still empty.
		assertEquals("Please select a size", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shopCart().length());

		AdapterView<?> sizes = (AdapterView<?>) dialog.findViewById(R.id.good_detail_size_gridview);
		// The label at position 1 is checked before it is clicked, so a change in the order of the
		// size list fails here rather than adding a wrong size.
		assertEquals("EU 41", sizes.getAdapter().getItem(1));
		// Goes through the grid's item click listener as a tap would, with both position and id
		// set to 1.
		sizes.performItemClick(sizes.getAdapter().getView(1, null, sizes), 1, 1);
		dialog.findViewById(R.id.good_details_buy_now).performClick();
		waitFor(details);
		CartActivity cart = next(details, CartActivity.class);
		// The dialog must have closed by the time the cart screen opens.
		assertFalse(dialog.isShowing());
		JSONObject line = shopCart().getJSONObject(0);
		assertEquals(1, line.getInt("products_id"));
		assertEquals("EU 41", line.getString("size"));
		assertEquals(1, line.getInt("qty"));
		View r = row((ListView) cart.findViewById(R.id.cart_listview), 0);
		assertEquals("Canvas Sneaker", text(r, R.id.cart_item_name));
		assertEquals("EU 41", text(r, R.id.cart_item_size));
		assertEquals("1", text(r, R.id.cart_item_qyt));
		// The total on screen must equal the shop's own cartTotal for this session, so the test
		// holds whatever the price data is and fixes no number.
		assertEquals(shop("root=getAppCart").getJSONObject("data").getString("cartTotal"),
				text(cart.getWindow().getDecorView(), R.id.cart_totla_price));

		// Pausing and resuming the details screen, as when coming back from the cart, must refresh
		// its cart badge to the one line now held.
		new Instrumentation().callActivityOnPause(details);
		new Instrumentation().callActivityOnResume(details);
		assertEquals(View.VISIBLE, details.findViewById(R.id.good_detail_cart_num).getVisibility());
		assertEquals("1", text(details.getWindow().getDecorView(), R.id.good_detail_cart_num));
	}

	@Test
	public void productWithoutSizesHidesTheSizeRowAndAddsDirectly() throws Exception {
		GoodDetailsActivity details = details(startHome(), R.id.home_classify_img4);
		details.findViewById(R.id.good_details_addCart).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Product 9 has no sizes, so the size row is gone and buying needs no choice before the
		// cart opens.
		assertEquals(View.GONE, dialog.findViewById(R.id.good_detail_size_ll).getVisibility());
		dialog.findViewById(R.id.good_details_buy_now).performClick();
		waitFor(details);
		next(details, CartActivity.class);
		assertEquals(9, shopCart().getJSONObject(0).getInt("products_id"));
	}

	@Test
	public void likeAddsToWishListWhichOpensTheProduct() throws Exception {
		// Liking needs a logged-in session, so the customer is registered and the saved login is
		// used at start.
		HomeActivity home = startHomeLoggedIn("ann@example.com");
		GoodDetailsActivity details = details(home, R.id.home_classify_img1);
		details.findViewById(R.id.good_detail_collection).performClick();
		// The toast is the sign that the shop accepted the like. The list query then confirms that
		// the first liked product is positionID 1.
		idleUntil(() -> "Collection of success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, shop("root=getProductsList&type=likeProductsList").getJSONArray("data")
				.getJSONObject(0).getInt("positionID"));

		// The left menu is inflated into the home window, so findViewById on home finds its wish
		// list entry.
		home.findViewById(R.id.menu_left_wish_list).performClick();
		CollectionActivity wishes = next(home, CollectionActivity.class);
		ListView list = (ListView) wishes.findViewById(R.id.collection_lv);
		// The wish list fills only when the shop answers, so the test waits for exactly one row.
		idleUntil(() -> list.getAdapter().getCount() == 1);
		View r = row(list, 0);
		assertEquals("Canvas Sneaker", text(r, R.id.collection_name));
		// The row's buy button must reopen the same product's details screen.
		r.findViewById(R.id.collection_item_tobuy).performClick();
		waitFor(wishes);
		GoodDetailsActivity again = next(wishes, GoodDetailsActivity.class);
		assertEquals("Canvas Sneaker", text(again.getWindow().getDecorView(), R.id.good_detail_title));
	}

	@Test
	public void likeTheShopRefusesSaysWhy() throws Exception {
		GoodDetailsActivity details = details(startHomeLoggedIn("ann@example.com"), R.id.home_classify_img1);
		// Logs the session off at the shop without the app knowing, so the app still believes it
		// is logged in and the refusal can only come from the shop's answer.
		ShopServer.post("root=userLogOff", "zenid=" + MyApplication.zenId);
		details.findViewById(R.id.good_detail_collection).performClick();
		idleUntil(() -> "Please log in".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loggedOutLikeAndReviewOpenLogin() throws Exception {
		GoodDetailsActivity details = details(startHome(), R.id.home_classify_img1);
		// When logged out, both the like and the review buttons open the login screen straight
		// away, with no wait on the shop.
		details.findViewById(R.id.good_detail_collection).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), opened(details));
		details.findViewById(R.id.good_detail_review).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), opened(details));
	}

	@Test
	public void facebookShareRecordsTheShareDiscount() throws Exception {
		// lastShared is static and outlives a test, so it is cleared first to keep a share from an
		// earlier test from satisfying this one.
		ShareDialog.lastShared = null;
		GoodDetailsActivity details = details(startHome(), R.id.home_classify_img1);
		details.findViewById(R.id.good_detail_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.share_dialog_facebook).performClick();
		// The choice dialog closing marks the share as done. The Facebook share then has to be
		// recorded by the shop as the session's shareDiscount.
		idleUntil(() -> !dialog.isShowing());
		assertEquals("https://developers.facebook.com", ShareDialog.lastShared.getContentUrl().toString());
		assertEquals("0.9", shop("root=getAppCart").getJSONObject("data").getString("shareDiscount"));
	}

	@Test
	public void reviewsListAndAddReviewWithPhoto() throws Exception {
		GoodDetailsActivity details = details(startHomeLoggedIn("ann@example.com"), R.id.home_classify_img1);
		details.findViewById(R.id.good_detail_review).performClick();
		ReviewActivity reviews = next(details, ReviewActivity.class);
		ListView list = (ListView) reviews.findViewById(R.id.review_lv);
		// The product starts with two reviews at the shop; the review added below makes three.
		idleUntil(() -> list.getAdapter().getCount() == 2);
		View r = row(list, 0);
		assertEquals("By   Sam", text(r, R.id.review_item_name));
		assertEquals("2024-03-10", text(r, R.id.review_item_date));
		assertEquals("Nice colour, the sole is a bit stiff at first.", text(r, R.id.review_item_info));
		// getRating returns a float, which is compared here with no tolerance.
		assertEquals(4f, ((RatingBar) r.findViewById(R.id.review_item_rb)).getRating(), 0f);

		reviews.findViewById(R.id.layout_review_add).performClick();
		AddReviewActivity add = next(reviews, AddReviewActivity.class);
		((RatingBar) add.findViewById(R.id.add_review_rating)).setRating(5);
		((EditText) add.findViewById(R.id.add_review_name)).setText("Ann");
		((EditText) add.findViewById(R.id.add_review_text)).setText("Great fit");
		// The photo button starts a GET_CONTENT pick for a result. Robolectric records it instead
		// of opening a picker, and the test delivers the answer itself below.
		add.findViewById(R.id.add_review_add_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// An 8 by 8 PNG is made in memory and served from a content URI, so the app reads real
		// image bytes through its ContentResolver.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// Delivers the pick result as the system would, with the URI as its data. The first photo
		// slot must then become visible.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(View.VISIBLE, add.findViewById(R.id.add_review_photo1).getVisibility());
		add.findViewById(R.id.add_review_submit).performClick();
		// Submitting is complete when the add screen finishes itself.
		idleUntil(add::isFinishing);

		// Opens the review list again from the same details screen, so the list is fetched anew
		// from the shop.
		details.findViewById(R.id.good_detail_review).performClick();
		ReviewActivity after = next(details, ReviewActivity.class);
		ListView shown = (ListView) after.findViewById(R.id.review_lv);
		idleUntil(() -> shown.getAdapter().getCount() == 3);
		// The new review is expected at position 0, ahead of the two older ones.
		ReviewInfo mine = (ReviewInfo) shown.getAdapter().getItem(0);
		assertEquals(View.VISIBLE, row(shown, 0).findViewById(R.id.review_item_img1).getVisibility());
		assertEquals("Ann", mine.getCustomersName());
		assertEquals("Great fit", mine.getReviewsText());
		assertEquals("5", mine.getReviewsRating());
		// The photo URL points into the shop's uploads path. substring(23) drops the scheme and
		// host, which are 7 plus 16 characters, and leaves the path for control. The fetched file
		// must contain the PNG signature text.
		assertTrue(mine.getName1(), mine.getName1().startsWith("http://www.shop.example/uploads/"));
		assertTrue(ShopServer.control("GET", mine.getName1().substring(23)).contains("PNG"));
	}

	@Test
	public void productWithoutReviewsSaysSo() throws Exception {
		GoodDetailsActivity details = details(startHomeLoggedIn("ann@example.com"), R.id.home_classify_img4);
		details.findViewById(R.id.good_detail_review).performClick();
		next(details, ReviewActivity.class);
		// Product 9 has no reviews, so the review screen still opens and the app reports the empty
		// list with a toast.
		idleUntil(() -> "There no reviews in this product".equals(ShadowToast.getTextOfLatestToast()));
	}
}
