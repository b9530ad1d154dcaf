/*
 * Sends the IPTV reauth broadcast through the application instance at most once, until flag is set
 * back to true. FJYDTokenChangedListener resets it on a successful auth.
 */
package com.dalnorix.system.provider;

import android.content.Intent;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

public class FJYDTokenErrorBroadcastTools {
	public static final String ACTION = "com.android.action.IPTV.IPTV_REAUTH";
	public static boolean flag = true;
	public static int count = 0;

	public FJYDTokenErrorBroadcastTools() {

	}

	public final static void sendRefreshTokenBroadcastToTMApk() {
		Intent intent = new Intent(ACTION);
		// count grows on every call, whether or not the broadcast is sent. The log shows the value
		// before the increment, so the first call logs 0.
		Logger.i("FJYDTokenErrorBroadcastTools", count++ + "次");
		if (flag) {
			App.getInstance().sendBroadcast(intent);
			Logger.i("FJYDTokenErrorBroadcastTools",
					"send Broadcast to TM apk ! ");
			flag = false;
		}
	}
}
