/*
 * Writes info logs under one tag, and only in debug builds; appending "" makes a null msg log as
 * the text null.
 */
package com.solvetia.util;

import android.util.Log;

import com.solvetia.BuildConfig;

/**
 * debug log
 */
public class L {
	private static final String TAG = "solvetia";

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, msg + "");
		}
	}
}
