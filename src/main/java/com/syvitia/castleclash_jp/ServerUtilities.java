/*
 * Posts GCM registrations to the push server as URL-encoded forms and mirrors the outcome in
 * GCMRegistrar's on-server flag. register sets the flag and records the igg id only on an HTTP 200
 * answer. unregister clears the flag whatever the server answers.
 */
package com.syvitia.castleclash_jp;

import android.content.Context;
import android.net.Uri;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ServerUtilities {
	/** The push server's address: "/register" and "/unregister" are posted below it. */
	public static String SERVER_URL = "http://push.example/android/cc_jp_gcm";
	/** The igg id that GCMIntentService registers once GCM hands it the device's id. */
	public static int Register_IGG_ID;
	/** The igg id of the last registration the server accepted. */
	public static int Register_Game_ID;

	static boolean register(Context context, int iggId, int deviceType, String regId, String tz, String country) {
		boolean registered = post("/register", "igg_id", "" + iggId, "device_type", "" + deviceType, "reg_id", regId,
				"tz", tz, "country", country);
		if (registered) {
			GCMRegistrar.setRegisteredOnServer(context, true);
			Register_Game_ID = iggId;
		}
		return registered;
	}

	static void unregister(Context context, int gameId, String regId) {
		// The result of the post is ignored, so the flag is cleared even when the server could not
		// be reached.
		post("/unregister", "igg_id", "" + gameId, "reg_id", regId);
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	/** Posts the fields, given as name and value in turn, as a form. */
	private static boolean post(String path, String... fields) {
		Uri.Builder form = new Uri.Builder();
		// Fields come as name and value pairs; an odd count makes fields[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			form.appendQueryParameter(fields[i], fields[i + 1]);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			// The body reads like igg_id=123&device_type=3&reg_id=reg-1, with values
			// percent-encoded by Uri.Builder.
			out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, such as 404, counts as refused; connection failures reach
			// the catch and also give false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
