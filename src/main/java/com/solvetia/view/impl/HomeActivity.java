/*
 * Runs the store's home screen. On creation it gets a session id, reusing one saved in
 * preferences, saves it, logs in if credentials were saved, and then loads the cart into
 * MyApplication; meanwhile it asks HomePresenter for the page content. The presenter's results
 * come back through the HomeView methods, which fill the banner pager and its dots, the category
 * strip with four featured items, the limited-time strip with its countdown, and the
 * recommendation list. The countdown keeps hours, minutes and seconds in fields: a Timer task
 * lowers them each second and a main-thread Handler shows them and carries over. Taps either open
 * other screens directly or ask the presenter for data, whose answer then opens a list or detail
 * screen and closes the progress dialog.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.solvetia.MyApplication;
import com.solvetia.R;
import com.solvetia.model.bean.AppBanner;
import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.bean.IndexInfo;
import com.solvetia.model.bean.LimitInfo;
import com.solvetia.model.bean.LoginState;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.RecommendInfo;
import com.solvetia.model.bean.SizeOptionInfo;
import com.solvetia.model.imageloader.ImageManager;
import com.solvetia.presenter.HomePresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.util.L;
import com.solvetia.util.MyGridView;
import com.solvetia.util.MyListView;
import com.solvetia.util.XutilsHttpClient;
import com.solvetia.view.HomeView;
import com.solvetia.view.adapter.HomeAdapter;
import com.solvetia.view.adapter.HomeAdvertVPAdapter;
import com.solvetia.view.adapter.HomeClassAdapter;
import com.solvetia.view.adapter.HomeReAdapter;
import com.solvetia.view.fragment.HomeLeftMenuFragment;
import com.solvetia.views.widgets.HorizontalListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, page-change and item-click listener. The xUtils annotations bind the
 * views and click handlers only when ViewUtils.inject runs in onCreate, so no injected field may
 * be used before that call.
 */
