/*
 * Lazily creates one HttpUtils shared by all callers, with 10000 ms timeouts and UTF-8 text; its
 * cookie store is cleared on creation, and later calls ignore the context.
 */
package com.solvetia.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

public class XutilsHttpClient {

	private static HttpUtils client;
	
	public static synchronized  HttpUtils getInstence(Context context){
		if(client == null){
			client = new HttpUtils(10000);
			client.configSoTimeout(10000);
			client.configResponseTextCharset("UTF-8");
			PreferencesCookieStore cookieStore = new PreferencesCookieStore(context);
	        cookieStore.clear();
	        client.configCookieStore(cookieStore);
		}
		return client;
	}
}
