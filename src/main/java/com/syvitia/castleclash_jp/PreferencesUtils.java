/*
 * Static helpers that read and write single values in the private SharedPreferences file "Config",
 * which is separate from the default preferences file. Each call looks the file up by name. Each
 * put commits synchronously, blocking until the value is written to disk. Getters without a
 * default return an empty string, 0 or false when the key is absent.
 */
package com.syvitia.castleclash_jp;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
	private static final String FILE_NAME = "Config";
	public static final String 	ACCOUNT_TYPE = "account_type";
	public static final int 	ACCOUNT_GUEST = 1;
	public static final int 	ACCOUNT_FACEBOOK = 2;
	public static final String 	LAST_START = "last_start";
	public static final String 	FACEBOOK_ACCESS_TOKEN = "fb_access_token";
	public static final String 	FACEBOOK_ACCESS_EXPIRES = "fb_access_expires";
	/**
	 * If the key holds a value of another type, SharedPreferences throws ClassCastException; this
	 * applies to every getter here.
	 */
	public static String getString(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}
	public static String getString(Context context, String key, String def) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, def);
	}
	/**
	 * With no default, a missing key and a stored 0 both read as 0. Use the overload with a
	 * default to tell them apart.
	 */
	public static int getInt(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}
	public static int getInt(Context context, String key, int def) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pref.getInt(key, def);
	}
	public static long getLong(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pref.getLong(key, 0);
	}
	public static long getLong(Context context, String key, long def) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pref.getLong(key, def);
	}
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
	}
	public static boolean getBoolean(Context context, String key, boolean def) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, def);
	}
	
	/**
	 * Blocks the calling thread until the write finishes; buyItem calls it on its Handler's
	 * thread. A null value removes the key.
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString(key, value);
		ed.commit();
	}
	public static void putInt(Context context, String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putInt(key, value);
		ed.commit();
	}
	public static void putLong(Context context, String key, long value) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putLong(key, value);
		ed.commit();
	}
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putBoolean(key, value);
		ed.commit();
	}

}
