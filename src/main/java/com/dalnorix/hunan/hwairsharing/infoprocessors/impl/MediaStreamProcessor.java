/*
 * Turns a shared-media JSON message into a player launch through a chain of server calls.
 * process() reads mediaCode and mediaType into the fields and requests a common video id.
 * GetCommonVideoIdCallback copies the returned clip and live ids, then either calls
 * prepareToPlay() at once or, for a channel with no package id, first looks up the channel's
 * assets and then that package's media assets info. prepareToPlay() builds on-demand (mode 2) or
 * timeshift (mode 6) parameters and starts MplayerV2, or hands catch-up playback to
 * startToPlayTVODProgram() (mode 3).
 */
package com.dalnorix.hunan.hwairsharing.infoprocessors.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnorix.core.domain.CommonVideoIDInfo;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.hwairsharing.infoprocessors.interfaces.AbstractProcessor;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.sccms.api.SccmsApiGetAssetsInfoByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetCommonVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetMediaAssetsInfoTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import org.json.JSONObject;

public class MediaStreamProcessor extends AbstractProcessor {

	/**
	 * "0" selects on-demand playback and "1" selects a channel; process() changes it only for
	 * mediaType 1, 2 or 3, so any other mediaType keeps on-demand.
	 */
	private String mMediaType = "0";
	private boolean mIsTVOD = false; //默认处于时移状态	
	private String mLiveId = "";
	private String mLiveName = "";
	private String mClipVideoId = "";
	private String mClipName = "";
	private String mClipIndex = "";
	private String mTVODStartTime = "";
	private String mTVODId = "";
	private String mPackageId = "";
	private String mCategoryId = "";

	
	private int mTVODDuration = 0;

	private GetCommonVideoIdCallback mCallback = null;

	public MediaStreamProcessor(Context cxt, JSONObject data) {
		super(null, cxt, data);
		mCallback = new GetCommonVideoIdCallback();
	}

	/**
	 * While true, a channel with an empty mPackageId goes through SccmsApiGetAssetsInfoByVideoId
	 * before playback.
	 */
	private boolean mNeedToGetAssetsInfo = true;

	
	/**
	 * Reads the fields filled by process() and the callbacks, so it must run only after the common
	 * video id has arrived.
	 */
	private void prepareToPlay() {
		
		Logger.i(SUB_TAG, "prepareToPlay");
		
		PlayerIntentParams info = new PlayerIntentParams();
		info.nns_videoInfo = new VideoInfo();
		if (mMediaType.equals("0")) {
			Logger.i(SUB_TAG, "点播");
			info.nns_videoInfo.videoType = 0;
			info.nns_videoInfo.videoId = mClipVideoId;
			Logger.i(SUB_TAG, "videoId = " + info.nns_videoInfo.videoId);
			// mClipIndex comes from the server reply; Integer.valueOf throws NumberFormatException
			// unless it holds a decimal integer, and then no player is started.
			info.nns_index = Integer.valueOf(mClipIndex).intValue();
			info.nns_videoInfo.name = mClipName;
			info.nns_videoInfo.film_name = mClipName;
			info.mode = 2;
			// played_time is set only when playByBookMark is "1" and playByTime is present;
			// otherwise it is left as PlayerIntentParams has it.
			if(mJSONData.has("playByBookMark") && "1".equals(mJSONData.optString("playByBookMark"))){//需要从bookmark开始播放
				Logger.i(SUB_TAG, "需要从bookmark开始播放！");
				if(mJSONData.has("playByTime")){
					String timeStr = mJSONData.optString("playByTime");
					Logger.i(SUB_TAG, "playByTime="+timeStr);
					int time = Integer.parseInt(timeStr);
					Logger.i(SUB_TAG, "time="+time);
					info.played_time = time;
				}
			}
		} else if (mMediaType.equals("1")) {
			if (mIsTVOD) {
				Logger.i(SUB_TAG, "回看");
				Logger.i(SUB_TAG, "live_id=" + mLiveId + " name=" + mLiveName);
				mTVODId = mLiveId;
				// The start time is split by position: the first eight characters become the day
				// and the rest the begin time; an empty start time plays nothing, and one shorter
				// than eight characters makes substring throw.
				if (!TextUtils.isEmpty(mTVODStartTime)) {
					String day = mTVODStartTime.substring(0, 8);
					String beginTime = mTVODStartTime.substring(8);
					Logger.i(SUB_TAG, "date=" + day + " startTime=" + beginTime
							+ " duration=" + mTVODDuration);
					startToPlayTVODProgram(mTVODId, day, beginTime,
							mTVODDuration);
				}
				// Catch-up launches its own intent, so startToPlay() below must be skipped.
				return;
			} else {
				Logger.i(SUB_TAG, "时移");
				info.nns_videoInfo.videoType = 1;
				info.nns_videoInfo.videoId = mLiveId;
				Logger.i(SUB_TAG, "videoId = " + info.nns_videoInfo.videoId);
				info.nns_videoInfo.name = mLiveName;
				info.nns_videoInfo.film_name = mLiveName;
				info.mode = 6;
				// Falls back to the fixed package id "TimeShift" when neither process() nor the
				// asset lookup supplied one.
				if (!TextUtils.isEmpty(mPackageId))
					info.nns_videoInfo.packageId = mPackageId;
				else
				info.nns_videoInfo.packageId = "TimeShift";
				info.nns_videoInfo.categoryId = mCategoryId;
			}
		}
		Logger.i(SUB_TAG, "info=>" + info.toString());
		startToPlay(info);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work when getContext() is not an Activity.
	 */
	private void startToPlay(PlayerIntentParams info) {
		Intent intent = new Intent();
		intent.putExtra("Cmd","com.dalnorix.hunan.cmd.play_video");
		intent.setClass(getContext(), MplayerV2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP,false);
		intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, info);
		getContext().startActivity(intent);
	}

