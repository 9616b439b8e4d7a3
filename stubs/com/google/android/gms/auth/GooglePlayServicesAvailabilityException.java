/* Stand-in for Google sign-in. */
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Unlike Google Play services, this stub carries no connection status code and has no
 * getConnectionStatusCode method.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
	public GooglePlayServicesAvailabilityException(String message, Intent intent) {
		super(message, intent);
	}
}
