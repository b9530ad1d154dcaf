package com.dalnorix.media.player;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.sccms.api.SccmsApiAddUserRecordTask;
import com.dalnorix.server.api.manage.ServerApiManager;

import java.util.List;

/**
 * Writes the VOD player's play history (times in seconds). The latest state of a play is kept as
 * this device's play state in UserCPLLogic, where the detail page finds the episode and position
 * to go on from; a finished play is a play record: also at the head of the user's play records
 * (My Media's history), told to the open screens (user_cpl notify_add_play_record) and, for a
 * signed-in user, added to the server's list.
 */
public class MplayerPlayRecordControl {
	private static final String TAG = MplayerPlayRecordControl.class.getSimpleName();
	/** The latest state saved for the play now running. */
	private CollectListItem latestRecord;

	/** Adds the play of params' episode, played to playedTime of duration, to the play records. */
	public void addPlayRecord(PlayerIntentParams params, int duration, int playedTime) {
		CollectListItem item = buildRecord(params, duration, playedTime);
		if (item == null) {
			return;
		}
		UserCPLLogic logic = UserCPLLogic.getInstance();
		logic.addPlayState(item);
		List<CollectListItem> records = logic.getPlayRecordList();
		for (int i = records.size() - 1; i >= 0; i--) {
			if (TextUtils.equals(item.video_id, records.get(i).video_id)) {
				records.remove(i);
			}
		}
		records.add(0, item);
		logic.refreshPlayRecordList(records);
		Logger.i(TAG, "addPlayRecord " + item);
		if (GlobalLogic.getInstance().isUserLogined()) {
			ServerApiManager.i().engine().addTask(
					new SccmsApiAddUserRecordTask(SccmsApiAddUserRecordTask.FUNC_PLAY_RECORD, item.video_id));
		}
		Intent intent = new Intent("com.dalnorix.hunan.logic_event.user_cpl");
		intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.notify_add_play_record");
		intent.putExtra("PlayRecordId", item.id);
		intent.putExtra("VideoId", item.video_id);
		intent.putExtra("VideoName", item.video_name);
		LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
	}

	/** Keeps how far params' episode is played as this device's play state, when it has changed. */
	public void saveLatestPlayRecord(PlayerIntentParams params, int duration, int playedTime) {
		CollectListItem item = buildRecord(params, duration, playedTime);
		if (item == null || (latestRecord != null && !latestRecord.hasChanged(item))) {
			return;
		}
		latestRecord = item;
		UserCPLLogic.getInstance().addPlayState(item);
	}

	/** The play has ended: the next play saves its state anew. */
	public void clearLatestPlayRecord() {
		latestRecord = null;
	}

	private static CollectListItem buildRecord(PlayerIntentParams params, int duration, int playedTime) {
		if (params == null || params.nns_videoInfo == null || TextUtils.isEmpty(params.nns_videoInfo.videoId)) {
			return null;
		}
		CollectListItem item = new CollectListItem();
		item.id = params.nns_videoInfo.videoId;
		item.video_id = params.nns_videoInfo.videoId;
		item.video_type = params.nns_videoInfo.videoType;
		item.video_name = params.nns_videoInfo.name;
		item.media_assets_id = params.nns_videoInfo.packageId;
		item.category_id = params.nns_videoInfo.categoryId;
		item.video_index = params.nns_index;
		item.videoIndexName = params.subfix_title;
		item.video_all_index = params.nns_videoInfo.indexCount;
		item.played_time = playedTime;
		item.duration = duration;
		item.quality = params.mediaQuality;
		item.add_local_time = System.currentTimeMillis();
		return item;
	}
}
