package com.dalnorix.hunan.uilogic;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the TV's launcher, which shows the app's lists on its home screen, of an entry the user
 * removed from a list (type "1" favourites, "2" followed series).
 */
public class CommonSender {
	public static final String ACTION_DEL_SINGLE_COLLECT = "com.dalnorix.hunan.action.del_single_collect";

	public static void sendDelSingleCollectBroadcast(Context context, String videoId, String type, String videoIndex,
			String mediaAssetsId) {
		Intent intent = new Intent(ACTION_DEL_SINGLE_COLLECT);
		intent.putExtra("videoId", videoId);
		intent.putExtra("type", type);
		intent.putExtra("videoIndex", videoIndex);
		intent.putExtra("mediaAssetsId", mediaAssetsId);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(intent);
	}
}
