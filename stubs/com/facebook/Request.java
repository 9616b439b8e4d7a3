/* Stand-in for the Facebook SDK (an ad service). */
package com.facebook;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}
}
