/*
 * Drives the app's left slide-out menu: it binds the login, register and sign-out buttons and a
 * set of menu rows, and routes each click to an activity. The order and wish-list rows check the
 * global MyApplication.loginState and send logged-out users to the login screen instead. Sign-out
 * goes through UserPresenter, which is handed this fragment as its IsUserView. changeStatus marks
 * the user logged out and starts HomeActivity, and toast shows a message and dismisses any open
 * progress dialog.
 */
package com.solvetia.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.MyApplication;
import com.solvetia.R;
import com.solvetia.model.bean.LoginState;
import com.solvetia.presenter.UserPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.IsUserView;
import com.solvetia.view.impl.AboutUsActivity;
import com.solvetia.view.impl.CollectionActivity;
import com.solvetia.view.impl.ConversionActivity;
import com.solvetia.view.impl.HomeActivity;
import com.solvetia.view.impl.LoginRegisterActivity;
import com.solvetia.view.impl.MoneyGramActivity;
import com.solvetia.view.impl.OrderActivity;
import com.solvetia.view.impl.PrivacyActivity;
import com.solvetia.view.impl.ReturnActivity;
import com.solvetia.view.impl.ShippingActivity;
import com.solvetia.view.impl.WesternActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

public class HomeLeftMenuFragment extends Fragment implements View.OnClickListener,
		IsUserView {

	private Button btnLanded, btnRegister,btnSignOut;
	private LinearLayout llOrder, llWishList, llCoupon, llCurrency,
			llContactUs, llAboutUs, llReturn, llPricvacy, llShipping,
			llWesternUnion, llMoney, llSignOut;
	private SlidingMenu menu;
	private Context context;
	private Activity activity;
	private UserPresenter userPresenter;
	/**
	 * Facebook app-events logger, created in onActivityCreated and used to record the order-page
	 * visit.
	 */
	public AppEventsLogger logger;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// All lookups below go through the activity, so the inflated menu layout must already be
		// part of its hierarchy when this runs.
		context = activity = getActivity();
		// The presenter gets this fragment as its view, so its results come back through
		// changeStatus and toast.
		userPresenter = new UserPresenter(this, context);
		logger = AppEventsLogger.newLogger(context);
		btnLanded = (Button) activity.findViewById(R.id.home_left_menu_btnlogin);
		btnRegister = (Button) activity
				.findViewById(R.id.home_left_menu_btnregister);
		llOrder = (LinearLayout) activity.findViewById(R.id.menu_left_order);
		llWishList = (LinearLayout) activity
				.findViewById(R.id.menu_left_wish_list);
		llCoupon = (LinearLayout) activity.findViewById(R.id.menu_left_coupon);
		llCurrency = (LinearLayout) activity
				.findViewById(R.id.menu_left_change_currency);
		llContactUs = (LinearLayout) activity
				.findViewById(R.id.menu_left_contact_us);
		llAboutUs = (LinearLayout) activity
				.findViewById(R.id.menu_left_about_us);
		llReturn = (LinearLayout) activity.findViewById(R.id.menu_left_return);
		llPricvacy = (LinearLayout) activity
				.findViewById(R.id.menu_left_pricvacy);
		llShipping = (LinearLayout) activity
				.findViewById(R.id.menu_left_Shipping);
		llWesternUnion = (LinearLayout) activity
				.findViewById(R.id.menu_left_western);
		llMoney = (LinearLayout) activity.findViewById(R.id.menu_left_money);
		llSignOut = (LinearLayout) activity
				.findViewById(R.id.menu_left_sign_out);
		btnSignOut=(Button) activity.findViewById(R.id.sign_out);
		// Every view found here shares this fragment as its listener, and onClick tells them apart
		// by view id.
		btnSignOut.setOnClickListener(this);
		btnLanded.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		llOrder.setOnClickListener(this);
		llWishList.setOnClickListener(this);
		llCoupon.setOnClickListener(this);
		llCurrency.setOnClickListener(this);
		llContactUs.setOnClickListener(this);
		llAboutUs.setOnClickListener(this);
		llReturn.setOnClickListener(this);
		llPricvacy.setOnClickListener(this);
		llShipping.setOnClickListener(this);
		llWesternUnion.setOnClickListener(this);
		llMoney.setOnClickListener(this);
		llSignOut.setOnClickListener(this);
	}

	public HomeLeftMenuFragment() {
		super();
	}

	public HomeLeftMenuFragment(SlidingMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_activity_left_menu, container,
				false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_left_menu_btnlogin:
			Intent inLogin = new Intent(context, LoginRegisterActivity.class);
			// The name extra is "login" here and "register" in the next case; that is the only
			// difference between the two launches.
			inLogin.putExtra("name", "login");
			startActivity(inLogin);
			break;
		case R.id.home_left_menu_btnregister:
			Intent inRegister = new Intent(context,
					LoginRegisterActivity.class);
			inRegister.putExtra("name", "register");
			startActivity(inRegister);
			break;
		case R.id.sign_out:
			// Logs off without showing a progress dialog, unlike the sign-out menu row below.
			userPresenter.userLogOff();
			break;
		case R.id.menu_left_order:
			// Compared against the shared global login state; any other value opens
			// LoginRegisterActivity with no name extra.
			if (MyApplication.loginState==LoginState.isLogin) {
				// The same event name is sent to both Umeng and Facebook analytics.
				MobclickAgent.onEvent(context, "To_Order_Information_page");
				logger.logEvent("To_Order_Information_page");
				Intent inOrder = new Intent(context, OrderActivity.class);
				startActivity(inOrder);
			}else{
				Intent inLOrder = new Intent(context, LoginRegisterActivity.class);
				startActivity(inLOrder);
			}
			
			break;
		case R.id.menu_left_wish_list:
			if(MyApplication.loginState==LoginState.isLogin){
				Intent inCollection = new Intent(context,
						CollectionActivity.class);
				startActivity(inCollection);
			}else{
				Intent inLCollection = new Intent(context,
						LoginRegisterActivity.class);
				startActivity(inLCollection);
			}
			
			break;
		case R.id.menu_left_change_currency:
			Intent inConversion = new Intent(context, ConversionActivity.class);
			startActivity(inConversion);
			break;
		case R.id.menu_left_about_us:
			Intent inAbout = new Intent(context, AboutUsActivity.class);
			startActivity(inAbout);
			break;
		case R.id.menu_left_return:
			Intent inReturn = new Intent(context, ReturnActivity.class);
			startActivity(inReturn);
			break;
		case R.id.menu_left_pricvacy:
			Intent inPrivacy = new Intent(context, PrivacyActivity.class);
			startActivity(inPrivacy);
			break;
		case R.id.menu_left_Shipping:
			Intent inShipping = new Intent(context, ShippingActivity.class);
			startActivity(inShipping);
			break;
		case R.id.menu_left_western:
			Intent inWestern = new Intent(context, WesternActivity.class);
			startActivity(inWestern);
			break;
		case R.id.menu_left_money:
			Intent inMoney = new Intent(context, MoneyGramActivity.class);
			startActivity(inMoney);
			break;
		case R.id.menu_left_sign_out:
			// The dialog stays up until toast dismisses it.
			DialogUtils.getInstance().showProgressDialog(context, "load...", false);
			userPresenter.userLogOff();
			break;
		// The coupon and contact-us rows also have this listener but no case here, so their clicks
		// land in default and do nothing.
		default:
			break;
		}
	}

	@Override
	public void changeStatus() {
		// Resetting the global state here makes later order and wish-list clicks go to login.
		MyApplication.loginState=LoginState.noLogin;
		Intent inHome = new Intent(context, HomeActivity.class);
		// Starts HomeActivity with no extras or flags.
		startActivity(inHome);
	}

	@Override
	public void toast(String text) {
		// Also closes the progress dialog, so a message from the presenter ends the sign-out wait.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		DialogUtils.getInstance().dismissDialog();
	}
	
	

}
