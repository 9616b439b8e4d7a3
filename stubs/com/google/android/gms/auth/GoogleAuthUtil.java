/* Stand-in for Google sign-in: a token for an account held under "com.google", else an error. */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
			if (account.name.equals(accountName)) {
				// Gives a random UUID whatever the scope, unlike Play services, which returns an
				// OAuth token.
				return UUID.randomUUID().toString();
			}
		}
		throw new GoogleAuthException("Unknown account: " + accountName);
	}
}
