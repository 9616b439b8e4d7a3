/*
 * Forwards each install broadcast first to the LINE free-coin receiver and then to the AdX
 * tracker.
 */
package com.syvitia.castleclash_jp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.AdX.tag.AdXAppTracker;

import jp.naver.line.freecoin.sdk.LineFreeCoinReceiver;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// An exception in the LINE receiver is only logged, so the AdX tracker still runs.
		try {
			new LineFreeCoinReceiver().onReceive(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AdXAppTracker().onReceive(context, intent);
	}

}
