/* Stand-in for LINE's referrer receiver (an ad service): logs the referrer. */
package jp.naver.line.freecoin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LineFreeCoinReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("LineFreeCoinReceiver", "referrer " + intent.getStringExtra("referrer"));
	}
}
