package com.dalnorix.media.player;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.UserRecommendItem;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.params.AddUserRecommendParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexListTask;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayV2Task;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MplayerVODView extends RelativeLayout {
	private ApiTaskControl apiTaskControl;
	private static final String TAG = MplayerVODView.class.getSimpleName();
	private Context context;
	private MplayerMenuView menuView;
	private MplayerSeekBar seekbar;
	private MplayerPlayStateView playState;
	private PlayerIntentParams pParams = null;
	private int posNoMovingTimes = 0;
	private int playStatusFlag = 0;
	private double minStepLen = 0;
	private int noOperationTimerForControlPannel = 0;
	private String playUrl = "";
	private boolean isErrorNoticeShowing = false;
	private int ottStreamIndex;
	private MediaPlayerCore mpCore = null;
	private boolean ottStreamHasSpeed = false;
	private int beginToNotifySeriesPlayPos = 0;
	private int beginToNotifyMediasConPlayPos = 0;
	private int endToNotifyMediasConPlayPos = 0;
	private boolean isCanShowMediasConPlay = true;
	private boolean isEnableJumpHeadAndTail = false;
	private int videoContentTail = -1;
	private boolean isBuffering = false;
	private boolean isStartToCheckBuffering = false;
	private CDNReportHelper.ProxyType proxyType;
	private int coupon_count = 0;
	private int asset_type = 2;
	private int duration = 0;
	private int lastPlayPos = 0;
	private int currentPlayPos = 0;
	private String lastMediaQuality = "";
	private int seekStartPos = 0;
	private boolean isDragged = false;
	private boolean changeMediaQuality = false;
	private boolean canReportCDNComplete = true;

	class LocationObserver extends GeneralUtils.LocationObserve {
		private String origUrl = "";

		public LocationObserver(Looper looper, String origUrl) {
			super(looper);
			this.origUrl = origUrl;
		}

		@Override
		public void getResult(Message msg) {
			// A location result is dropped while an error notice is up or the player core is gone.
			if (mpCore != null && (isErrorNoticeShowing() == false)) {
				String url = "";
				if (msg.obj != null && msg.obj instanceof String) {
					url = (String) msg.obj;
				}
				// Fall back to the original URL when the result carries no non-empty string.
				if (TextUtils.isEmpty(url)) {
					url = origUrl;
				}
				reportPlayQuality(10);

				ottStreamIndex = msg.arg1;
				ottStreamHasSpeed = false;
				// A positive stream index means playback goes through the OTT middleware, so CDN
				// reports use the OTT proxy type.
				if (ottStreamIndex > 0) {
					proxyType = CDNReportHelper.ProxyType.PT_OTT;
					Logger.d(TAG, "使用OTT中间件播放");
				}

				Logger.i(TAG, "开始设置播放串播放:" + url);
				mpCore.setVideoURI(url);
				mpCore.setVisibility(View.VISIBLE);
				// Buffering checks, the stalled-position counter and CDN completion reporting are
				// reset for each new URL.
				isStartToCheckBuffering = true;
				posNoMovingTimes = 0;
				canReportCDNComplete = true;
				ReportState.setStateStartTime(2);
				ReportState.setStateStartTime(7);
			}
		}
	}

	class MplayerSeekBarListener implements MplayerSeekBar.IMplayerSeekBarListener {

		@Override
		public void onUserPauseOrStart() {
			doPauseOrStartVideo();
		}

		@Override
		public void onUserSeekStart() {
			// Remember where the drag began, before currentPlayPos is overwritten at seek end.
			MplayerVODView.this.seekStartPos = MplayerVODView.this.currentPlayPos;
			ReportState.setStateStartTime(6);
			MplayerVODView.this.dismissAdView();
		}

		@Override
		public void onUserSeekEnd(long seekPos) {
			Logger.i(TAG, "onUserSeekEnd seekPos:" + seekPos + ", duration: " + duration);
			isDragged = true;
			if (seekPos <= 0) {
				seekPos = 0;
			}else if (seekPos >= duration - 10000 && seekPos < duration - 1000) {
				seekPos = duration - 10000;
			}else if(seekPos >= duration - 1000){
				seekPos = duration;
			}
			currentPlayPos = (int)seekPos;
			lastPlayPos = (int)seekPos;
			Logger.i(TAG, "onUserSeekEnd lastPlayPos:" + lastPlayPos);
			reportPlayerState(6);
			// A seek clamped to the very end skips seekTo and goes straight to completion,
			// clearing isDragged first.
			if (seekPos == duration) {
				isDragged = false;
				Logger.i(TAG, "MediaPlayerAdapter onUserSeekEnd 播放完成!");
				onPlayComplete();
			} else {
				ottStreamHasSpeed = false;
				mpCore.seekTo((int) seekPos);
				MplayerVODView.this.playStatusFlag = 1;
				isStartToCheckBuffering = true;

				isBuffering = true;
				ReportState.setStateStartTime(7);
				ReportState.setBufferCause(3);
				MplayerVODView.this.dismissAdView();
				MplayerVODView.this.noOperationTimerForControlPannel = 14;
				// Only a seek back before the point where the continuous-play notice starts lets
				// that notice show again; seeking forward past it keeps it hidden.
				if (MplayerVODView.this.currentPlayPos >= 0
						&& MplayerVODView.this.currentPlayPos < MplayerVODView.this.beginToNotifyMediasConPlayPos) {
					//seek到连播提示位置之前，允许再次显示媒资连播提示
					Logger.d(TAG, "seek end. 设置可以继续显示媒资间连播提示 currentPlayPos: " 
							+ currentPlayPos + ", beginToNotifyMediasConPlayPos: " + beginToNotifyMediasConPlayPos);
					isCanShowMediasConPlay = true;
				}
				Logger.d(TAG, "seek end. 设置打点互动消息可以继续显示");
				setVodMessageCanShow(true);
			}

		}

		@Override
		public long uiProgress2PlayProgress(int uiProgress) {
			long playProgress = (long)(uiProgress * minStepLen);
			return playProgress;
		}

		@Override
		public int playProgress2uiProgress(long playProgress) {
			// With no duration yet, the bar stays at 0 rather than dividing by zero.
			if (duration == 0) {
				return 0;
			}
			// playProgress is a long, so the product is computed in long before dividing. With max
			// 1000 and duration 600000, a position of 300000 maps to 500.
			int uiProgress = (int) (playProgress * seekbar.getMax() / duration);
			return uiProgress;
		}

		@Override
		public String getPosDiscribByPlayPos(long pos) {
			String posDiscrib = timeToHHMMSSShow((int) pos);
			return posDiscrib;
		}

		@Override
		public void onPlayToPreNode() {
			Logger.i(TAG, "onPlayToPreNode");
			doPauseVideo(false);
			if (isTryLook()) {
				//试看影片播放到试看节点，结束试看
				tryLookComplete();
			}
		}

		@Override
		public void notifyCurrentState(int state) {
			// -1 and 1 hide the state view and -2 shows it; any other state hides loading and
			// speed and is passed on as the display mode.
			if (state == -1) {
				playState.setVisibility(View.GONE);
			} else if (state == -2) {
				playState.setVisibility(View.VISIBLE);
			} else if (state == 1) {
				playState.setVisibility(View.GONE);
			} else {
				hideLoadingPage();
				hideSpeed();
				playState.setCurrentMode(state);
			}
		}

		@Override
		public String getCurrentProgramName(long pos) {
			String curProgramName = null;
			return curProgramName;
		}
	}

	class SccmsApiRequestVideoPlayV2TaskListener implements
			SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener {

		private boolean isAd = false;

		public SccmsApiRequestVideoPlayV2TaskListener(boolean isAd) {
			this.isAd = isAd;
		}

		@Override
		public void onError(ServerApiTaskInfo taskInfo,
				ServerApiCommonError error) {
			onRequestPlayError(taskInfo, error, isAd);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, PlayInfoV2 result) {
			onRequestPlaySuccess(taskInfo, result, isAd);
		}
	}


	class TokenDialogListener implements TokenDialog.TokenDialogListener {
		@Override
		public void onCancel(int errorType) {
			if (errorType == 20003) {
				// For error 20003, cancelling falls back to the previous quality when one is known
				// and differs from the current one; otherwise the player quits.
				if (!TextUtils.isEmpty(lastMediaQuality)
						&& !lastMediaQuality
						.equalsIgnoreCase(pParams.mediaQuality)) {
					changeMediaQuality(lastMediaQuality);
				} else {
					quitPlayer();
				}
			} else {
				quitPlayer();
			}
		}

		@Override
		public void onPositiveClick(int type) {
			// Only errors 20003 and 2009 report a purchase on confirm.
			if (type == 20003
					|| type == 2009) {
				reportBuy(false);
			}

		}
	}

	private class NewMenuItemOnClickListener implements MplayerMenuView.OnItemClickListener {

		@Override
		public void onItemClick(String setName, String setItemElement) {

			Logger.i(TAG, "menu onItemClick key: " + setName + ", value: " + setItemElement);

			if ("jump_head_tail".equalsIgnoreCase(setName)) {
				if ("on".equals(setItemElement)) {
					if (duration > 0 && videoContentTail > 0) {
						// With jump enabled, the notices key off the content tail: for a tail of
						// 2700000, the series notice starts at 2691000 and the continuous-play
						// notice runs from 2697000 to 2700000. The positions are left as they were
						// while duration or tail is unknown, but the flag and setting still
						// change.
						beginToNotifySeriesPlayPos = videoContentTail - 9 * 1000;
						endToNotifyMediasConPlayPos = videoContentTail;
						beginToNotifyMediasConPlayPos = endToNotifyMediasConPlayPos - 3 * 1000;
					}
					isEnableJumpHeadAndTail = true;
					GlobalLogic.getInstance().setJumpVideoContentHeadAndTail("enable");
					menuView.setItemState(1,"on");
				} else if ("off".equals(setItemElement)) {
					if (duration > 0) {// 当前VIDEO播放的TAIL是duration
						// With jump disabled, the same 9s and 3s offsets are measured from the
						// full duration.
						beginToNotifySeriesPlayPos = duration - 9 * 1000;
						endToNotifyMediasConPlayPos = duration;
						beginToNotifyMediasConPlayPos = endToNotifyMediasConPlayPos - 3 * 1000;
					}
					isEnableJumpHeadAndTail = false;
					GlobalLogic.getInstance().setJumpVideoContentHeadAndTail("disable");
					menuView.setItemState(1,"off");
				}
			} else if ("definition".equalsIgnoreCase(setName)) {
				ReportInfo.getInstance().updatePlaySrc("I6");
				changeMediaQuality(setItemElement);
				GlobalLogic.getInstance().setQuality(setItemElement);
				menuView.setItemState(4, setItemElement);
			} else if ("screen_ratio".equalsIgnoreCase(setName)) {
				if ("16v9".equals(setItemElement)) {
					mpCore.changeVideoLayoutTo16v9();
					GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
					menuView.setItemState(4, setItemElement);
				} else if ("4v3".equals(setItemElement)) {
					mpCore.changeVideoLayoutTo4v3();
					GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
					menuView.setItemState(4, setItemElement);
				} else if ("full".equals(setItemElement)) {
					mpCore.changeVideoLayoutToFullScreen();
					GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
					menuView.setItemState(4, setItemElement);
				} else if("default".equals(setItemElement)){
		    		mpCore.changeVideoLayoutToDefault();
					GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
					menuView.setItemState(4, setItemElement);
		    	} else if("235".equals(setItemElement)){
		    		mpCore.changeVideoLayoutTo2351();
		    		GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
		    		menuView.setItemState(4, setItemElement);
		    	}

			} else if ("recommend".equalsIgnoreCase(setName)) {
				// Any value other than "no" adds the recommendation; a failure is only logged.
				boolean isAdd = !"no".equals(setItemElement);
				if (isAdd) {
					AddUserRecommendParams para = new AddUserRecommendParams(
							pParams.nns_videoInfo.videoId,
							"0",
							pParams.nns_videoInfo.name,
							pParams.nns_videoInfo.packageId,
							pParams.nns_videoInfo.categoryId,
							"",
							""
					);
					ServerApiManager
							.i()
							.APIAddUserRecommendRecord(
									para,
									new ServerApiCallBack<ArrayList<UserRecommendItem>>() {
										@Override
										public void onSuccess(
												ServerApiTaskInfo taskInfo,
												ArrayList<UserRecommendItem> result) {
											Logger.i(TAG, "APIAddUserRecommendRecord onSucces!");
											showRcmdSuccessTipView();
										}

										@Override
										public void onError(
												ServerApiTaskInfo taskInfo,
												ServerApiCommonError error) {
											Logger.e(TAG, "APIAddUserRecommendRecord onError 用户推荐获取出错");
										}
									}
							);
				}
			} else if (!"like".equalsIgnoreCase(setName) && "interactive".equalsIgnoreCase(setName)) {
					Logger.d(TAG, "click interactive....");
					hideMenuView();
					showHistoryInteractiveMsgesWeb();
			}
		}
	}

	class FloatAdShowTimerTask implements Runnable {
		int showDuration;//视窗显示时长

		FloatAdShowTimerTask(int showDuration) {
			this.showDuration = showDuration;
		}

		@Override
		public void run() {
			// Message 16 is sent at once and 17 after showDuration seconds.
			if (mHandler != null) {
				mHandler.sendEmptyMessage(16);
				mHandler.sendEmptyMessageDelayed(17, showDuration * 1000);
			}
		}
	}

	private interface GetVideoEpisodeListener {
		void onSuccess();
	}

	/**
	 * 根据视频信息对视频剧集进行加载刷新{id,type}
	 */
	private void apiGetVideoInfo(final String id, final int type, final GetVideoEpisodeListener listener) {
		Logger.i(TAG, "getVideoInfo 获取媒资信息!");
		ServerApiManager.i().APIGetVideoInfoV2(id, type, new ServerApiCallBack<VideoInfo>() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
				Logger.i(TAG, "getVideoInfo 成功!");
				 // The fetched info replaces the current one only for video type 0. Try-look,
				 // coupon and asset-type fields are copied across so the new object does not drop
				 // them.
				 if (pParams.nns_videoInfo.videoType == 0) {
					String isTryLook = pParams.nns_videoInfo.is_trylook;
					boolean useCoupon = pParams.nns_videoInfo.is_useCoupon;
					int couponCount = pParams.nns_videoInfo.coupon_count;
					int asset_type = pParams.nns_videoInfo.asset_type;
					pParams.nns_videoInfo = result;
					pParams.nns_videoInfo.is_trylook = isTryLook;
					pParams.nns_videoInfo.is_useCoupon = useCoupon;
					pParams.nns_videoInfo.coupon_count = couponCount;
					pParams.nns_videoInfo.asset_type = asset_type;
					apiGetVideoIndexList(id, type, listener);
				}
			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				// A failed info request still goes on to load the episode list.
				Logger.i(TAG, "apiGetVideoInfo 获取出错!");
				apiGetVideoIndexList(id, type, listener);
			}
		});
	}

	/**
	 * 获取视频剧集列表
	 */
	private void apiGetVideoIndexList(final String id, final int type,
									  final GetVideoEpisodeListener listener) {
		Logger.i(TAG, "apiGetVideoInfo 获取剧集!");
		int taskId = ServerApiManager.i().APIGetVideoIndexList(id, type, 0, 10000, false,
				new SccmsApiGetVideoIndexListTask.ISccmsApiGetVideoIndexListTaskListener() {
					@Override
					public void onError(ServerApiTaskInfo taskInfo,
							ServerApiCommonError error) {
						// Responses from a request that is no longer the current one for this id
						// are ignored.
						if (!apiTaskControl.checkTaskValid(taskInfo.getTaskId(), id)) {
							Logger.e(TAG, "APIGetVideoIndexList invalid task:" + taskInfo.getTaskName());
							return;
						}
						Logger.i(TAG, "apiGetVideoIndexList 出错!");
						// An error still calls onSuccess, so the caller carries on with the data
						// it already has.
						if (listener != null) {
							listener.onSuccess();
						}
					}

					@Override
					public void onSuccess(ServerApiTaskInfo taskInfo, FilmListPageInfo result) {
						if (!apiTaskControl.checkTaskValid(taskInfo.getTaskId(), id)) {
							Logger.e(TAG, "APIGetVideoIndexList invalid task:" + taskInfo.getTaskName());
							return;
						}
						Logger.i(TAG, "apiGetVideoIndexList 成功!");
						List<VideoIndex> videoIndexList = result.getFilmInfo();
						if (videoIndexList != null && videoIndexList.size() > 0) {
							pParams.nns_mediaIndexList = result.getFilmInfo();
							pParams.indexOrder = result.getIndex_order();

							bindPlayInfo(pParams);
							List<VideoIndex> filmListIndexList = pParams.nns_mediaIndexList;
							int videoIndexListSize = filmListIndexList.size();
							VideoIndex videoIndex = null;
							// The episode whose index matches nns_index supplies the index id,
							// preview type and subtitle. This must run before getAllMediaQuality,
							// which looks up the current episode by that id.
							for (int i = 0; i < videoIndexListSize; i++) {
								videoIndex = filmListIndexList.get(i);
								if (pParams.nns_index == videoIndex.index) {
									pParams.nns_video_index_id = videoIndex.id;
									pParams.nns_video_preview_type = videoIndex.preview_type;
									pParams.subfix_title = videoIndex.name;
									break;
								}
							}
						}
						String quality = GlobalLogic.getInstance().getQuality();
						List<String> typeList = getAllMediaQuality();
						// The saved quality is kept if the current episode offers it; otherwise
						// the first offered type is used. If nothing is offered, the saved quality
						// stays.
						if (!typeList.contains(quality.toLowerCase(Locale.CHINA)) && typeList.size() > 0) {
							quality = typeList.get(0);
						}
						pParams.mediaQuality = quality;

						if (listener != null) {
							listener.onSuccess();
						}
					}
				});
				// 过滤非当前任务的多次请求
				apiTaskControl.addTaskLabel(taskId, "APIGetVideoIndexList", id);
	}

	/**
	 * Matches on nns_video_index_id; returns null when there is no list or no match.
	 */
	private VideoIndex getCurVideoIndex() {
		VideoIndex videoIndex = null;
		if (pParams != null && pParams.nns_mediaIndexList != null) {
			for (VideoIndex index : pParams.nns_mediaIndexList) {
				if (index != null && TextUtils.equals(
						pParams.nns_video_index_id, index.id)) {
					videoIndex = index;
					break;
				}
			}
		}

		return videoIndex;
	}

	/**
	 * 获取所有清晰度
	 */
	private List<String> getAllMediaQuality() {
		VideoIndex videoIndex = getCurVideoIndex();
		List<String> typeList = new ArrayList<String>();
		if (videoIndex != null && videoIndex.mediaInfo != null
				&& videoIndex.mediaInfo.size() > 0) {
			for (MediaInfo mediaInfo : videoIndex.mediaInfo) {
				if (mediaInfo != null) {
					String type = mediaInfo.type;
					if (!TextUtils.isEmpty(type)) {
						typeList.add(type.toLowerCase(Locale.CHINA));
					}
				}
			}
		}
		return typeList;
	}

	private boolean isDetailPage() {
		return context != null && (context instanceof DetailPageActivity);
	}
}
