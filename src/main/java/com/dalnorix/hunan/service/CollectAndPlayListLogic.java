/*
 * Each action reads UserCPLLogic's list, works on it and then posts its answer through a
 * main-looper handler, so callbacks always run later on the main thread. Adds build a
 * CollectListItem at the list's head and hand the list back to UserCPLLogic; deletes look the
 * video up by video_id and delete by the found item's id. A success is followed by a local
 * broadcast, a failure goes to the error callback with the text set by setActionStatusResult.
 * Replay reservations are passed straight to ServerApiManager.
 */
package com.dalnorix.hunan.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.interfaces.ErrorCallBack;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.sccms.api.SccmsApiReplayReserveTask;
import com.dalnorix.server.api.manage.ServerApiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's view of the user's favourites (collect), followed series (trace play) and play
 * records, kept in UserCPLLogic: it looks a video up, adds and removes it, and tells the app's
 * other screens (local broadcast com.dalnorix.hunan.logic_event.user_cpl). Adding a video that is
 * there already, or removing one that is not, fails with the screen's failure text. The answers
 * come on the main thread after the call returns, as a request's do.
 */
public class CollectAndPlayListLogic {
	/**
	 * Main-looper handler through which every answer is posted, whatever thread calls.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Optional; when null, failures are not reported at all.
	 */
	private ErrorCallBack errorCallBack;
	/**
	 * Texts given back on failure; null until setActionStatusResult is called, and then passed on
	 * as null.
	 */
	private String collectFailed;
	private String uncollectFailed;
	private String tracePlayFailed;
	private String untracePlayFailed;

	public void setErrorCallBack(ErrorCallBack errorCallBack) {
		this.errorCallBack = errorCallBack;
	}

	/** The failure texts of the four actions. */
	public void setActionStatusResult(String collectFailed, String uncollectFailed, String tracePlayFailed,
			String untracePlayFailed) {
		this.collectFailed = collectFailed;
		this.uncollectFailed = uncollectFailed;
		this.tracePlayFailed = tracePlayFailed;
		this.untracePlayFailed = untracePlayFailed;
	}

	public void getPlayList(SuccessCallBack<ArrayList<CollectListItem>> callBack) {
		// The list is copied when the call is made, so the callback sees that moment's records
		// even if UserCPLLogic changes before the post runs.
		deliver(callBack, new ArrayList<CollectListItem>(UserCPLLogic.getInstance().getPlayRecordList()));
	}

	public void refreshCoolect(SuccessCallBack<ArrayList<CollectListItem>> callBack) {
		deliver(callBack, new ArrayList<CollectListItem>(UserCPLLogic.getInstance().getCollectList()));
	}

	public void refreshTracePlay(SuccessCallBack<ArrayList<CollectListItem>> callBack) {
		deliver(callBack, new ArrayList<CollectListItem>(UserCPLLogic.getInstance().getTracePlayList()));
	}

	/**
	 * True when an entry's video_id equals videoId; a null videoId matches only an entry whose
	 * video_id is null.
	 */
	public boolean findCollect(String videoId) {
		return find(UserCPLLogic.getInstance().getCollectList(), videoId) != null;
	}

	public boolean findTracePlay(String videoId) {
		return find(UserCPLLogic.getInstance().getTracePlayList(), videoId) != null;
	}

	public void addCollect(SuccessCallBack<Void> callBack, VideoInfo info) {
		List<CollectListItem> list = UserCPLLogic.getInstance().getCollectList();
		// A null info, an empty video id or a video already in the list fails here, before
		// anything is stored or broadcast.
		if (!add(list, info, collectFailed)) {
			return;
		}
		// The list add changed in place is handed back to UserCPLLogic through refreshCollectList.
		UserCPLLogic.getInstance().refreshCollectList(list);
		notify("com.dalnorix.hunan.cmd.notify_add_collect", info.videoId, info.name);
		done(callBack);
	}

