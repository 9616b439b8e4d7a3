package com.syvitia.castleclash_jp;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean(null);
}
