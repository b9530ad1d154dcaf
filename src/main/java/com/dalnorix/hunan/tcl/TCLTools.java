package com.dalnorix.hunan.tcl;

import android.text.TextUtils;

import com.dalnorix.core.domain.TimeMapList;

/** Helpers for the TCL TV's commands. */
public class TCLTools {
	/**
	 * Puts where the episode starts into timeMap: startTime is seconds or "hh:mm:ss" (a part
	 * that is no number counts as 0).
	 */
	public static void getTimePlay(String startTime, String videoId, String episodeId, TimeMapList timeMap) {
		if (TextUtils.isEmpty(startTime) || timeMap == null) {
			return;
		}
		int seconds = 0;
		for (String part : startTime.trim().split(":")) {
			int value;
			try {
				value = Integer.parseInt(part.trim());
			} catch (NumberFormatException e) {
				value = 0;
			}
			seconds = seconds * 60 + value;
		}
		timeMap.putAll(videoId, episodeId, String.valueOf(seconds));
	}
}
