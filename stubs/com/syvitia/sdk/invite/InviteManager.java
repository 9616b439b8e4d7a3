/* Replacement for the invite SDK: shares the invitation through a chooser. */
package com.syvitia.sdk.invite;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

public class InviteManager {
	public static void invite(Activity activity, Locale locale, String title, String content) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(send, title));
	}
}