	/**
	 * Plays a channel segment given by day, begin time and length; the target class comes from
	 * ActivityAdapter instead of MplayerV2, and no Cmd extra is added.
	 */
	private void startToPlayTVODProgram(String channelId, String date,
			String beginTime, int timeLen) {
		PlayerIntentParams timeInfo = new PlayerIntentParams();
		timeInfo.nns_beginTime = beginTime;
		timeInfo.nns_day = date;
		timeInfo.nns_index = 0;
		timeInfo.nns_timeLen = String.valueOf(timeLen);
		Logger.i(SUB_TAG, "timeLen=" + timeInfo.nns_timeLen);
		timeInfo.nns_videoInfo = new VideoInfo();
		timeInfo.nns_videoInfo.videoId = channelId;
		timeInfo.nns_videoInfo.videoType = 1;
		timeInfo.nns_videoInfo.packageId = mPackageId;
		timeInfo.nns_videoInfo.categoryId = mCategoryId;
		timeInfo.mode = 3;
		if(mJSONData.has("playByBookMark") && "1".equals(mJSONData.optString("playByBookMark"))){//需要从bookmark开始播放
			Logger.i(SUB_TAG, "此回看节目需要从bookmark开始播放！");
			if(mJSONData.has("playByTime")){
				String timeStr = mJSONData.optString("playByTime");
				Logger.i(SUB_TAG, "playByTime="+timeStr);
				int time = Integer.parseInt(timeStr);
				Logger.i(SUB_TAG, "time="+time);
				timeInfo.played_time = time;
			}
		}
		Logger.i(SUB_TAG, "startToPlayTVODProgram info=>" + timeInfo.toString());
		Intent intent = new Intent(getContext(),
				ActivityAdapter.getInstance().getMPlayer());
		intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG,
				timeInfo);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	/**
	 * Only fills the fields and starts the asynchronous id lookup; playback happens later in the
	 * callbacks.
	 */
	@Override
	public void process() {
		do {
			if (null == mJSONData) {
				Logger.i(SUB_TAG, "process JSON数据为空！");
				break;
			}
			Logger.i(SUB_TAG,"JSON数据为" + mJSONData);
			
			// Without mediaCode nothing is requested; the code is also kept in the inherited
			// mHwCode.
			String mediaCode = null;
			if (mJSONData.has("mediaCode")) {
				mediaCode = mJSONData.optString("mediaCode");
				Logger.i(SUB_TAG, "media code = " + mediaCode);
				mHwCode = mediaCode;
			} else {
				// code字段为空，直接返回
				break;
			}
			// mediaType
			if (mJSONData.has("mediaType")) {
				// Type 1 is a live channel played as timeshift, 2 is on-demand and 3 is catch-up;
				// 1 and 3 also take a package id from DialogActivity keyed by a page name.
				String type = mJSONData.optString("mediaType");
				Logger.i(SUB_TAG, "mediaType=" + type);
				if (type != null) {
					if (type.equals("1")) {
						// 直播
						mPackageId = DialogActivity.getMediaAssetId("m_open_tstv_page");
						mMediaType = "1";
						mIsTVOD = false;
						Logger.i(SUB_TAG, "channel");
					} else if (type.equals("2")) {// 点播
						mMediaType = "0";
						mIsTVOD = false;
						Logger.i(SUB_TAG, "vod");
					} else if (type.equals("3")) {// tvod
						mPackageId = DialogActivity.getMediaAssetId("m_open_playbill_page");
						mMediaType = "1";
						mIsTVOD = true;
						mTVODStartTime = mJSONData.optString("startTime");
						// optInt yields -1 when duration is missing or not numeric, and the
						// fallback reads it as a string. Example: no duration gives -1, then "0",
						// so mTVODDuration is 0; a non-numeric string makes Integer.valueOf throw.
						mTVODDuration = mJSONData.optInt("duration", -1);
						if(-1 == mTVODDuration)
							mTVODDuration = Integer.valueOf(mJSONData.optString("duration", "0"));
						Logger.i(SUB_TAG, "tvodDuration=" + mTVODDuration);
						Logger.i(SUB_TAG, "raw VOD startTime = "
								+ mTVODStartTime + " duration=" + mTVODDuration);
						Logger.i(SUB_TAG, "tvod");
					}
				}
			}
			// On-demand passes mediaCode as the second argument and channels as the fourth; the
			// reply arrives in mCallback.
			if (mMediaType.equals("0")) {
				ServerApiManager.i().APIGetCommonVideoId(null, mediaCode, null,
						null, mCallback);
			} else if (mMediaType.equals("1")) {
				ServerApiManager.i().APIGetCommonVideoId(null, null, null,
						mediaCode, mCallback);
			}

		} while (false);
	}

