/* Replacement for the GCM client: stores the GCM service's answer and calls the app back. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String regId = intent.getStringExtra("registration_id");
		if (intent.getAction().endsWith("RECEIVE")) {
			onMessage(context, intent);
		} else if (regId != null) {
			GCMRegistrar.setRegistrationId(context, regId);
			onRegistered(context, regId);
		} else if (intent.hasExtra("unregistered")) {
			regId = GCMRegistrar.getRegistrationId(context);
			GCMRegistrar.setRegistrationId(context, "");
			onUnregistered(context, regId);
		} else {
			// Every error goes straight to onError, unlike the GCM library, which retries
			// SERVICE_NOT_AVAILABLE with backoff.
			onError(context, intent.getStringExtra("error"));
		}
	}

	protected abstract void onRegistered(Context context, String regId);

	protected abstract void onUnregistered(Context context, String regId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);
}
