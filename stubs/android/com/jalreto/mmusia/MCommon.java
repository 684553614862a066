// Stand-in for the MMUSIA library's helpers: the device id is the system's ANDROID_ID.
package com.jalreto.mmusia;

import android.content.Context;
import android.provider.Settings;

public final class MCommon {

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
