/*
 * Keeps the shop session id, cart, user, login state and the order being paid in static fields
 * that any screen can read or replace. When the process starts, it also creates the app events
 * logger and sets up the shared image loader.
 */
package com.solvetia;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.bean.LoginState;
import com.solvetia.model.bean.UserInfo;

/**
 * App state shared by every screen
 */
public class MyApplication extends Application {
	/**
	 * These statics live only as long as the process. zenId, orderId and payAddress stay null
	 * until something sets them, while cart and user start as empty objects.
	 */
	public static String zenId;// shop session id
	public static CartInfo cart = new CartInfo();// current cart
	public static UserInfo user = new UserInfo();// current user
	public static LoginState loginState = LoginState.noLogin;
	public static AppEventsLogger logger;// app events
	public static String orderId;// order being paid
	public static String payAddress;// pay url of that order

	@Override
	public void onCreate() {
		super.onCreate();
		logger = AppEventsLogger.newLogger(this);
		// ImageManager needs the loader set up first
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
