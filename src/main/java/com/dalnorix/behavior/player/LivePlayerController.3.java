package com.dalnorix.behavior.player;

import android.os.Bundle;
import android.text.TextUtils;
import com.dalnorix.barrage.LiveBarrage.util.BarrageControlHelper;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.LiveConfigViewHelper;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.media.player.MplayerAdPlayerViewV2;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.CarouselPlayUrlTask;
import com.dalnorix.refactor.player.impl.XulCarouselPlayer;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import com.dalnorix.xulapp.utils.XulExecutable;
import com.yf.p2p.YfP2p;
import com.yf.p2p.YfP2pException;

public class LivePlayerController extends BasePlayerController {
	public static final String TAG = LivePlayerController.class.getSimpleName();

	private BarrageControlHelper barrageControlHelper;
	private XulDataService cancelDataService;
	private CarouselPlayUrlTask carouselPlayUrlTask;
	private RemoveAbleRunnable delayAuthPlay;
	private RemoveAbleRunnable delayChangeIcon;
	private RemoveAbleRunnable delayFetchBarrage;
	protected String jumpSource;
	private LiveConfigViewHelper liveConfigViewHelper;
	private MplayerAdPlayerViewV2 playAdView;
	private XulDataNode playBillList;
	private XulDataNode roomInfo;
	private XulDataNode xulDataNode;
	private String playChannelId;
	private String playCategoryId;
	private String playChannelType;
	private String playCameraId;
	private String lastPlayCameraId;
	private String mgtvAssetId;
	private String playUrl;
	private DataModelUtils.MgtvMediaId fromMediaId;
	private String fromCategoryId;
	private boolean fromMgtv;
	private MplayerAdPlayerViewV2.AdPlayerListener adPlayerListener;

	@Override
	public void stop() {
		Logger.i(TAG, "stop...");

		isfinished = true;

		roomInfo = null;

		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}
		if (barrageControlHelper != null) {
			barrageControlHelper.stop();
		}

		super.stop();

		stopPlay();

