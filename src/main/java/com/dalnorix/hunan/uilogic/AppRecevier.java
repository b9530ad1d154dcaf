/*
 * onReceive reads Cmd and VideoId and calls the one listener method matching Cmd; the listener is
 * the single one last passed to setOnReceiverBraodCast.
 */
package com.dalnorix.hunan.uilogic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the app's user events (local broadcast com.dalnorix.hunan.logic_event.user_cpl): its Cmd
 * tells which (a video collected or followed, removed from either, authorised, scored) and
 * VideoId the video; each goes to its listener method.
 */
public class AppRecevier extends BroadcastReceiver {
	public interface OnReceiverBraodCast {
		void onAddCollect(String video_id);

		void onAddTracePlay(String video_id);

		void onDelCollect(String video_id);

		void onDelTracePlay(String video_id);

		void onGetAuthSuccess(String video_id);

		void onSetScoreOk(String video_id, int score);
	}

	private OnReceiverBraodCast listener;

	/**
	 * Replaces any earlier listener; null stops dispatch.
	 */
	public void setOnReceiverBraodCast(OnReceiverBraodCast listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String cmd = intent.getStringExtra("Cmd");
		String videoId = intent.getStringExtra("VideoId");
		// Without a listener or a Cmd the broadcast is dropped; a missing VideoId is still passed
		// on as null.
		if (listener == null || cmd == null) {
			return;
		}
		// Cmd values other than these six are ignored; the CollectId and VideoName extras are not
		// read.
		if ("com.dalnorix.hunan.cmd.notify_add_collect".equals(cmd)) {
			listener.onAddCollect(videoId);
		} else if ("com.dalnorix.hunan.cmd.notify_add_traceplay".equals(cmd)) {
			listener.onAddTracePlay(videoId);
		} else if ("com.dalnorix.hunan.cmd.notify_delete_collect".equals(cmd)) {
			listener.onDelCollect(videoId);
		} else if ("com.dalnorix.hunan.cmd.notify_delete_traceplay".equals(cmd)) {
			listener.onDelTracePlay(videoId);
		} else if ("com.dalnorix.hunan.cmd.user_auth_success".equals(cmd)) {
			listener.onGetAuthSuccess(videoId);
		} else if ("com.dalnorix.hunan.cmd.set_score_success".equals(cmd)) {
			// score defaults to 0 when the extra is absent.
			listener.onSetScoreOk(videoId, intent.getIntExtra("score", 0));
		}
	}
}
