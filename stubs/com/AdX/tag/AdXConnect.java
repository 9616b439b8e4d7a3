/* Stand-in for the AdX SDK (an ad service): logs what it is sent. */
package com.AdX.tag;

import android.content.Context;
import android.util.Log;

public class AdXConnect {
	public static final int LOGLEVEL = 1;
	private static final AdXConnect INSTANCE = new AdXConnect();

	public static AdXConnect getAdXConnectInstance(Context context, boolean update, int logLevel) {
		Log.i("AdXConnect", "connect " + context.getPackageName());
		return INSTANCE;
	}

	public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
		Log.i("AdXConnect", "event " + event + " " + data + " " + currency);
	}

	@Override
	public void finalize() {
		Log.i("AdXConnect", "finalized");
	}
}
