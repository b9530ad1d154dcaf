/*
 * Holds the app version, release type, channel and factory as static state. It starts at defaults
 * (Release, empty strings, zero numbers) until init copies in the loaded settings, and later calls
 * to init overwrite everything.
 */
package com.dalnorix.config;

import com.dalnorix.xul.XulUtils;

/**
 * The app's version and factory, set from the build's settings by AppConfigManager.
 */
public class MgtvVersion {
	public enum ReleaseType {
		Release, Beta, Debug
	}

	public static String mgtvChannelName = "";
	public static ReleaseType releaseType = ReleaseType.Release;
	public static int factoryCode;
	private static int majorVersion;
	private static int minorVersion;
	private static int patchVersion;
	private static String factory = "";
	private static String policy = "";

	public static void init(ConfigData data) {
		// A missing channel name becomes empty, so version strings never contain "null".
		mgtvChannelName = data.mgtvChannelName == null ? "" : data.mgtvChannelName;
		// The match ignores case, and any other value, null included, falls back to Release.
		if ("beta".equalsIgnoreCase(data.releaseType)) {
			releaseType = ReleaseType.Beta;
		} else if ("debug".equalsIgnoreCase(data.releaseType)) {
			releaseType = ReleaseType.Debug;
		} else {
			releaseType = ReleaseType.Release;
		}
		// Each version part is read through XulUtils.tryParseInt with 0 as its fallback.
		majorVersion = XulUtils.tryParseInt(data.majorVersion, 0);
		minorVersion = XulUtils.tryParseInt(data.minorVersion, 0);
		patchVersion = XulUtils.tryParseInt(data.patchVersion, 0);
		// The factory id is kept both as text and as a number, so "900011009" gives factory
		// "900011009" and factoryCode 900011009.
		factory = data.factoryId == null ? "" : data.factoryId;
		factoryCode = XulUtils.tryParseInt(data.factoryId, 0);
		policy = data.policy == null ? "" : data.policy;
	}

	public static ReleaseType getReleaseType() {
		return releaseType;
	}

	public static boolean isDebugVersion() {
		return releaseType == ReleaseType.Debug;
	}

	public static int getMajorVersionNum() {
		return majorVersion;
	}

	public static int getMinorVersionNum() {
		return minorVersion;
	}

	/** major.minor.patch, e.g. 5.2.1. */
	public static String getVersion() {
		// Before init this gives "0.0.0".
		return majorVersion + "." + minorVersion + "." + patchVersion;
	}

	public static String getFactory() {
		return factory;
	}

	public static String getPolicyNumber() {
		return policy;
	}
}
