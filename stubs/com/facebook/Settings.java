/* Stand-in for the Facebook SDK (an ad service): logs the install and calls back. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class Settings {
	public static void publishInstallAsync(Context context, String applicationId, Request.Callback callback) {
		String install = "install of " + context.getPackageName() + " for app " + applicationId;
		Log.i("Settings", install);
		// Calls back before returning, unlike the SDK, which publishes the install in the
		// background.
		callback.onCompleted(new Response(install));
	}
}
