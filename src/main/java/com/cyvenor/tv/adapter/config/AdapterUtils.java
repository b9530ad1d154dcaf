/*
 * Classifies the running app by its package name and evaluates A/B-test switches written as
 * semicolon-separated name|key entries. isMatchAbt checks the primary config string first and
 * falls back to the secondary one only when the first says nothing about the given name.
 */
package com.cyvenor.tv.adapter.config;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;

public final class AdapterUtils {

	public static final String VOICE_OS_PKG_NAME = "com.cyvenor.voice";
	public static final String USER_PAY_PKG_NAME = "com.cyvenor.tv.userpaycenter";

	private static final int APP_TYPE_DEFAULT = 1;
	private static final int APP_TYPE_APP = 1;
	private static final int APP_TYPE_OS = 2;
	private static final int APP_TYPE_CHARACTER = 3;

	private static final String OS_PKG_NAME = "com.cyvenor.mgui";
	private static final String TVAPP_OS_PKG_NAME = "com.cyvenor.tv";
	private static final String CHARACTER_OS_PKG_NAME = "com.cyvenor.tv.character";

	private static final int MATCH_ABT_ON = 1;
	private static final int MATCH_ABT_OFF = 2;
	private static final int MATCH_ABT_NULL = 0;

	/**
	 * Unknown package names and the plain TV app both yield 1, because the default and app types
	 * share that value.
	 */
	public static int getAppType() {
		String pkgName = AppUtils.getPackageName(AppContext.getContext());
		if (OS_PKG_NAME.equals(pkgName)) {
			return APP_TYPE_OS;
		} else if (TVAPP_OS_PKG_NAME.equals(pkgName)) {
			return APP_TYPE_APP;
		} else {
			if (CHARACTER_OS_PKG_NAME.equals(pkgName)) {
				return APP_TYPE_CHARACTER;
			}
		}
		return APP_TYPE_DEFAULT;
	}

	public static boolean isNunaiOS() {
		return OS_PKG_NAME.equals(AppUtils.getPackageName(AppContext
				.getContext()));
	}

	public static boolean isMatchAbt(String name, String configkey, String abt,
			String diffabt) {
		return isMatchAbt(name, configkey, abt, diffabt, true);
	}

	/**
	 * An empty configkey always matches. Example: name "a", configkey "x" and abt "a|y;b|x" give
	 * OFF from the first string, so the result is false and diffabt is never read.
	 */
	public static boolean isMatchAbt(String name, String configkey, String abt,
			String diffabt, boolean defaultReturn) {
		if (StringUtils2.isStringEmpty(configkey)) {
			return true;
		}
		int result = getMatchAbtState(name, configkey, abt);
		if (result == MATCH_ABT_ON) {
			return true;
		}
		if (result == MATCH_ABT_OFF) {
			return false;
		}
		result = getMatchAbtState(name, configkey, diffabt);
		if (result == MATCH_ABT_ON) {
			return true;
		}
		if (result == MATCH_ABT_OFF) {
			return false;
		}
		return defaultReturn;
	}

	/**
	 * Returns ON when any entry has this name and key, OFF when the name appears only with other
	 * keys, and NULL when the name is absent or the config is empty. Entries without a pipe are
	 * skipped, and text after a second pipe is ignored.
	 */
	private static int getMatchAbtState(String name, String configkey,
			String config) {
		if (StringUtils2.isStringEmpty(config)) {
			return MATCH_ABT_NULL;
		}
		String[] configKeyArray = config.split(";");
		if (configKeyArray.length == 0) {
			return MATCH_ABT_NULL;
		}
		boolean hasMatchName = false;
		for (String configKeyValue : configKeyArray) {
			String[] arr = configKeyValue.split("\\|");
			if (arr.length > 1 && arr[0].equals(name)) {
				if (arr[1].equals(configkey)) {
					return MATCH_ABT_ON;
				} else {
					hasMatchName = true;
				}
			}
		}
		if (hasMatchName) {
			return MATCH_ABT_OFF;
		}
		return MATCH_ABT_NULL;
	}
}