		// 清理定时任务.
		if (delayAuthPlay != null) {
			delayAuthPlay.cancel();
			delayAuthPlay = null;
		}
	}

	@Override
	public void pause() {
		onPlayStopEvent();
		programStopped();

		isfinished = true;
		autoPlay = false;
		_mp.getUiSwitcher().isMenuInit = false;
		// 清理定时任务.
		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}

		if (barrageControlHelper != null) {
			barrageControlHelper.pause();
		}

		super.pause();

		// Last page and play source are saved only when the player is suspended, not on every
		// pause.
		if (isSuspended()) {
			updateLastPage();
			updatePlaySrc();
		}

		PlayerUiSwitcher uiSwitcher = _mp.getUiSwitcher();
		if (uiSwitcher instanceof LivePlayerUiSwitcher) {
			((LivePlayerUiSwitcher) _mp.getUiSwitcher()).pause();
		}

		// Only "activity_live" channels remember the camera, so it can be restored when playback
		// resumes.
		if ("activity_live".equals(playChannelType)) {
			lastPlayCameraId = playCameraId;
		}

		// The current channel is saved as the roll channel on every pause; the camera id is added
		// only for activity channels.
		XulDataNode node = XulDataNode.obtainDataNode("item");
		node.appendChild("channelId", playChannelId);
		node.appendChild("categoryId", playCategoryId);
		if (RollDataHelper.isActivity(playChannelType)) {
			node.appendChild("cameraId", playCameraId);
		}

		Logger.i(TAG, "setRollChannel to:" + playChannelId + "," + playCategoryId);
		RollDataHelper.setRollChannel(node);
	}

	@Override
	public void resume() {
		isfinished = false;
		super.resume();

		if (barrageControlHelper != null) {
			barrageControlHelper.resume();
		}
	}

	@Override
	public void destroy() {
		// Marked finished first, which makes the checkValid() guards in pending callbacks skip
		// their work.
		isfinished = true;
		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}
		if (delayChangeIcon != null) {
			delayChangeIcon.cancel();
			delayChangeIcon = null;
		}

		if (barrageControlHelper != null) {
			barrageControlHelper.destroy();
			barrageControlHelper = null;
		}

		if (carouselPlayUrlTask != null) {
			carouselPlayUrlTask.cancel();
		}

		if (liveConfigViewHelper != null) {
			liveConfigViewHelper.destroy();
		}
		// P2P is paused only while a media player is still present, because isUseP2P returns false
		// without one.
		pauseP2p();
		super.destroy();
	}

	/**
	 * Negative positions are clamped to 0 before seeking; nothing is sent when there is no media
	 * player.
	 */
	private void seek(long pos) {
		Logger.i(TAG, "seek to:" + pos);
		if (pos < 0)
			pos = 0;
		XulMediaPlayer mediaPlayer = _mp.getMediaPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public void stopPlay() {
		if (playAdView != null) {
			playAdView.terminate();
		}

		onPlayStopEvent();
		XulMediaPlayer mediaPlayer = _mp.getMediaPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		// Stopping always records a history entry for the current channel and category through
		// playEvent(0).
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
			String.format("[停止播放，添加播放记录] playChannelId: %s, playCategoryId: %s", playChannelId, playCategoryId));
		playEvent(0);

		stopBufferCheck();

		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}
		if (barrageControlHelper != null) {
			barrageControlHelper.stop();
		}
		((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showBarrageTip(false);
	}

	@Override
	public boolean doTogglePlayPause() {
		return super.doTogglePlayPause();

	}


	private void pauseP2p() {
		if (isUseP2P()) {
			try {
				YfP2p.getInstance().pauseP2pTask();
			} catch (YfP2pException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
	}

	private void setP2PVideoDuration() {
		if (isUseP2P()) {
			try {
				// The end time is divided by 1000 and cast to int before it is handed to P2P, e.g.
				// 7200000 becomes 7200; failures are only logged.
				YfP2p.getInstance().setVideoDuration(playUrl, (int)(getMediaEndTime() / 1000L));
			} catch (YfP2pException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Returns false when there is no media player. Any player that is present must be an
	 * XulCarouselPlayer, or the cast throws.
	 */
	private boolean isUseP2P() {
		XulMediaPlayer player = _mp.getMediaPlayer();
		return player != null ? ((XulCarouselPlayer) player).isUseP2P() : false;
	}

	/**
	 * Only events -1 and 0 add a history entry; every other value does nothing.
	 */
	private void playEvent(int event) {
		if (-1 == event || event == 0) {
			addHistory(playChannelId, playCategoryId);
		}
	}

	@Override
	protected long getCurrentPlayPos() {
		return super.getCurrentPlayPos();
	}

	@Override
	public boolean onBuffering(XulMediaPlayer xmp, boolean isBegin, float percent) {
		return super.onBuffering(xmp, isBegin, percent);
	}

	/**
	 * Created lazily on first call and reused afterwards.
	 */
	public XulDataService xulGetCancelDataService() {
		if (cancelDataService == null) {
			cancelDataService = XulDataService.obtainDataService();
		}
		return cancelDataService;
	}


	/**
	 * Treats empty, "null" in any letter case, and "0" as missing ids, so an activity id of "0"
	 * takes the no-play branch in firstPlay.
	 */
	private boolean isNull(String value) {
		return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value) || "0".equals(value);
	}

	/**
	 * The boot tip is shown at most once, because the global flag is set right after it is
	 * displayed.
	 */
	public void checkShowBootView() {
		if (_mp.getUiSwitcher() != null) {
			// 显示开机提示
			if (!GlobalProperty.isBootTipShown()) {
				if (_mp.getUiSwitcher() != null) {
					_mp.getUiSwitcher().showBootTips(true);
					GlobalProperty.setBootTipShown(true);
					AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "显示开机提示");
				}
			}
		}
	}

	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		curPageInfo.setArea("IA");
		jumpSource = bundle.getString("from");
		checkShowBootView();
		refreshChannelNavigation();
		showLoadingView(true);
		loadHistory();
		String mediaId = bundle.getString("mediaId");
		barrageControlHelper = new BarrageControlHelper(_mp);
		liveConfigViewHelper = new LiveConfigViewHelper(_mp);

		fromMediaId = DataModelUtils.parseMgtvMediaId(mediaId);
		fromCategoryId = bundle.getString("categoryId");
		// Only the exact string "true" counts; anything else, including null, gives false.
		fromMgtv = "true".equals(bundle.getString("fromMgtv"));
		Logger.i(TAG, "init id: " + fromMediaId + ", fromCategoryId:" + fromCategoryId);
		playAdView = (MplayerAdPlayerViewV2) _mp.getAdPlayer();
		if (playAdView != null) {
			playAdView.setAdPlayerListener(adPlayerListener);
		}
		// Playback starts by itself only when entering from "from_start" or "from_main_channel".
		autoPlay = "from_start".equals(jumpSource) || "from_main_channel".equals(jumpSource);
	}

	private boolean fromMainPage() {
		return "from_main_channel".equals(jumpSource);
	}

	public void onKeyBack() {
		if (fromMainPage()) {
			clearEventCollectors();
		}
	}

	/**
	 * Without a stored asset id it is fetched first. firstPlay runs on both success and error, so
	 * playback is tried either way.
	 */
	@Override
	public void start() {
		String bussId = ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id");
		if (TextUtils.isEmpty(bussId)) {
			getLiveBuss();
		} else {
			firstPlay();
		}
	}

	private void getLiveBuss() {
		Logger.i(TAG, "getLiveBuss.");
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[获取LiveBuss]");
		getDataService()
				.query(TestProvider.DP_CATALOGS)
				.where("category").is("get-buss-id")
				.exec(new DataCollectCallback() {
					@Override
					public void onResult(XulDataService.Clause clause, int result, XulDataNode data) {
						super.onResult(clause, result, data);
						if (checkValid()) {
							Logger.i(TAG, "getLiveBuss ok.");
							AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[获取LiveBuss成功]");
							firstPlay();
						}
					}

					@Override
					public void onError(XulDataService.Clause clause, int errorCode) {
						super.onError(clause, errorCode);
						if (checkValid()) {
							Logger.i(TAG, "getLiveBuss error.");
							ApiCollectInfo apiCollectInfo1 = getApiCollectInfo();
							apiCollectInfo1.appendErrorMsg("api_name = " + apiCollectInfo1.apiName + ":onError ");
							apiCollectInfo1.appendErrorMsg(getErrMessage("获取LiveBuss失败"));
							checkDataError(apiCollectInfo1.errorCode, apiCollectInfo1);
							AppTraceLogger.logPlayerOnError("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode), "获取LiveBuss失败", getApiCollectInfo().errorMsg);
							firstPlay();
						}
					}
				});
	}

	private void firstPlay() {
		Logger.i(TAG, "firstPlay.");
		// This reads the stored asset id again, so it picks up the value the getLiveBuss query may
		// have just stored.
		mgtvAssetId = DataModelUtils.buildCategoryId(ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id"), "1000", "live");
		// fromMediaId comes from init and must not be null here. Activity entry uses mainAssetId
		// as the activity and subAssetId as its channel, while channel entry uses subAssetId as
		// the channel.
		if ("live_activity".equals(fromMediaId.mainAssetType)) {
			// 外部进入直接播放活动
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部进入播放活动] fromMediaId: %s,fromCategoryId:%s", fromMediaId, fromCategoryId));
			if (!isNull(fromMediaId.mainAssetId)) { // 如果活动id有效
				playChannelId = DataModelUtils.buildMediaId(fromMediaId.mainAssetId, "1");
				if (!TextUtils.isEmpty(fromCategoryId)) {
					playCategoryId = fromCategoryId;
				}
				AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[开始获取活动信息（包括活动的多个频道)]");
				startActivityPlay(fromMediaId.mainAssetId, fromMediaId.subAssetId);
			} else {
				// An activity entry without a valid id plays nothing; it only hides the loading
				// view.
				showLoadingView(false);
			}
		} else if ("live_channel".equals(fromMediaId.mainAssetType)) {
			// 外部直接定位到单个频道
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部进入定位到单个频道] fromMediaId: %s", fromMediaId));
			playChannelId = DataModelUtils.buildMediaId(fromMediaId.subAssetId, "1");
			if (!TextUtils.isEmpty(fromCategoryId)) {
				playCategoryId = fromCategoryId;
			}
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[开始获取外部定位单个频道信息]");
			startChannelPlay();
		} else { // 非外部进入
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[非外部进入播放]");
			getHistoryPlay();
		}
	}

	private void startActivityPlay(final String activityId, String channelId) {
		if (TextUtils.isEmpty(activityId)) {
			reportLoadPageInfo("", "");
		} else {
			// The final step is scheduled before fetchActivity adds its queries, and exec() then
			// runs them, so fetchDataAndPlay comes after the activity data is requested.
			XulQueryScheduler xds = XulQueryScheduler.create();
			xds.schedule(new XulExecutable() {
				@Override
				public boolean exec(XulDataService.Clause clause) {
					Logger.i(TAG, "startActivityPlay ok, start fetchCategory in.");
					AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
							String.format("[外部进入播放的活动信息获取成功，开始获取整个频道分类和频道列表] mgtvAssetId：%s, playCategoryId:%s",
									mgtvAssetId, playCategoryId));
					fetchDataAndPlay();
					return false;
				}

			}, 2);
			fetchActivity(activityId, channelId, xds);
			xds.exec();
		}
	}

	/**
	 * Same flow as startActivityPlay, but the channel info is fetched and no activity.
	 */
	private void startChannelPlay() {
		XulQueryScheduler xds = XulQueryScheduler.create();
		xds.schedule(new XulExecutable() {
			@Override
			public boolean exec(XulDataService.Clause clause) {
				Logger.i(TAG, "startChannelPlay ok, start fetchCategory in.");
				AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
						String.format("[外部定位单个频道信息获取成功，开始获取整个频道分类和频道列表] mgtvAssetId：%s", mgtvAssetId));
				fetchDataAndPlay();
				return false;
			}

		}, 0);
		fetchChannelInfo(xds);
		xds.exec();
	}

	// 从分类数据中挑出所有直播类型的频道，组成直播节目单节点
	private XulDataNode buildLiveChannelsNode() {
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[开始构建直播频道节目单数据]");
		// Returns null when no category data is loaded yet. Otherwise the result holds only live
		// channels, so it can be an empty "channels" node.
		if (xulDataNode == null) {
			return null;
		}
		XulDataNode liveBill = XulDataNode.obtainDataNode("channels");
		for (XulDataNode category = xulDataNode.getFirstChild(); category != null; category = category.getNext()) {
			String id = category.getChildNodeValue("id");
			// Categories without an id are skipped. Every other category must have a "channels"
			// child, or the loop throws.
			if (TextUtils.isEmpty(id)) {
				continue;
			}
			XulDataNode channels = category.getChildNode("channels");
			for (XulDataNode channel = channels.getFirstChild(); channel != null; channel = channel.getNext()) {
				if (!isLive(channel.getChildNodeValue("type"))) {
					continue;
				}
				XulDataNode billChild = XulDataNode.obtainDataNode("item");
				billChild.appendChild("id", channel.getChildNodeValue("id"));
				billChild.appendChild("name", channel.getChildNodeValue("name"));
				billChild.appendChild("poster", channel.getChildNodeValue("poster"));
				billChild.appendChild("payicon", channel.getChildNodeValue("payicon"));
				billChild.appendChild("beginTime", channel.getChildNodeValue("beginTime"));
				billChild.appendChild("endTime", channel.getChildNodeValue("endTime"));
				billChild.appendChild("part_id", channel.getChildNodeValue("part_id"));
				billChild.appendChild("type", channel.getChildNodeValue("type"));
				// Every copied channel is marked live, because non-live channels were skipped
				// above.
				billChild.appendChild("isLive", "1");
				liveBill.appendChild(billChild);
			}
		}
		return liveBill;
	}

	private void getPlaybill(String channelId) {
		Logger.i(TAG, "getPlaybill:" + channelId);
		// The empty check uses the argument, but the query filters on the field playChannelId.
		if (TextUtils.isEmpty(channelId)) {
			return;
		}

		getDataService()
				.query(TestProvider.DP_CATALOGS)
				.where("category").is("@playbilllist")
				.where("media-id").is(playChannelId)
				.where("category-id").is(mgtvAssetId)
				.exec(new DataCollectCallback() {
					@Override
					public void onResult(XulDataService.Clause clause, int result, XulDataNode data) {
						ApiCollectInfo apiCollectInfo = getApiCollectInfo();
						super.onResult(clause, result, data);
						if (checkValid()) {
							AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[获取轮播节目单信息成功]"));
							Logger.i(TAG, "getPlaybill data:" + data);
							if (data != null) {
								// A bill with the same day as the current one is not rebound, so a
								// repeated fetch does not sync the view again.
								if (!isSamePlayBill(data, playBillList)) {
									playBillList = data;
									AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[获取轮播节目单信息成功，开始绑定节目单] playBillList: %s", playBillList));
									syncPlayBill(data);
								} else {
									Logger.i(TAG, "same playBill data:" + data);
								}
							} else {
								// An empty reply clears the stored bill, so the next non-empty
								// result is always synced.
								playBillList = null;
								clause.setError(6);
								apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + "  ");
								apiCollectInfo.appendErrorMsg(getErrMessage("获取轮播节目单接口返回为空"));
								reportApiErrorInfo(ReportHelper.filterNetError("2010204"), apiCollectInfo, buildPlayInfo());
								AppTraceLogger.logPlayerOnError("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode), "获取轮播节目单接口返回为空", getApiCollectInfo().errorMsg);
							}
						}
					}

					@Override
					public void onError(XulDataService.Clause clause, int errorCode) {
						ApiCollectInfo apiCollectInfo = getApiCollectInfo();
						apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + ":onError ");
						apiCollectInfo.appendErrorMsg(getErrMessage("获取轮播节目单接口出错"));
						reportApiErrorInfo(ReportHelper.filterNetError("2010204"), apiCollectInfo, buildPlayInfo());
						AppTraceLogger.logPlayerOnError("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode), "获取轮播节目单接口出错", getApiCollectInfo().errorMsg);
						super.onError(clause, errorCode);
					}
				});
	}

	/**
	 * Only the "day" attribute of each last child is compared. A null node, a missing last child
	 * or an empty day gives false, so the first fetch always counts as a change.
	 */
	private boolean isSamePlayBill(XulDataNode node1, XulDataNode node2) {
		if (node1 == null || node2 == null) {
			return false;
		}
		XulDataNode tmp1 = node1.getLastChild();
		XulDataNode tmp2 = node2.getLastChild();
		if (tmp1 != null && tmp2 != null) {
			String day1 = tmp1.getAttributeValue("day");
			if (!TextUtils.isEmpty(day1)) {
				return day1.equals(tmp2.getAttributeValue("day"));
			}
		}
		return false;
	}

}
