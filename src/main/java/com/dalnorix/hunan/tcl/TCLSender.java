package com.dalnorix.hunan.tcl;

import android.content.Context;
import android.content.Intent;

/**
 * Tells a TCL TV's launcher, which shows the app's lists on its home screen, of the app's changes
 * to them (the reverse of the com.tv.tothird.* broadcasts TCLRecevier hears).
 */
public class TCLSender {
	public static final String ACTION_DEL_SINGLE = "com.tv.fromthird.delsingle";

	/** A followed series (video, episode) the user removed. */
	public static void sendDelSingleTracePlayBroadcast(Context context, String videoId, String videoIndex) {
		Intent intent = new Intent(ACTION_DEL_SINGLE);
		intent.putExtra("type", "traceplay");
		intent.putExtra("videoId", videoId);
		intent.putExtra("videoIndex", videoIndex);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(intent);
	}
}
