/*
 * Robolectric tests of the browsing screens: home tabs, banners, limited-offer countdowns,
 * categories, product lists and product details, all fed by the stub shop. They click through the
 * real views and follow each started intent with opened, waiting with idleUntil for asynchronous
 * loads. Countdown tests set SystemClock so the hours shown can be compared with a deadline the
 * shop sets relative to today. Some tests first change how the shop answers through its control
 * endpoint.
 */
package com.solvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.model.bean.AppBanner;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.SizeOptionInfo;
import com.solvetia.view.adapter.HomeAdvertVPAdapter;
import com.solvetia.view.fragment.DescriptionFragment;
import com.solvetia.view.impl.ClassListActivity;
import com.solvetia.view.impl.GoodDetailsActivity;
import com.solvetia.view.impl.HomeActivity;
import com.solvetia.view.impl.ImagePagerActivity;
import com.solvetia.view.impl.ProductListActivity;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest extends ShopTestCase {

	/** Sets the device's clock (Robolectric's starts in 1970; the shop counts from today). */
	static void deviceClock(ZonedDateTime time) {
		SystemClock.setCurrentTimeMillis(time.toInstant().toEpochMilli());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The row of a list as laid out on screen. */
	static View row(AdapterView<?> list, int pos) {
		// Rows exist only once the list has laid them out. Child indexes count from the first
		// visible position, so pos is shifted by it.
		idleUntil(() -> list.getChildAt(pos - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	static void tap(AdapterView<?> list, int pos) {
		// performItemClick with the row's view and adapter id delivers to the listener what a user
		// tap would.
		list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
	}

	/** Waits until the given screen opens another, and starts that one. */
	static <T extends Activity> T opened(Activity from, Class<T> type) {
		// peek leaves the intent in place for next to take.
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	static ArrayList<String> rowTexts(AdapterView<?> list, int id) {
		ArrayList<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Reads one text per row, waiting for each row to be laid out.
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	/** Hours of a countdown once its timer has filled it. */
	static int hours(View root, int id) {
		// The hour field stays empty until the first tick, so parsing waits for text.
		idleUntil(() -> text(root, id).length() > 0);
		return Integer.parseInt(text(root, id));
	}

	@Test
	public void homeTabShowsItsProductsAndOpensDetails() {
		HomeActivity home = startHome();
		AdapterView<?> tabs = list(home, R.id.home_classify_hlist);
		tap(tabs, 1);
		// Idling lets the tab's reload finish before colours and prices are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The first tab must turn grey and the tapped one white, and the four price slots must
		// show the second tab's products.
		assertEquals(Arrays.asList(0xffeeeeee, Color.WHITE), Arrays.asList(((TextView) row(tabs, 0).findViewById(
				R.id.home_classify_name)).getCurrentTextColor(), ((TextView) row(tabs, 1).findViewById(R.id.home_classify_name)).getCurrentTextColor()));
		assertEquals(Arrays.asList("US$64.50", "US$89.00", "US$45.00", "US$32.00"),
				Arrays.asList(text(home, R.id.home_classify_price1), text(home, R.id.home_classify_price2),
						text(home, R.id.home_classify_price3), text(home, R.id.home_classify_price4)));
		home.findViewById(R.id.home_classify_img2).performClick();
		GoodDetailsActivity details = opened(home, GoodDetailsActivity.class);
		assertEquals("Leather Boot", text(details, R.id.good_detail_title));
		assertEquals("US$89.00", text(details, R.id.good_detail_tvnewprice));
		SizeOptionInfo size = (SizeOptionInfo) details.getIntent().getSerializableExtra("size");
		// Size options reach the details screen in its intent, so they are read from there.
		assertEquals(Arrays.asList("EU 40", "EU 41", "EU 42"), size.getSelectOptionName());
	}

	@Test
	public void bannerOpensItsCategoryAndFalseOpensNothing() {
		HomeActivity home = startHome();
		ViewPager banners = (ViewPager) home.findViewById(R.id.home_viewpager);
		// Banner page 1 must be laid out before it can be clicked.
		idleUntil(() -> banners.getChildCount() >= 2);
		banners.getChildAt(1).performClick();
		ProductListActivity list = opened(home, ProductListActivity.class);
		assertEquals("Women's Shoes", text(list, R.id.productlist_limit_time_name));
		assertEquals(Arrays.asList("US$55.00", "US$32.00"),
				rowTexts(list(list, R.id.productlist_time_gridview), R.id.productlist_item_tv_price));

		// Page 2 holds a banner that leads nowhere. Only two pages stay attached, clicking the
		// last finds no click handler, and nothing is started.
		banners.setCurrentItem(2, false);
		idleUntil(() -> banners.getChildCount() == 2);
		assertFalse(banners.getChildAt(banners.getChildCount() - 1).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void limitedOfferShowsCountdownOpensDetailsAndMore() {
		deviceClock(ZonedDateTime.now());
		HomeActivity home = startHome();
		AdapterView<?> offer = list(home, R.id.home_limit_hlist);
		assertEquals(Arrays.asList("US$89.00", "US$45.00", "US$32.00", "US$42.00"),
				rowTexts(offer, R.id.home_limit_item_price));
		int homeHours = hours(home.getWindow().getDecorView(), R.id.home_limit_hour);
		// The shop's offer ends days ahead, so the home countdown shows at least 24 hours.
		assertTrue("more than a day: " + homeHours, homeHours >= 24);

		tap(offer, 1);
		assertEquals("Rain Jacket", text(opened(home, GoodDetailsActivity.class), R.id.good_detail_title));

		home.findViewById(R.id.home_limit_more).performClick();
		ProductListActivity more = opened(home, ProductListActivity.class);
		AdapterView<?> grid = list(more, R.id.productlist_time_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		int listHours = hours(row(grid, 0), R.id.limit_time_item_hour);
		// Both screens count to the same deadline, so their hours may differ only by an hour
		// boundary crossed between the two reads.
		assertTrue("home " + homeHours + " h, list " + listHours + " h",
				listHours - homeHours <= 0 && listHours - homeHours >= -1);
	}

	@Test
	public void offerListAndAnOfferProductAskedTogetherBothOpen() {
		HomeActivity home = startHome();
		AdapterView<?> offer = list(home, R.id.home_limit_hlist);
		View product = row(offer, 1);
		home.findViewById(R.id.home_limit_more).performClick();
		offer.performItemClick(product, 1, 1);
		HashSet<String> opened = new HashSet<>();
		// Both requests are made before idling, and both screens must open. The set records each
		// started class, and the condition holds only once two different classes have been seen.
		idleUntil(() -> {
			Intent next = shadowOf(home).getNextStartedActivity();
			return next != null && opened.add(next.getComponent().getClassName()) && opened.size() == 2;
		});
	}

	@Test
	public void productPageTheShopCannotServeClosesTheWaitDialog() throws Exception {
		HomeActivity home = startHome();
		// The control call changes the shop's answer to the product request, and the wait dialog
		// must still be dismissed.
		ShopServer.control("POST", "/stub/html?root=getProductInfo");
		home.findViewById(R.id.home_classify_img1).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		idleUntil(() -> !wait.isShowing());
	}

	@Test
	public void homeCountdownToADeadlineInTheNextYearIsPositive() {
		// With the clock a year behind, the deadline lies over a year away. The hours must exceed
		// 300 days' worth, so the count must not wrap or go negative.
		deviceClock(ZonedDateTime.now().minusYears(1));
		HomeActivity home = startHome();
		int hours = hours(home.getWindow().getDecorView(), R.id.home_limit_hour);
		assertTrue("a year and some days: " + hours, hours > 300 * 24);
	}

	@Test
	public void homeCountdownWaitsForAnOfferThatComesLate() throws Exception {
		deviceClock(ZonedDateTime.now());
		// The offer arrives late. After 1.5 s the seconds field is still empty, and later it must
		// fill and then keep ticking.
		ShopServer.control("POST", "/stub/delay?s=4");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(home, R.id.home_limit_second));
		idleUntil(() -> text(home, R.id.home_limit_second).length() > 0);
		String first = text(home, R.id.home_limit_second);
		idleUntil(() -> !text(home, R.id.home_limit_second).equals(first));
	}

	@Test
	public void homeCountdownRunsThroughItsLastHour() {
		LocalDate end = LocalDate.now().plusDays(3); // the shop's Flash Sale ends three days ahead
		// The clock is set just before midnight on the day before the sale ends, inside the
		// countdown's last hour. The countdown must tick through 0 minutes 59 seconds with hours
		// at 0.
		deviceClock(end.minusDays(1).atTime(23, 58, 55).atZone(ZoneId.systemDefault()));
		View root = startHome().getWindow().getDecorView();
		idleUntil(() -> text(root, R.id.home_limit_minute).equals("0") && text(root, R.id.home_limit_second).equals("59"));
		assertEquals("0", text(root, R.id.home_limit_hour));
	}

	@Test
	public void countdownsStopWhenTheirScreensClose() throws Exception {
		deviceClock(ZonedDateTime.now());
		HomeActivity home = startHome();
		home.findViewById(R.id.home_limit_more).performClick();
		ProductListActivity more = opened(home, ProductListActivity.class);
		View row = row(list(more, R.id.productlist_time_gridview), 0);
		hours(row, R.id.limit_time_item_hour);
		new Instrumentation().callActivityOnDestroy(home);
		new Instrumentation().callActivityOnDestroy(more);
		shadowOf(Looper.getMainLooper()).idle();
		// Once both screens are destroyed, the shown seconds are recorded. 2.1 s later neither
		// countdown may have changed, so their timers must stop with their screens.
		String shown = text(home, R.id.home_limit_second) + ":" + text(row, R.id.limit_time_item_second);
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, text(home, R.id.home_limit_second) + ":" + text(row, R.id.limit_time_item_second));
	}

	@Test
	public void bannersSetToAShorterListPageWithinIt() {
		HomeActivity home = startHome();
		ViewPager banners = (ViewPager) home.findViewById(R.id.home_viewpager);
		AppBanner one = new AppBanner();
		one.setImageUrl("http://www.shop.example/images/b1.png");
		one.setVal("false");
		((HomeAdvertVPAdapter) banners.getAdapter()).setUrlList(Arrays.asList(one));
		banners.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banners.getChildCount());
	}

	@Test
	public void recommendationImageOpensItsList() {
		HomeActivity home = startHome();
		row(list(home, R.id.home_pro_list), 1).findViewById(R.id.home_pro_recommend_item_image).performClick();
		ProductListActivity list = opened(home, ProductListActivity.class);
		assertEquals(Arrays.asList("US$38.00", "US$42.00", "US$27.00"),
				rowTexts(list(list, R.id.productlist_time_gridview), R.id.productlist_item_tv_price));
	}

	@Test
	public void categoriesReloadOnSideAndTabAndOpenProductList() {
		HomeActivity home = startHome();
		home.findViewById(R.id.home_categories).performClick();
		ClassListActivity cats = opened(home, ClassListActivity.class);
		AdapterView<?> side = list(cats, R.id.class_cate_lv);
		AdapterView<?> grid = list(cats, R.id.class_cate_goodsgv);
		idleUntil(() -> grid.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("Men", "Women", "Kids", "Sale"), rowTexts(side, R.id.cate_name));
		assertEquals(Arrays.asList("Men's Shoes", "Men's Clothing", ""), Arrays.asList(text(cats,
				R.id.class_cate_name1), text(cats, R.id.class_cate_name2), text(cats, R.id.class_cate_name3)));
		assertEquals(Arrays.asList("Sneakers", "Boots"), rowTexts(grid, R.id.class_gv_item_name));

		tap(side, 1);
		idleUntil(() -> rowTexts(grid, R.id.class_gv_item_name).equals(Arrays.asList("Heels", "Flats")));
		assertEquals("Bags", text(cats, R.id.class_cate_name2));
		cats.findViewById(R.id.class_cate_name2).performClick();
		idleUntil(() -> rowTexts(grid, R.id.class_gv_item_name).equals(Arrays.asList("Handbags", "Backpacks")));

		tap(grid, 1);
		ProductListActivity list = opened(cats, ProductListActivity.class);
		assertEquals("Backpacks", text(list, R.id.productlist_limit_time_name));
		assertEquals(Arrays.asList("US$27.00"),
				rowTexts(list(list, R.id.productlist_time_gridview), R.id.productlist_item_tv_price));
	}

	@Test
	public void emptyCategoryTabDoesNothingAndACategoryWithoutSubsShowsNone() {
		HomeActivity home = startHome();
		home.findViewById(R.id.home_categories).performClick();
		ClassListActivity cats = opened(home, ClassListActivity.class);
		AdapterView<?> grid = list(cats, R.id.class_cate_goodsgv);
		idleUntil(() -> grid.getAdapter().getCount() == 2);
		cats.findViewById(R.id.class_cate_name3).performClick();
		tap(list(cats, R.id.class_cate_lv), 3);
		idleUntil(() -> grid.getAdapter().getCount() == 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static ProductInfo product(int id, String price, String old, String discount, String gift, LocalDate end) {
		ProductInfo p = new ProductInfo();
		p.setPositionId(id);
		p.setPrice(price);
		p.setPriceHistory(old);
		p.setDiscount(discount);
		p.setIsGift(gift);
		// Only a limited-time product carries the end date, and the other one's row must hide the
		// countdown.
		p.setIsLimitTime(end == null ? "false" : "OK");
		if (end != null) {
			p.setDateDay(end.getDayOfMonth());
			p.setDateMonth(end.getMonthValue());
			p.setDateYear(end.getYear());
		}
		return p;
	}

	@Test
	public void productListShowsRowsAndPassesGiftTitleToDetails() {
		// January 2 of next year puts the deadline across a year boundary.
		LocalDate january = LocalDate.of(LocalDate.now().getYear() + 1, 1, 2);
		ArrayList<ProductInfo> products = new ArrayList<>(Arrays.asList(
				product(4, "US$12.50", "US$15.00", "17", "OK", january),
				product(5, "US$14.00", "US$14.00", "0", "false", null)));
		Intent intent = new Intent().putExtra("productList", products).putExtra("name", "Gift");
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		AdapterView<?> grid = list(list, R.id.productlist_time_gridview);
		View gift = row(grid, 0), plain = row(grid, 1);
		assertEquals("US$12.50", text(gift, R.id.productlist_item_tv_price));
		assertEquals(View.VISIBLE, gift.findViewById(R.id.productlist_item_tv_oldprice).getVisibility());
		assertEquals("-17%", text(gift, R.id.productlist_item_tv_display));
		assertEquals(View.VISIBLE, gift.findViewById(R.id.img).getVisibility());
		assertEquals(View.VISIBLE, gift.findViewById(R.id.limit_time_item_rl).getVisibility());
		int hours = hours(gift, R.id.limit_time_item_hour); // the list counts by the system's clock
		// The expected hours are whole days to the deadline times 24, less the hours already gone
		// today and one for the running hour. Ten days at 14:20 gives 240 - 1 - 14 = 225.
		assertEquals("to next year's deadline", LocalDate.now().until(january, ChronoUnit.DAYS) * 24 - 1
				- LocalTime.now().getHour(), hours);
		assertEquals(View.GONE, plain.findViewById(R.id.productlist_item_tv_oldprice).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.img).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.limit_time_item_rl).getVisibility());

		tap(grid, 0);
		GoodDetailsActivity details = opened(list, GoodDetailsActivity.class);
		assertEquals("Basic T-Shirt", text(details, R.id.good_detail_title));
		// The list's "Gift" name must make the details screen show its gift mark.
		assertEquals(View.VISIBLE, details.findViewById(R.id.good_detail_gift).getVisibility());
	}

	@Test
	public void descriptionDialogClosesWithBackAndTheTabOutlivesARecreate() {
		HomeActivity home = startHome();
		home.findViewById(R.id.home_classify_img1).performClick();
		idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		ActivityController<GoodDetailsActivity> details = Robolectric.buildActivity(GoodDetailsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// The description fragment with a video link shows a dialog at once, and back must close
		// it.
		details.get().getFragmentManager().beginTransaction().add(new DescriptionFragment("https://youtu.be/a"), "d").commitNow();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		details.recreate();
		// After the activity is recreated, the latest dialog must be a progress dialog carrying
		// the video message.
		assertEquals("this product has video", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	static int background(View v) {
		// Compares backgrounds by the drawable resource they were created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void productDetailsShowPricesDotsAndOpenImages() {
		HomeActivity home = startHome();
		home.findViewById(R.id.home_classify_img1).performClick();
		GoodDetailsActivity details = opened(home, GoodDetailsActivity.class);
		assertEquals("Canvas Sneaker", text(details, R.id.good_detail_title));
		assertEquals("US$49.00", text(details, R.id.good_detail_tvnewprice));
		TextView old = (TextView) details.findViewById(R.id.good_detail_tvoldprice);
		assertEquals("US$59.00", old.getText().toString());
		// The old price must be struck through.
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("120 Orders", text(details, R.id.good_detail_order));
		LinearLayout dots = (LinearLayout) details.findViewById(R.id.good_detail_image_circleimg);
		assertEquals(3, dots.getChildCount());
		// Dot 0 is highlighted at first, and after the move to page 2 the highlight must be on dot
		// 2.
		assertEquals(R.drawable.indicator_focused_hei, background(dots.getChildAt(0)));

		ViewPager pager = (ViewPager) details.findViewById(R.id.good_detail_vp);
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.indicator, background(dots.getChildAt(0)));
		assertEquals(R.drawable.indicator_focused_hei, background(dots.getChildAt(2)));

		idleUntil(() -> pager.getChildCount() > 0);
		// Clicking a product image opens the image pager with all three images.
		pager.getChildAt(0).performClick();
		ImagePagerActivity images = opened(details, ImagePagerActivity.class);
		assertEquals(3, ((ViewPager) images.findViewById(R.id.image_pager)).getAdapter().getCount());
	}
}
