// Stand-in for the Google Analytics tracker: tags are written to the log, nothing is sent.
package com.jalreto.game.engine.thirdparty;

import android.app.Activity;
import android.util.Log;

public final class GoogleAnalytics {
	private static final String TAG = "GoogleAnalytics";

	public static void start(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getName());
	}

	public static void trackAndDispatch(String tag) {
		Log.i(TAG, tag);
	}
}
