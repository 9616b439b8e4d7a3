/*
 * Takes the GCM client's callbacks. A new GCM id is posted to the push server under the igg id
 * held in ServerUtilities.Register_IGG_ID. An unregistration is posted only if the server had
 * accepted the device. Push messages are broadcast again for the activity to show, and errors are
 * only logged.
 */
package com.syvitia.castleclash_jp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService {
	@Override
	protected void onRegistered(Context context, String regId) {
		ServerUtilities.register(context, ServerUtilities.Register_IGG_ID, CastleClash.DEVICE_TYPE, regId,
				CastleClash.tz, CastleClash.country);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			// Sends Register_Game_ID, the id the server last accepted, which can differ from a
			// newer Register_IGG_ID.
			ServerUtilities.unregister(context, ServerUtilities.Register_Game_ID, regId);
		}
	}

	/** Shown by the receiver that CastleClash.RegisterGCM registers. */
	@Override
	protected void onMessage(Context context, Intent intent) {
		// A message without the "message" extra is passed on as null.
		context.sendBroadcast(new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE")
				.putExtra("message", intent.getStringExtra("message")));
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.w("GCMIntentService", errorId);
	}
}
