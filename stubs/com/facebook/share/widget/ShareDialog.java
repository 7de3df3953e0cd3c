// Stand-in for the Facebook SDK's ShareDialog: keeps the shared content in lastShared and reports success at once.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	/** The content of the latest show(), for tests to read. */
	public static ShareLinkContent lastShared;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		lastShared = content;
		Log.i("ShareDialog", "share " + content.getContentUrl());
		if (callback != null) {
			// Reports success at once with no screen shown, whereas the SDK reports only after the
			// user posts or cancels.
			callback.onSuccess(new Sharer.Result());
		}
	}
}
