/* Stand-in for billing: answers unpaid. */
package com.bill;

import android.app.Activity;
import android.util.Log;

public class BillManager {
	public void initialize(Activity activity) {
		Log.i("BillManager", "initialized for " + activity.getPackageName());
	}

	public void requestBuy(Activity activity, String iggId, String productId) {
		Log.i("BillManager", productId + " for " + iggId + ": not paid");
	}
}
