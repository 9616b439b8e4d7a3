/* Replacement for the GCM client: keeps the GCM id and asks the GCM service by intent. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class GCMRegistrar {
	public static void register(Context context, String... senderIds) {
		context.startService(ask("REGISTER").putExtra("sender", TextUtils.join(",", senderIds)));
	}

	public static void unregister(Context context) {
		context.startService(ask("UNREGISTER"));
	}

	private static Intent ask(String action) {
		return new Intent("com.google.android.c2dm.intent." + action).setPackage("com.google.android.gsf");
	}

	public static String getRegistrationId(Context context) {
		// Returns the stored id as it is, whereas the GCM library gives an empty id once the app's
		// version code has changed.
		return preferences(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString("regId", regId).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean("onServer", flag).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