	/**
	 * onError only logs, so a failed lookup ends the request without playback.
	 */
	private class GetCommonVideoIdCallback implements
			SccmsApiGetCommonVideoIdTask.ISccmsApiGetCommonVideoIdTaskListener {

		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.e(SUB_TAG, "GetCommonVideoIdCallback onError:");
			if(error != null)
				Logger.e(SUB_TAG, error.toString());
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, CommonVideoIDInfo info) {
			Logger.i(SUB_TAG, "GetCommonVideoIdCallback onSuccess:");
			if (info != null) {
				Logger.i(SUB_TAG, "result=" + info.toString());
				// These fields must be copied before prepareToPlay() or the asset lookup, since
				// both read them.
				mClipVideoId = info.mClipVideoId;
				mClipName = info.mClipName;
				mLiveId = info.mLiveId;
				mLiveName = info.mLiveName;
				mClipIndex = info.mClipIndex;
				
				// A channel, timeshift or catch-up, that still lacks a package id needs its assets
				// looked up first; everything else plays at once, and a null info plays nothing.
				if("1".equals(mMediaType) && TextUtils.isEmpty(mPackageId)
						&& mNeedToGetAssetsInfo){//时移且没有PackageId，需要针对此频道请求接口
					Logger.i(SUB_TAG, "\"1\".equals(mMediaType) && TextUtils.isEmpty(mPackageId)");
					ServerApiManager.i().APIGetAssetsInfoByVideoId(mLiveId, new SccmsApiGetAssetsInfoByVideoId());
				}else{
					prepareToPlay();
				}
			}
		}

	}
	
	/**
	 * Takes package and category ids from the channel's assets, then fetches that package's media
	 * assets info before playing; each onError only logs, so playback stops there.
	 */
	private final class SccmsApiGetAssetsInfoByVideoId
	implements SccmsApiGetAssetsInfoByVideoIdTask.ISccmsApiGetAssetsInfoByVideoIdTaskListener {
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(SUB_TAG, "SccmsApiGetAssetsInfoByVideoId.onError(), error:" + error.getHttpCode());
		}

		public void onSuccess(ServerApiTaskInfo task, MediaAssetsInfo info) {
			Logger.i(SUB_TAG, "SccmsApiGetAssetsInfoByVideoId.onSuccess:"+info.toString());
			
			mPackageId = info.package_id;
			mCategoryId = info.category_id;
			
			ServerApiManager.i().APIGetMediaAssetsInfo(mPackageId,
					new SccmsApiGetMediaAssetsInfoTask.ISccmsApiGetMediaAssetsInfoTaskListener() {
						@Override
						public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
							Logger.i(SUB_TAG, "addTaskOfCategoryMediaAsset.onError() error"+error);

						}
						@Override
						public void onSuccess(ServerApiTaskInfo task, MediaAssetsInfo result) {
							Logger.i(SUB_TAG, "addTaskOfCategoryMediaAsset.onSuccess() MediaAssetsInfo"+result);
							// The package info is stored in GlobalLogic before prepareToPlay()
							// starts the player.
							GlobalLogic.getInstance().setTimeshiftAssetsInfo(result);
							prepareToPlay();
						}
					});
		}
		
	}
}
