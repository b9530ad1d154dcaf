/*
 * Builds the management server's report URLs by putting a fixed path under the API host, which is
 * read from a system property on every call.
 */
package com.dalnorix.config;

import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;

/**
 * The management server's report addresses; they stand under the API host (the setting
 * dalnorix.api.host).
 */
public class MgtvUrl {
	private static String report(String name) {
		String host = System.getProperty(MgtvApiSDK.HOST_SETTING);
		// Trailing slashes are removed before "/report/manage/" is added, so a host of "h//" gives
		// "h/report/manage/vod". If the property is unset, the result is just the path.
		return (host == null ? "" : host.replaceAll("/+$", "")) + "/report/manage/" + name;
	}

	public static String ReportDeviceStatistics() {
		return report("device_statistics");
	}

	public static String ReportError() {
		return report("error");
	}

	public static String ReportOnlineDeivce() {
		return report("online_device");
	}

	public static String ReportPlayBackTvVideo() {
		return report("playback_tv");
	}

	public static String ReportVodVideo() {
		return report("vod");
	}

	public static String ReportPlayTstvVideo() {
		return report("timeshift");
	}
}
