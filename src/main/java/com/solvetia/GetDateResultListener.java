/*
 * Receives each network request's outcome: a parsed JSON object or an error message.
 */
package com.solvetia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * network callback interface
 */
public interface GetDateResultListener {
	void onsuccess(JSONObject json) throws JSONException;

	void onError(String msg);
}
