// Stand-in for Umeng's UmengRegistrar: a push token made once per installation and kept in SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_registrar", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			// The id is a random UUID made on the device, not a device token issued by the Umeng
			// push service.
			id = UUID.randomUUID().toString();
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
