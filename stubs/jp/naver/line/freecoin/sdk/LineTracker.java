/* Stand-in for LINE's tracker (an ad service): logs what it is sent. */
package jp.naver.line.freecoin.sdk;

import android.content.Context;
import android.util.Log;

public class LineTracker {
	private static LineTracker instance;
	private final String packageName;

	private LineTracker(String packageName) {
		this.packageName = packageName;
	}

	public static void startTracker(Context context) {
		instance = new LineTracker(context.getPackageName());
	}

	public static LineTracker getInstance() {
		return instance;
	}

	public void sendInstallEvent() {
		Log.i("LineTracker", "install of " + packageName);
	}
}
