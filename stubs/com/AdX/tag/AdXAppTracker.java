/* Stand-in for AdX's referrer receiver (an ad service): logs the referrer. */
package com.AdX.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdXAppTracker extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AdXAppTracker", "referrer " + intent.getStringExtra("referrer"));
	}
}