@ContentView(R.layout.layout_home)
public class HomeActivity extends SlidingFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, HomeView,
		AdapterView.OnItemClickListener {
	/** 广告viewpager */
	@ViewInject(R.id.home_viewpager)
	private ViewPager viewPager;
	/** 广告适配器 */
	private HomeAdvertVPAdapter vpAdapter;
	/** ImageView数组 */
	private ImageView[] indicator_imgs;
	/** 商品广告图片save */
	private List<AppBanner> urlList;

	@ViewInject(R.id.home_categories)
	private ImageView imgCate;
	@ViewInject(R.id.home_menu)
	private ImageView imgMenu;
	/**
	 * Index of the category tapped in the horizontal strip. It starts at 0, so the four featured
	 * image clicks first refer to the first category.
	 */
	private Integer position = 0;
	private HomeClassAdapter classAdapter;
	@ViewInject(R.id.home_classify_hlist)
	private HorizontalListView hList;
	/* 推荐跳转所需数据 */
	@ViewInject(R.id.home_classify_img1)
	private ImageView img1;
	@ViewInject(R.id.home_classify_img2)
	private ImageView img2;
	@ViewInject(R.id.home_classify_img3)
	private ImageView img3;
	@ViewInject(R.id.home_classify_img4)
	private ImageView img4;
	@ViewInject(R.id.home_classify_price1)
	private TextView tv1;
	@ViewInject(R.id.home_classify_price2)
	private TextView tv2;
	@ViewInject(R.id.home_classify_price3)
	private TextView tv3;
	@ViewInject(R.id.home_classify_price4)
	private TextView tv4;
	private ImageManager manager;
	private List<IndexInfo> indexList;
	/*
	 * 限时refo
	 */
	@ViewInject(R.id.home_limit_hlist)
	private HorizontalListView limihortList;
	@ViewInject(R.id.home_pro_list)
	private MyListView reList;
	@ViewInject(R.id.home_limit_more)
	private TextView tvMore;
	@ViewInject(R.id.home_limit_minute)
	private TextView tvMinute;
	@ViewInject(R.id.home_limit_second)
	private TextView tvSecond;
	@ViewInject(R.id.home_limit_hour)
	private TextView tvHour;
	/**
	 * Countdown remainder for the limited-time block: set by initLimit, lowered by the timer task
	 * and carried over by the handler.
	 */
	private int homehour;
	private int homeminute;
	private int homesecond;
	@ViewInject(R.id.home_limit_name)
	private TextView tvName;
	@ViewInject(R.id.home_left_menu_btnlogin)
	private Button btnLogin;
	@ViewInject(R.id.home_left_menu_btnregister)
	private Button btnRegister;
	@ViewInject(R.id.home_image_circleimg)
	private LinearLayout llVap;
	/**
	 * Runs the single countdown task; cancelled in onDestroy and once the hours drop below zero.
	 */
	private Timer timer;
	/**
	 * Limit date parsed in setLimitInfo; the month is treated as one-based, since initLimit lowers
	 * it by one.
	 */
	private int limitDay;
	private int limitYear;
	private int limitMonth;
	private LimitInfo limitInfo;
	private String token;
	private HomeAdapter homeAdapter;
	private HomeReAdapter hrAdapter;
	/**
	 * Products of the limited-time strip, indexed by the strip's item position in onItemClick.
	 */
	private ArrayList<ProductInfo> limitsList;
	private List<RecommendInfo> recommendList;
	/**
	 * Last list received by setLimitTimeList, passed on to the product list screen.
	 */
	private ArrayList<ProductInfo> limitList;
	private HttpUtils http;
	/**
	 * Holds the zenid preferences after onCreate, but getZenId reassigns it to the credential
	 * preferences.
	 */
	private SharedPreferences preferences;
	/**
	 * Read once in onCreate; the reload dialog in getZenId also uses it to decide whether to send
	 * a stored id again.
	 */
	private String zenid;
	private String email;
	private String password;

	private HomePresenter homePresenter;
	@ViewInject(R.id.home_class_list)
	private MyGridView lvClass;
	private Integer singleSelectedId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any injected view field is touched, because it binds the fields and the
		// annotated handlers.
		ViewUtils.inject(this);
		AppEventsLogger.newLogger(this).logEvent(
				AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
		// The dialog stays up until setBanner or setIndexProList dismisses it.
		DialogUtils.getInstance().showProgressDialog(this, "load...", false);

		http = XutilsHttpClient.getInstence(this);
		preferences = getSharedPreferences("solezenid", Context.MODE_PRIVATE);
		// 取得数据
		zenid = preferences.getString("zenid", "123");
		// The default "123" marks that no id was saved, so the first request then goes out without
		// a zenid parameter.
		if (zenid == null || zenid.equals("123")) {
			getZenId(null);
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("zenid", zenid);
			getZenId(params);
		}

		// The requests sent through http here run asynchronously, so the session/cart chain and
		// the presenter's home-page requests proceed independently.
		homePresenter = new HomePresenter(this, this);
		manager = new ImageManager();
		// Created here but scheduled only in setLimitInfo.
		timer = new Timer();
		token = UmengRegistrar.getRegistrationId(this);
		homePresenter.getAppHome();
		// Hands the Umeng registration id to the presenter's putToken.
		homePresenter.putToken(token);

		// Builds the sliding menu, which isLogin in onResume relies on.
		init();
	}

	/**
	 * Asks the server for a session id. On success it stores the id in MyApplication.zenId and in
	 * preferences, then continues with login, which ends with getCart. Passing null sends an empty
	 * body; passing params lets the caller resend a saved zenid.
	 */
	public void getZenId(RequestParams params) {
		RequestParams requestParams;

		String url = "https://www.store.example/app.php?root=getZenID";
		if (params == null) {
			requestParams = new RequestParams();

		} else {
			requestParams = params;

		}
		// Credentials are read here so that login, called from the response callback, can use
		// them; "132" is the default that login treats as no saved email.
		preferences = getSharedPreferences("solecooluser", MODE_PRIVATE);
		// 取得数据
		email = preferences.getString("email", "132");
		password = preferences.getString("password", "13");
		http.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							// Takes the first element of the data array as the id; a missing key
							// or an empty array throws JSONException, which leads to the reload
							// dialog.
							MyApplication.zenId = object.getJSONArray("data")
									.getString(0);
							saveZenid();
							login();
						} catch (JSONException e) {
							e.printStackTrace();
							// Passing a null error reuses the reload dialog for malformed replies
							// as well as network failures.
							onFailure(null, e.getMessage());
						}

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// 数据加载失败是否重新加载
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								HomeActivity.this);
						dialog.setMessage(
								"Loading information failure, whether to reload？")
								.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The retry repeats onCreate's choice based on the
												// zenid read there, not on any id received since.
												if (zenid == null
														|| zenid.equals("123")) {
													getZenId(null);
												} else {
													RequestParams params = new RequestParams();
													params.addBodyParameter(
															"zenid", zenid);
													getZenId(params);
												}
											}
										})
								.setNegativeButton("NO",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Declining closes the home screen.
												finish();
											}
										}).show();
					}
				});

	}

	/** 登陆接口 */
	private void login() {
		// With no saved email, the login step is skipped and the cart is loaded under the session
		// id alone.
		if (email == null || email.length() <= 0 || email.equals("132")) {
			getCart();
			return;
		}
		// The user object gets the saved credentials before the reply arrives, whatever the
		// reply's status.
		MyApplication.user.setEmail(email);
		MyApplication.user.setPassword(password);
		RequestParams params = new RequestParams();
		params.addBodyParameter("useremail", email);
		params.addBodyParameter("zenid", MyApplication.zenId);
		params.addBodyParameter("password", password);
		String url = "https://www.store.example/app.php?root=userLogIn";

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						L.i(responseInfo.result);
						try {
							if ("OK".equals(new JSONObject(responseInfo.result)
									.getString("status"))) {
								// Any other status leaves loginState unchanged, but the cart is
								// still fetched.
								MyApplication.loginState = LoginState.isLogin;
							}

							Handler handler = new Handler();
							// The cart request waits one second after the login reply. A
							// JSONException in the reply skips the cart request entirely.
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									getCart();
								}
							}, 1000);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						new AlertDialog.Builder(HomeActivity.this)
								.setMessage(
										"Loading information failure, whether to reload？")
								.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// YES repeats the whole login request with the same
												// credentials.
												login();
											}
										})
								.setNegativeButton("NO",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
											}
										}).show();
					}
				});
	}

	/**
	 * 
	 * 解析cartList
	 */
	private void getCartList(JSONArray data) throws JSONException {
		// Appends each cartInfo entry to the CartInfo that getCart has just created, so entries
		// never mix with an earlier cart. A missing required field throws out of the loop, keeping
		// the items already added.
		for (int i = 0; i < data.length(); i++) {
			CartInfo.CartItem cart = new CartInfo().new CartItem();
			cart.setProductImg(data.getJSONObject(i).getString("productImage"));
			cart.setProductId(data.getJSONObject(i).getString("productID"));
			cart.setProductName(data.getJSONObject(i).getString("productName"));
			cart.setProductPrice(data.getJSONObject(i)
					.getString("productPrice"));
			cart.setQty(data.getJSONObject(i).getInt("qty"));
			// Size options are optional: any failure reading sizeInfo key "1" is caught, and the
			// item is added without the option fields not yet set.
			try {
				cart.setSelectOptionDisplay(data.getJSONObject(i)
						.getJSONObject("sizeInfo").getJSONObject("1")
						.getString("selectOptionDisplay"));
				cart.setSelectOptionValue(data.getJSONObject(i)
						.getJSONObject("sizeInfo").getJSONObject("1")
						.getString("selectOptionValue"));
				cart.setSelectOptionNameForForm(data.getJSONObject(i)
						.getJSONObject("sizeInfo").getJSONObject("1")
						.getString("selectOptionNameForForm"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyApplication.cart.getCartList().add(cart);
		}
	}

	/** 保存zenid */
	public void saveZenid() {
		// Writes MyApplication.zenId to the same file and key that onCreate reads, so the next
		// launch sends it back; commit writes synchronously.
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"solezenid", Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();
		editor.putString("zenid", MyApplication.zenId);
		editor.commit();

	}

	/**
	 * Rebuilds MyApplication.cart from the server's cart for the current zenId. Only a reply with
	 * status OK replaces the cart; any other status or a parse error keeps the previous cart
	 * object. A network failure only shows a toast and does not retry.
	 */
	private void getCart() {
		String url = "https://www.store.example/app.php?root=getAppCart";
		RequestParams params = new RequestParams();
		params.addBodyParameter("zenid", MyApplication.zenId);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(
									responseInfo.result);
							if ("OK".equals(obj.getString("status"))) {
								MyApplication.cart = new CartInfo();
								MyApplication.cart.setCartSubTotal(obj
										.getJSONObject("data").getString(
												"cartSubTotal"));
								MyApplication.cart.setCartTotalNum(obj
										.getJSONObject("data").getInt(
												"cartTotalNum"));
								MyApplication.cart.setCartTotal(obj
										.getJSONObject("data").getString(
												"cartTotal"));
								MyApplication.cart.setCartDis(obj
										.getJSONObject("data").getString(
												"shareDiscount"));
								getCartList(obj.getJSONObject("data")
										.getJSONArray("cartInfo"));
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						DialogUtils.showToast(HomeActivity.this,
								"network error");
					}
				});
	}

	/** 需要限时返回的更新 */
	public void initLimit() {
		// Computes the time left until the start of the limit date from the current local time.
		// Hours can exceed 23 when the date is several days away.
		tvName.setText(limitInfo.getName());

		Time time = new Time();
		time.setToNow();// 取得系统时间
		int year = time.year;
		// Time.month is zero-based like GregorianCalendar's month, which is why only the parsed
		// limitMonth is lowered by one below.
		int month = time.month;
		int day = time.monthDay;
		int hour = time.hour; // 0-23
		int minute = time.minute;
		int second = time.second;
		// Day difference comes from two midnight timestamps; rounding after dividing by one day
		// absorbs a daylight-saving hour. One day is taken off because the rest of today is
		// counted through the hour field. Example: limit date two days ahead at 13:20:05 gives 2,
		// homeday 1, so 10 + 24 = 34 hours, 39 minutes, 54 seconds.
		int homeday = 0;
		// 剩余的时间
		homeday = (int) Math.round((new GregorianCalendar(limitYear, limitMonth - 1, limitDay).getTimeInMillis()
				- new GregorianCalendar(year, month, day).getTimeInMillis()) / 86400000.0) - 1;
		if (homeday == 0) {
			homehour = 23 - hour;
		} else {
			homehour = 23 - hour;
			homehour += homeday * 24;
		}
		homeminute = 59 - minute;
		homesecond = 59 - second;
		tvName.setText(limitInfo.getName());
		tvHour.setText(homehour + "");
		tvMinute.setText(homeminute + "");
		tvSecond.setText(homesecond + "");
		// Pads single digits with a leading zero for the first display.
		if (homehour < 10) {
			tvHour.setText("0" + homehour);
		}
		if (homeminute < 10) {
			tvMinute.setText("0" + homeminute);
		}
		if (homesecond < 10) {
			tvSecond.setText("0" + homesecond);
		}
	}

	/**
	 * The behind view supplies home_left_menu_frame, into which HomeLeftMenuFragment is placed.
	 * Must run before isLogin, which looks up views inside this menu.
	 */
	public void init() {
		// 设置左侧滑动菜单
		SlidingMenu menu = getSlidingMenu();
		Fragment leftMenuFragment = new HomeLeftMenuFragment(menu);
		setBehindContentView(R.layout.activity_home_left_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.home_left_menu_frame, leftMenuFragment).commit();
		menu.setMode(SlidingMenu.LEFT);// 向左滑动
		// A drag opens the menu only if it starts in the edge margin; the home_menu click opens it
		// too.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 滑出菜单后，content显示部分宽度
		menu.setFadeDegree(0.5f);// 渐变量
		menu.setShadowDrawable(R.drawable.shadow);// 阴影视图drawable
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow);
	}

	/** 初始化viewPager的indicator指示图片 */
	private void initIndicator() {

		// Creates one 20×20 pixel dot per banner and highlights the first to match the pager's
		// first page. Dots are appended to llVap without clearing it, so each call adds another
		// set.
		int size = urlList.size();
		indicator_imgs = new ImageView[size];
		for (int i = 0; i < size; i++) {
			ImageView imgView = new ImageView(this);
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
					20, 20);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;
			if (i == 0) {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.indicator_focused);
			} else {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.indicator);
			}

			llVap.addView(indicator_imgs[i]);
		}
	}

	@Override
	@OnClick({ R.id.home_left_menu_btnlogin, R.id.home_left_menu_btnregister,
			R.id.home_categories, R.id.home_menu, R.id.home_classify_img1,
			R.id.home_classify_img2, R.id.home_classify_img3,
			R.id.home_classify_img4, R.id.home_limit_more, // 限时
	})
	public void onClick(View v) {
		switch (v.getId()) {
		// Both menu buttons open the same LoginRegisterActivity.
		case R.id.home_left_menu_btnlogin:
			Intent loginIntent = new Intent(HomeActivity.this,
					LoginRegisterActivity.class);
			startActivity(loginIntent);
			break;
		case R.id.home_left_menu_btnregister:
			Intent registerIntent = new Intent(HomeActivity.this,
					LoginRegisterActivity.class);
			startActivity(registerIntent);
			break;
		case R.id.home_menu:// 显示
			getSlidingMenu().showMenu();
			break;
		case R.id.home_categories:// 分类
			Intent intent = new Intent(this, ClassListActivity.class);
			startActivity(intent);
			break;
		// Each featured image sends the position id of the matching entry (0 to 3) of the selected
		// category; toProductInfo then closes the dialog.
		case R.id.home_classify_img1:// 分类
			DialogUtils.getInstance().showProgressDialog(this, "load...", false);
			homePresenter.getProductInfo(1, indexList.get(position).getList()
					.getData().get(0).getPositionId());
			break;
		case R.id.home_classify_img2:// 分类
			DialogUtils.getInstance().showProgressDialog(this, "load...", false);
			homePresenter.getProductInfo(1, indexList.get(position).getList()
					.getData().get(1).getPositionId());
			break;
		case R.id.home_classify_img3:// 分类
			DialogUtils.getInstance().showProgressDialog(this, "load...", false);
			homePresenter.getProductInfo(1, indexList.get(position).getList()
					.getData().get(2).getPositionId());
			break;
		case R.id.home_classify_img4:// 分类
			DialogUtils.getInstance().showProgressDialog(this, "load...", false);
			homePresenter.getProductInfo(1, indexList.get(position).getList()
					.getData().get(3).getPositionId());
			break;
		// No progress dialog is shown here, though setLimitTimeList still dismisses one when the
		// list arrives.
		case R.id.home_limit_more:// 限时更多
			homePresenter.getLimitTimeList(limitInfo.getApiLink());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These calls pair with those in onResume so that both analytics libraries measure session
		// time.
		MobclickAgent.onPause(this);
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown task so that it no longer posts to the handler after the screen is
		// gone.
		timer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(this);
		AppEventsLogger.activateApp(this);
		// Refreshed on every resume, so returning from the login screen updates the menu.
		isLogin();
	}

	/**
	 * Shows the signed-in panel with the user's email when loginState says logged in, and
	 * otherwise the sign-in/register panel; both are in the menu added by init.
	 */
	private void isLogin() {
		if (MyApplication.loginState == LoginState.isLogin) {
			getSlidingMenu().findViewById(R.id.sign_in_ll)
					.setVisibility(View.VISIBLE);
			getSlidingMenu().findViewById(R.id.sign_out_ll)
					.setVisibility(View.GONE);
			TextView tv = (TextView) getSlidingMenu().findViewById(
					R.id.sign_in_tv_email);
			tv.setText(MyApplication.user.getEmail());
		} else {
			getSlidingMenu().findViewById(R.id.sign_in_ll)
					.setVisibility(View.GONE);
			getSlidingMenu().findViewById(R.id.sign_out_ll)
					.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Resets every dot, then highlights the selected one; there is one dot per banner page, so
		// pageIndex is in range.
		for (int i = 0; i < indicator_imgs.length; i++) {
			indicator_imgs[i]
					.setBackgroundResource(R.drawable.indicator);
		}
		indicator_imgs[pageIndex]
				.setBackgroundResource(R.drawable.indicator_focused);
	}

	/**
	 * Presenter result for a search: opens the list and closes the loading dialog.
	 */
	@Override
	public void toSearchResult(ArrayList<ProductInfo> productList) {// 跳转到的商品列表页
		Intent intent = new Intent(this, ProductListActivity.class);
		intent.putExtra("productList", productList);
		startActivity(intent);
		DialogUtils.getInstance().dismissDialog();
	}

	/**
	 * Runs on the main thread and handles display and carries, while the timer thread only lowers
	 * homesecond. Example: at 0:00:00 it shows zeros, then seconds become 60, minutes drop to −1
	 * and wrap to 59, and hours drop to −1, which cancels the timer.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tvSecond.setText("" + homesecond);
				tvMinute.setText("" + homeminute);
				tvHour.setText("" + homehour);
				if (homesecond <= 0) {
					homesecond += 60;// the task takes one off before the next show
					homeminute--;
					if (homeminute < 0) {
						homeminute = 59;
						homehour--;

					}
				}
				// Once the hours go negative the countdown has passed zero; cancelling stops
				// further ticks and the last shown value stays.
				if (homehour < 0) {
					timer.cancel();
				}

				break;
			}
		}
	};

	/**
	 * Runs on the Timer's background thread once per second after setLimitInfo schedules it. A
	 * single TimerTask can be scheduled only once, so setLimitInfo may run only once per activity.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {

			homesecond--;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);

		}
	};

	// 首页图片进行更新
	@Override
	public void setBanner(List<AppBanner> urlList) {
		// Installs a new adapter and dot set; the page listener is attached after initIndicator,
		// so onPageSelected always finds the dots.
		this.urlList = urlList;
		vpAdapter = new HomeAdvertVPAdapter(this, urlList, homePresenter);
		viewPager.setAdapter(vpAdapter);// 设置填充ViewPager页面的adapter
		initIndicator();
		viewPager.setOnPageChangeListener(this);
		DialogUtils.getInstance().dismissDialog();
	}

	@Override
	public void setIndexProList(List<IndexInfo> indexList) {
		// Shows the first category's four featured items, so the list must hold at least one
		// category with four entries. Later taps on the strip switch them through InitImage.
		this.indexList = indexList;
		classAdapter = new HomeClassAdapter(this, indexList);
		hList.setAdapter(classAdapter);
		classAdapter.setIndexList(indexList);
		DialogUtils.getInstance().dismissDialog();
		manager.displayImage(indexList.get(0).getList().getData().get(0)
				.getImage(), img1);
		manager.displayImage(indexList.get(0).getList().getData().get(1)
				.getImage(), img2);
		manager.displayImage(indexList.get(0).getList().getData().get(2)
				.getImage(), img3);
		manager.displayImage(indexList.get(0).getList().getData().get(3)
				.getImage(), img4);
		tv1.setText(indexList.get(0).getList().getData().get(0).getPrice());
		tv2.setText(indexList.get(0).getList().getData().get(1).getPrice());
		tv3.setText(indexList.get(0).getList().getData().get(2).getPrice());
		tv4.setText(indexList.get(0).getList().getData().get(3).getPrice());
	}

	@Override
	public void toProductInfo(ProductInfo info, SizeOptionInfo sizeInfo) {
		DialogUtils.getInstance().dismissDialog();
		Intent intent = new Intent(this, GoodDetailsActivity.class);
		intent.putExtra("good", info);
		intent.putExtra("size", sizeInfo);
		startActivity(intent);
	}

	/**
	 * Time of the last back press that showed the exit toast. It is 0 at first, so the first press
	 * always shows the toast.
	 */
	private long mExitTime; // 记录第一次点击时间

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two presses within 800 ms close the screen. Presses at t and t+500 ms finish; presses at
		// t and t+900 ms show the toast again and restart the window.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if ((System.currentTimeMillis() - mExitTime) > 800) {
				DialogUtils.getInstance().dismissDialog();
				Toast.makeText(this,
						"Again according to exit the program",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Presenter result for an empty answer: tells the user and ends the loading dialog.
	 */
	@Override
	public void closeDialog() {
		DialogUtils.showToast(this, "no products");
		DialogUtils.getInstance().dismissDialog();

	}

	/**
	 * Opens the product list with a title, then ends the loading dialog.
	 */
	@Override
	public void toGift(ArrayList<ProductInfo> classList, String name) {
		Intent intent = new Intent(this, ProductListActivity.class);
		intent.putExtra("productList", classList);
		intent.putExtra("name", name);
		startActivity(intent);
		DialogUtils.getInstance().dismissDialog();
	}

	@Override
	public void toNull(String name) {
		DialogUtils.showToast(this, "There is no Products");
		DialogUtils.getInstance().dismissDialog();
	}

	/**
	 * This screen supplies no search keyword.
	 */
	@Override
	public String getKeyWord() {
		return null;
	}

	@Override
	@OnItemClick({ R.id.home_classify_hlist, R.id.home_limit_hlist })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One handler serves both strips, so it dispatches on the tapped list's id.
		switch (parent.getId()) {
		case R.id.home_classify_hlist:
			// Stored so the featured image clicks in onClick refer to this category.
			this.position = position;
			classAdapter.setPosition(position);
			if (singleSelectedId == null) {
				singleSelectedId = 0;
			}
			singleSelectedId = position;
			InitImage(position);
			break;
		// Logs an AppEvents wishlist event and requests the tapped product's details, which
		// toProductInfo opens.
		case R.id.home_limit_hlist:// limited grid
			AppEventsLogger.newLogger(this).logEvent(
					AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST);
			DialogUtils.getInstance()
					.showProgressDialog(this, "load...", false);
			homePresenter.getProductInfo(1, limitsList.get(position)
					.getPositionId());
			break;

		}

	}

	/**
	 * Fills the four featured slots from category id, which must be a valid index with at least
	 * four entries.
	 */
	public void InitImage(Integer id) {
		manager.displayImage(indexList.get(id).getList().getData().get(0)
				.getImage(), img1);
		manager.displayImage(indexList.get(id).getList().getData().get(1)
				.getImage(), img2);
		manager.displayImage(indexList.get(id).getList().getData().get(2)
				.getImage(), img3);
		manager.displayImage(indexList.get(id).getList().getData().get(3)
				.getImage(), img4);
		tv1.setText(indexList.get(id).getList().getData().get(0).getPrice());
		tv2.setText(indexList.get(id).getList().getData().get(1).getPrice());
		tv3.setText(indexList.get(id).getList().getData().get(2).getPrice());
		tv4.setText(indexList.get(id).getList().getData().get(3).getPrice());
	}

	@Override
	public void setLimitTimeList(ArrayList<ProductInfo> productList) {
		// Receives the list requested by the "more" link or a recommendation image and opens it in
		// ProductListActivity.
		DialogUtils.getInstance().dismissDialog();
		this.limitList = productList;
		Intent intent = new Intent(this, ProductListActivity.class);
		intent.putExtra("productList", limitList);
		startActivity(intent);
	}

	@Override
	public void setLimitInfo(LimitInfo limiInfo) {
		// Parses the limit date strings as integers (a non-numeric value throws
		// NumberFormatException), shows the initial remainder, and starts the countdown, whose
		// first tick comes one second later.
		this.limitInfo = limiInfo;
		this.limitsList = this.limitInfo.getList().getData();
		homeAdapter = new HomeAdapter(this, limitsList);
		limihortList.setAdapter(homeAdapter);
		limitDay = Integer.parseInt(this.limitInfo.getLimitTime().getD());
		limitYear = Integer.parseInt(this.limitInfo.getLimitTime().getY());
		limitMonth = Integer.parseInt(this.limitInfo.getLimitTime().getM());
		initLimit();
		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void setRecommendList(List<RecommendInfo> recommendList) {
		// The adapter gets a MyClick, so taps on an item image come back here with the item's
		// position.
		this.recommendList = recommendList;
		hrAdapter = new HomeReAdapter(this, recommendList, new MyClick());
		reList.setAdapter(hrAdapter);
		hrAdapter.setRecommendList(recommendList);
	}

	/**
	 * Turns a recommendation image tap into a request for that item's apiLink list; the answer
	 * arrives in setLimitTimeList.
	 */
	class MyClick extends HomeReAdapter.MyOnClickListenern {

		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			case R.id.home_pro_recommend_item_image:
				DialogUtils.getInstance().showProgressDialog(HomeActivity.this,
						"load...", false);
				homePresenter.getLimitTimeList(recommendList.get(position)
						.getApiLink());
				break;

			}
		}
	}
}
