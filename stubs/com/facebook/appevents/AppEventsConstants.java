// Stand-in for the Facebook SDK's AppEventsConstants: the standard event names the app logs.
package com.facebook.appevents;

public class AppEventsConstants {
	public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";
	public static final String EVENT_NAME_ADDED_TO_WISHLIST = "fb_mobile_add_to_wishlist";
	public static final String EVENT_NAME_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout";
}
