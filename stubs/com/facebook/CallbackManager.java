// Stand-in for the Facebook SDK's CallbackManager: no Facebook screen is opened, so no result comes back through it.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public class CallbackManager {

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("CallbackManager", "onActivityResult " + requestCode + " " + resultCode);
		// Always false here, so no result is ever handled, unlike the SDK, which passes registered
		// request codes to their callbacks.
		return false;
	}
}
