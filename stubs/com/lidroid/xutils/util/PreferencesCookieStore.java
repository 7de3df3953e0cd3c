// Stand-in for xUtils 2's PreferencesCookieStore: cookies the server sets, kept in SharedPreferences.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

public class PreferencesCookieStore {
	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
	}

	public void clear() {
		prefs.edit().clear().commit();
	}

	/** Keeps each Set-Cookie header under "domain|name"; an expired one is forgotten. */
	public void save(String host, List<String> setCookieHeaders) {
		SharedPreferences.Editor editor = prefs.edit();
		for (String header : setCookieHeaders) {
			for (HttpCookie c : HttpCookie.parse(header)) {
				String key = (c.getDomain() == null ? host : c.getDomain()).toLowerCase() + "|" + c.getName();
				if (c.hasExpired()) {
					editor.remove(key);
				} else {
					// Only the value is stored. Path, expiry and the secure flag are dropped,
					// while the library stores the whole serialized cookie.
					editor.putString(key, c.getValue());
				}
			}
		}
		editor.commit();
	}

	/** The Cookie header for a request to host, or null when no cookie fits. */
	public String header(String host) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			String key = e.getKey();
			int bar = key.indexOf('|');
			String domain = key.substring(0, bar);
			if (domain.equalsIgnoreCase(host) || HttpCookie.domainMatches(domain, host)) {
				sb.append(sb.length() > 0 ? "; " : "").append(key.substring(bar + 1)).append('=').append(e.getValue());
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}
}