	public void delCollect(SuccessCallBack<Void> callBack, String videoId) {
		CollectListItem item = find(UserCPLLogic.getInstance().getCollectList(), videoId);
		if (item == null) {
			fail(uncollectFailed);
			return;
		}
		// Deletes by the found entry's id, which for entries made by add equals the video id.
		UserCPLLogic.getInstance().delectCollect(item.id, true);
		notify("com.dalnorix.hunan.cmd.notify_delete_collect", videoId, null);
		done(callBack);
	}

	public void addTracePlay(SuccessCallBack<Void> callBack, VideoInfo info) {
		List<CollectListItem> list = UserCPLLogic.getInstance().getTracePlayList();
		if (!add(list, info, tracePlayFailed)) {
			return;
		}
		UserCPLLogic.getInstance().refreshTracePlayList(list);
		notify("com.dalnorix.hunan.cmd.notify_add_traceplay", info.videoId, info.name);
		done(callBack);
	}

	public void delTracePlay(SuccessCallBack<Void> callBack, String videoId, VideoInfo info) {
		CollectListItem item = find(UserCPLLogic.getInstance().getTracePlayList(), videoId);
		if (item == null) {
			fail(untracePlayFailed);
			return;
		}
		UserCPLLogic.getInstance().delectTracePlay(item.id, true);
		notify("com.dalnorix.hunan.cmd.notify_delete_traceplay", videoId, null);
		done(callBack);
	}

	private boolean add(List<CollectListItem> list, VideoInfo info, String failure) {
		if (info == null || TextUtils.isEmpty(info.videoId) || find(list, info.videoId) != null) {
			fail(failure);
			return false;
		}
		CollectListItem item = new CollectListItem();
		// id and video_id both take the video id, so deletes by id and lookups by video_id meet on
		// the same value for these entries.
		item.id = info.videoId;
		item.video_id = info.videoId;
		item.video_type = info.videoType;
		item.video_name = info.name;
		item.media_assets_id = info.packageId;
		item.category_id = info.categoryId;
		// Local device time in ms, not the server clock.
		item.add_local_time = System.currentTimeMillis();
		// Index 0 puts the newest entry first.
		list.add(0, item);
		return true;
	}

	private void deliver(final SuccessCallBack<ArrayList<CollectListItem>> callBack,
			final ArrayList<CollectListItem> list) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.getDataSuccess(list);
			}
		});
	}

	/**
	 * callBack must be non-null; it is called inside the posted runnable with a null result.
	 */
	private void done(final SuccessCallBack<Void> callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.getDataSuccess(null);
			}
		});
	}

	private void fail(final String failure) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (errorCallBack != null) {
					// The error code is always 0 here.
					errorCallBack.getDataError(failure, 0);
				}
			}
		});
	}

	private static CollectListItem find(List<CollectListItem> list, String videoId) {
		for (CollectListItem item : list) {
			// TextUtils.equals treats two nulls as equal.
			if (TextUtils.equals(videoId, item.video_id)) {
				return item;
			}
		}
		return null;
	}

	private static void notify(String cmd, String videoId, String videoName) {
		Intent intent = new Intent("com.dalnorix.hunan.logic_event.user_cpl");
		intent.putExtra("Cmd", cmd);
		intent.putExtra("VideoId", videoId);
		// CollectId carries the same video id; VideoName is null for deletes.
		intent.putExtra("CollectId", videoId);
		intent.putExtra("VideoName", videoName);
		LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
	}

	/** Reserves a catch-up programme (its begin, yyyyMMddHHmmss, and length) of a channel on the server. */
	public void addReplyPlayReserve(VideoInfo video, PlayBillItem bill,
			SccmsApiReplayReserveTask.ISccmsApiReplayReserveTaskListener lsr) {
		// The action string selects adding; deltetReplyPlayReserve sends "delete" with the same
		// arguments.
		ServerApiManager.i().APIReplayReserve("add", video, bill, lsr);
	}

	public void deltetReplyPlayReserve(VideoInfo video, PlayBillItem bill,
			SccmsApiReplayReserveTask.ISccmsApiReplayReserveTaskListener lsr) {
		ServerApiManager.i().APIReplayReserve("delete", video, bill, lsr);
	}
}
