/*
 * Static helpers for the native game: getDeviceID reads the Android ID through GameInstance, which
 * must be set first, the version number needs only Build, and the two native methods carry a
 * Google token or an account error back to the game.
 */
package com;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/**
 * The bridge to the native game, which calls these methods through JNI.
 */
public class InvokeHelper {
	public static Activity GameInstance;

	public static String getDeviceID() {
		return Settings.Secure.getString(GameInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * "2.3.6" gives 2300600; needs no GameInstance, as setTheme calls it before onCreate.
	 */
	public static int getMobileVersionInt() {
		// Padding with ".0.0" lets short releases parse: "4.4" becomes 4, 4 and 0, giving 4400000.
		String[] parts = (Build.VERSION.RELEASE + ".0.0").split("\\.");
		return Integer.parseInt(parts[0]) * 1000000 + Integer.parseInt(parts[1]) * 100000 + Integer.parseInt(parts[2]) * 100;
	}

	public static native void GMailToken(String token);

	public static native void AccountOpError(String error);
}
