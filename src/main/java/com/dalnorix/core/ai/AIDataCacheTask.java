/*
 * Predicts which screen the user is about to open and warms the server data cache for it before
 * the click. UI code reports focus, click and page events through filterXULAction or
 * filterJavaAction, and these are mapped to one pending action code plus its parameters (video,
 * media asset, category, page, actor or special id), stamped with a due time a few hundred
 * milliseconds ahead. A background thread started by init polls every 10 ms. Once the due time
 * passes it runs the matching do* method, which issues ServerApiManager requests and passes each
 * returned task id to reInitTask. The instance monitor guards the pending action and its
 * parameters, and a newer focus event replaces an older one that is not yet due. Public helpers
 * read and parse cached responses, and checkDoGC may call System.gc() shortly after a page event
 * when the heap is nearly full.
 */
package com.dalnorix.core.ai;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalnorix.core.domain.ActorStarInfoList;
import com.dalnorix.core.domain.AssetsInfo;
import com.dalnorix.core.domain.CategoryPosterList;
import com.dalnorix.core.domain.ChannelInfoV2;
import com.dalnorix.core.domain.FAQStruct;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.HotWordList;
import com.dalnorix.core.domain.LabelStarList;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.PlayBillRecommendStrut;
import com.dalnorix.core.domain.SearchActorStarList;
import com.dalnorix.core.domain.Skin;
import com.dalnorix.core.domain.SpecialTopicPkgCntLstInfo;
import com.dalnorix.core.domain.SpecialTopicPutInfo;
import com.dalnorix.core.domain.StarInfoCollect;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.parser.json.GetFilmInfoV2SAXParserJson;
import com.dalnorix.core.parser.json.GetRelevantFilmsSAXParserJson;
import com.dalnorix.core.parser.sax.GetStarCollectDataSAXParser;
import com.dalnorix.core.parser.sax.GetVideoIndexListSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.xul.XULResPrefetchManager;
import com.dalnorix.sccms.api.SccmsApiGetActorStarInfoTask;
import com.dalnorix.sccms.api.SccmsApiGetAssetsByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetCategoryAndVideoListTask;
import com.dalnorix.sccms.api.SccmsApiGetChannelListV2Task;
import com.dalnorix.sccms.api.SccmsApiGetFAQListTask;
import com.dalnorix.sccms.api.SccmsApiGetHotActorStarListTask;
import com.dalnorix.sccms.api.SccmsApiGetHotWordsTask;
import com.dalnorix.sccms.api.SccmsApiGetLabelStarListTask;
import com.dalnorix.sccms.api.SccmsApiGetMediaAssetsBindLabelTask;
import com.dalnorix.sccms.api.SccmsApiGetMediaAssetsInfoTask;
import com.dalnorix.sccms.api.SccmsApiGetRelevantFilmsTask;
import com.dalnorix.sccms.api.SccmsApiGetReplayRecommendDataTask;
import com.dalnorix.sccms.api.SccmsApiGetSkinTask;
import com.dalnorix.sccms.api.SccmsApiGetSpecialTopicPkgContentLstTask;
import com.dalnorix.sccms.api.SccmsApiGetSpecialTopicPutTask;
import com.dalnorix.sccms.api.SccmsApiGetStarCollectDataTask;
import com.dalnorix.sccms.api.SccmsApiGetStaticCategoryItemListTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexListTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoInfoV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoListTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.xul.XulDataNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide instance through i(). init must be called before recorded actions are
 * ever executed, because it starts the polling thread. setAiLevel must be given a non-zero level,
 * because at AI_LEVEL_NULL the filter entry points return at once and runUATask drops any pending
 * action.
 */
public class AIDataCacheTask {

	private static final String TAG = "AIDataCacheTask";

	/**
	 * Compared against aiLevel: AI_LEVEL_NULL turns prediction off, and doOpenPlayer and
	 * doOpenVideoDetail return unless the level is at least 2.
	 */
	public static final int AI_LEVEL_NULL = 0;
	public static final int AI_LEVEL1 = 1;
	public static final int AI_LEVEL2 = 2;
	public static final int AI_LEVEL3 = 3;
	public static final int AI_LEVEL4 = 4;

	/**
	 * Only the numeric order of these codes matters here, since workMode is tested with >=. For
	 * example 440108 takes the WORK_MODE_MGTV_OTT_4_8 branch, 440104 takes the 4_4 branch, and
	 * both 400100 and 400210 are below 440104, so they take the fallback paths.
	 */
	public static final int WORK_MODE_MGTV_OTT_4_0 = 400100;
	public static final int WORK_MODE_MGTV_OTT_4_4 = 440104;
	public static final int WORK_MODE_MGTV_OTT_4_8 = 440108;
	public static final int WORK_MODE_MGTV_OPERATOR_4_0 = 400210;

	/**
	 * Action codes stored in uaAction by filterImplFocus and dispatched by the switch in
	 * runUATask; UA_ACTION_NULL means nothing is pending.
	 */
	private static final int UA_ACTION_NULL = 0;
	private static final int UA_OPEN_VIDEO_DETAIL = 1;
	private static final int UA_OPEN_MAIN_MEDIA_ASSET = 2;
	private static final int UA_OPEN_SEARCH_PAGE = 3;
	private static final int UA_OPEN_MAIN_STAR = 5;
	private static final int UA_OPEN_ONE_STAR = 6;
	private static final int UA_OPEN_MAIN_TSTV = 7;
	private static final int UA_OPEN_SKIN = 8;
	private static final int UA_OPEN_FAQ = 9;
	private static final int UA_OPEN_MAIN_BIG_SLICE_FIRST_LOOK = 10;
	private static final int UA_OPEN_MAIN_SPECIAL = 11;
	private static final int UA_OPEN_MAIN_LIVE_SHOW = 12;
	private static final int UA_OPEN_MAIN_PLAYBILL = 13;
	private static final int UA_OPEN_MAIN_MEDIA_ASSET_CATEGORY = 14;
	private static final int UA_LOAD_MEDIA_ASSET_LIST = 15;
	private static final int UA_OPEN_MAIN_MEDIA_ASSET_FILTER = 16;
	private static final int UA_OPEN_PLAYER = 17;

	/**
	 * Delay between a focus event and running its prefetch. The long wait is used for video detail
	 * and single-star actions, the short one for most others, and the main media asset action uses
	 * a literal 200 ms.
	 */
	private static final long UA_WAIT_LONG_TIME_MS = 350;
	private static final long UA_WAIT_SHORT_TIME_MS = 300;

	/**
	 * Created lazily by i() and kept for the life of the process.
	 */
	private static AIDataCacheTask aiDataCacheTask = null;

	private Context appContext = null;
	private Thread aiThread = null;
	/**
	 * Written by unInit on the caller's thread and read by the polling loop on aiThread, so it is
	 * volatile to make the loop see the change.
	 */
	private volatile boolean exitFlag = false;
	/**
	 * Default used until init supplies the real mode; it decides which request type the media
	 * asset methods build.
	 */
	private int workMode = WORK_MODE_MGTV_OTT_4_4;
	private int aiLevel = AI_LEVEL_NULL;
	/**
	 * Set by mainUIReady and read by checkRunTaskAfterMainUI. The second flag makes
	 * doTaskAfterMainUIReady run at most once.
	 */
	boolean isMainUIReady = false;
	boolean isTaskAfterMainUIOK = false;
	/**
	 * Starts at construction time, so checkDoGC cannot trigger a collection within the first 3
	 * seconds.
	 */
	private long lastGCTimeMs = System.currentTimeMillis();

	private String pageEventXULPageId;
	/**
	 * Name and time of the latest page event or render-ready report; pageEventTimeMS opens the
	 * window that checkDoGC tests.
	 */
	private String pageEvent = "";
	private long pageEventTimeMS = 0;

	public AIDataCacheTask() {
	}

	/**
	 * Creates the instance on first use and returns the same object on every later call.
	 */
	public static AIDataCacheTask i() {
		if (aiDataCacheTask == null) {
			Logger.i(TAG, "AIDataCacheTask First Create");
			aiDataCacheTask = new AIDataCacheTask();
		}
		return aiDataCacheTask;
	}

	/**
	 * Lets callers test for the instance without creating it as a side effect of i().
	 */
	public static boolean isInstanced() {
		return aiDataCacheTask != null;
	}

	/**
	 * Body of aiThread: repeats until exitFlag is set and touches the outer instance's state
	 * directly.
	 */
	class aiRunnable implements Runnable {
		public aiRunnable() {
		}

		@Override
		public void run() {
			Logger.i(TAG, "aiRunnable thread:" + Thread.currentThread().getName());

			long lastMs = System.currentTimeMillis();
			// Each pass runs any pending action that is due, checks for a GC, logs counters at
			// most every 30 s, then sleeps about 10 ms.
			while (!exitFlag) {
				runUATask();
				checkDoGC();

				// The second test also handles the clock moving backwards. With lastMs 100000 and
				// a current time of 60000, 60000 + 30000 < 100000 holds, so the counters are
				// logged and lastMs is reset instead of waiting for the clock to catch up.
				if (System.currentTimeMillis() > lastMs + 30 * 1000 || System.currentTimeMillis() + 30 * 1000 < lastMs) {
					lastMs = System.currentTimeMillis();
					Logger.i(TAG, "stat ua focus_count:" + uaActionFocusCount + ", prediction_count:" + uaActionPredicttionCount + ", do_count:" + uaActionDoCount);
				}
				try {
					// A short sleep keeps the loop from spinning while still reacting within about
					// 10 ms of the due time.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * One-shot hook: once isMainUIReady is true it sets isTaskAfterMainUIOK first, so
		 * doTaskAfterMainUIReady is not run again on later passes.
		 */
		private void checkRunTaskAfterMainUI() {
			if (isTaskAfterMainUIOK) {
				return;
			}
			if (isMainUIReady) {
				isTaskAfterMainUIOK = true;
				doTaskAfterMainUIReady();
			}
		}

		/**
		 * Holds the instance monitor for the whole check and dispatch, the same lock taken by
		 * filterImplFocus and uaClear. A focus event arriving while a do* method is issuing
		 * requests waits until that method returns.
		 */
		private void runUATask() {
			synchronized (AIDataCacheTask.this) {
			if (uaAction == UA_ACTION_NULL) {
				return;
			}
			// If prediction was turned off after an action was recorded, the pending action is
			// discarded rather than left waiting.
			if (aiLevel == AI_LEVEL_NULL) {
				uaAction = UA_ACTION_NULL;
				return;
			}
			// Debounce: a detail focus at t=1000 is due at 1350, and every poll before 1350
			// returns here. If another focus arrives at 1200, it overwrites uaAction and the due
			// time, so only the last focus in a burst is acted on.
			if (System.currentTimeMillis() < uaExpectDoTimeMs) {
				return;
			}

			switch (uaAction) {
				case UA_OPEN_VIDEO_DETAIL:
					uaActionDoCount++;
					doOpenVideoDetail();
					break;
				case UA_OPEN_MAIN_MEDIA_ASSET:
					uaActionDoCount++;
					doOpenMainMediaAsset();
					break;
				case UA_OPEN_SEARCH_PAGE:
					uaActionDoCount++;
					doOpenSearchPage();
					break;
				case UA_OPEN_MAIN_STAR:
					uaActionDoCount++;
					doOpenMainStar();
					break;
				case UA_OPEN_ONE_STAR:
					uaActionDoCount++;
					doOpenOneStar();
					break;
				case UA_OPEN_MAIN_TSTV:
					uaActionDoCount++;
					doOpenMainTstv();
					break;

				case UA_OPEN_SKIN:
					uaActionDoCount++;
					doOpenSkin();
					break;
				case UA_OPEN_FAQ:
					uaActionDoCount++;
					doOpenFaq();
					break;

				case UA_OPEN_MAIN_BIG_SLICE_FIRST_LOOK:
					uaActionDoCount++;
					doOpenMainBigSliceFirstLook();
					break;
				case UA_OPEN_MAIN_SPECIAL:
					uaActionDoCount++;
					doOpenMainSpecial();
					break;
				case UA_OPEN_MAIN_LIVE_SHOW:
					uaActionDoCount++;
					doOpenMainLiveShow();
					break;
				case UA_OPEN_MAIN_PLAYBILL:
					uaActionDoCount++;
					doOpenMainPlayBill();
					break;
				case UA_OPEN_MAIN_MEDIA_ASSET_CATEGORY:
					uaActionDoCount++;
					doOpenMainMediaAssetCategory();
					break;
				case UA_LOAD_MEDIA_ASSET_LIST:
					uaActionDoCount++;
					doLoadMediaAssetList();
					break;
				case UA_OPEN_MAIN_MEDIA_ASSET_FILTER:
					uaActionDoCount++;
					doOpenMainMediaAssetFilter();
					break;
				case UA_OPEN_PLAYER:
					uaActionDoCount++;
					doOpenPlayer();
					break;

				case UA_ACTION_NULL:
				default:
					break;
			}

			// Cleared after dispatch, so each recorded action runs at most once even though the
			// loop keeps polling.
			uaAction = UA_ACTION_NULL;
			}
		}
	}

	/**
	 * Stores the context and mode and starts a new polling thread; each call starts another
	 * thread.
	 */
	public void init(Context context, int workmode) {
		Logger.i(TAG, "init:" + context.toString() + "workMode:" + workmode);
		appContext = context;
		workMode = workmode;

		aiThread = new Thread(new aiRunnable());
		aiThread.start();
	}

	/**
	 * Only sets the flag: the thread exits after finishing its current pass and is not joined
	 * here.
	 */
	public void unInit() {
		exitFlag = true;
	}

	/**
	 * Takes effect on the next filter call or poll; AI_LEVEL_NULL stops both recording and
	 * execution.
	 */
	public void setAiLevel(int l) {
		Logger.i(TAG, "setAiLevel aiLevel:" + l);
		aiLevel = l;
	}

	/**
	 * Only logs; no state changes.
	 */
	public void mainDataReady() {
		Logger.i(TAG, "mainDataReady");
	}

	public void mainUIReady() {
		Logger.i(TAG, "mainUIReady");
		// Enables the one-shot post-UI hook in the polling thread.
		isMainUIReady = true;
	}

	/**
	 * Records the render as a page event, so checkDoGC considers a collection from 200 ms to 1 s
	 * after it.
	 */
	public void currentUIRenderReady(String pageId) {
		Logger.i(TAG, "currentUIRenderReady pageId:" + pageId);
		pageEventXULPageId = pageId;
		pageEventTimeMS = System.currentTimeMillis();
		pageEvent = "UIRenderReady";
	}

	/**
	 * For XUL callers: the user data is logged only as null or non-null. Any exception from the
	 * mapping is printed and swallowed, so the UI path that reported the action is not disturbed.
	 */
	public void filterXULAction(String action, String type, String command, Object userdata) {
		Logger.i(TAG, "filterXULAction action:" + action + ", type:" + type + ", command:" + command + ", userdata:" + (userdata == null ? "[NULL]" : "[OBJECT]"));
		if (aiLevel == AI_LEVEL_NULL) {
			return;
		}
		try {
			filterAction(action, type, command, userdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same routing as filterXULAction, except that the user data's string form is logged.
	 */
	public void filterJavaAction(String action, String type, String command, Object userdata) {
		Logger.i(TAG, "filterJavaAction action:" + action + ", type:" + type + ", command:" + command + ", userdata:" + userdata);
		if (aiLevel == AI_LEVEL_NULL) {
			return;
		}
		try {
			filterAction(action, type, command, userdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pending action state, read and written under the instance monitor. uaTimeMs is when it was
	 * recorded and uaExpectDoTimeMs is when runUATask may run it.
	 */
	private int uaAction = UA_ACTION_NULL;
	private long uaTimeMs = 0;
	private long uaExpectDoTimeMs = 0;

	/**
	 * Parameters from the latest focus event. Each action overwrites only the fields it reads, so
	 * others keep earlier values; for example ai_open_search leaves mediaAssetId unchanged.
	 */
	private String videoId = "";
	private int videoType = 0;
	private int viewType = 0;
	private String mediaAssetId = "";
	private String categoryId = "";
	private int pageIndex = 0;
	private int pageSize = 0;
	private String actorId = "";
	private String specialId = "";

	/**
	 * Counters logged every 30 s: focus counts every focus event, prediction counts only
	 * recognised actions, and do counts actions actually dispatched.
	 */
	private int uaActionDoCount = 0;
	private int uaActionPredicttionCount = 0;
	private int uaActionFocusCount = 0;

	/**
	 * Cancels any pending action and restamps the time; used on clicks and on unrecognised focus
	 * actions.
	 */
	public synchronized void uaClear() {
		uaAction = UA_ACTION_NULL;
		uaTimeMs = System.currentTimeMillis();
	}

	/**
	 * Java deserialization helper: returns the object read from the bytes, or null if any
	 * exception occurs, including a malformed stream or a missing class.
	 */
	static public Object readObject(byte[] stream) {
		Object obj = null;

		try {
			ObjectInputStream objInputStream = new ObjectInputStream(new ByteArrayInputStream(stream));
			// 读取一个对象
			obj = objInputStream.readObject();

			objInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

	/**
	 * Java serialization helper: returns a stream holding the serialized bytes, or null if writing
	 * fails, for example with NotSerializableException.
	 */
	static public ByteArrayOutputStream writeObject(Object obj) {
		ByteArrayOutputStream outStream = null;

		try {
			outStream = new ByteArrayOutputStream();
			ObjectOutputStream objOutputStream = new ObjectOutputStream(outStream);
			objOutputStream.writeObject(obj);
			objOutputStream.flush();

			objOutputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			outStream = null;
		}

		return outStream;
	}

	/**
	 * Builds the same task type and MediaAssetParam values that doOpenMainMediaAsset sends for the
	 * current workMode, so the cache check matches the request that would be issued. Returns false
	 * for an empty asset id.
	 */
	public boolean isMediaAssetCategoryAndVideoListReady(String mediaAsset) {
		boolean isReady = false;
		if (TextUtils.isEmpty(mediaAsset)) {
			return isReady;
		}
		if (workMode >= WORK_MODE_MGTV_OTT_4_8) {
			SccmsApiGetStaticCategoryItemListTask task = new SccmsApiGetStaticCategoryItemListTask(mediaAsset,
					MediaAssetParam.videoSize, MediaAssetParam.specialSize, MediaAssetParam.totalCategory,
					MediaAssetParam.categoryType);
			isReady = ServerApiManager.i().engine().isTaskDataCacheValid(task);
		} else {
			SccmsApiGetCategoryAndVideoListTask task = new SccmsApiGetCategoryAndVideoListTask(mediaAsset,
					MediaAssetParam.videoSize, MediaAssetParam.specialSize, MediaAssetParam.totalCategory,
					MediaAssetParam.categoryType);
			isReady = ServerApiManager.i().engine().isTaskDataCacheValid(task);
		}
		return isReady;
	}

	/**
	 * True only when the engine reports a valid cached result for a video info task with these
	 * parameters; an empty id gives false without a lookup.
	 */
	public boolean isVideoInfoReady(String vid, int videoType) {
		boolean isReady = false;
		if (TextUtils.isEmpty(vid)) {
			return isReady;
		}
		SccmsApiGetVideoInfoV2Task task = new SccmsApiGetVideoInfoV2Task(vid, videoType);
		isReady = ServerApiManager.i().engine().isTaskDataCacheValid(task);
		return isReady;
	}

	/**
	 * Reads the cached video info response and parses it with the JSON film info parser. It
	 * returns null for an empty id, when nothing is cached, or when the parsed videoId is empty.
	 */
	public VideoInfo getVideoInfo(String vid, int videoType) {
		VideoInfo videoInfo = null;
		if (TextUtils.isEmpty(vid)) {
			return videoInfo;
		}
		SccmsApiGetVideoInfoV2Task task = new SccmsApiGetVideoInfoV2Task(vid, videoType);
		byte[] data = ServerApiManager.i().engine().getTaskDataCache(task);
		if (data == null) {
			return videoInfo;
		}

		GetFilmInfoV2SAXParserJson<?> saxParser = new GetFilmInfoV2SAXParserJson<>();
		videoInfo = (VideoInfo) saxParser.parser(data);
		// An empty videoId in the parsed result is treated as an unusable response and reported as
		// null.
		if (TextUtils.isEmpty(videoInfo.videoId)) {
			videoInfo = null;
		}
		return videoInfo;
	}

	/**
	 * The prefetch methods call this with page 0 and size 10000, so a check with other paging
	 * values looks up a different cached task.
	 */
	public boolean isVideoIndexListReady(String vid, int videoType, int pageIndex, int pageSize) {
		boolean isReady = false;
		if (TextUtils.isEmpty(vid)) {
			return isReady;
		}

		SccmsApiGetVideoIndexListTask task = new SccmsApiGetVideoIndexListTask(vid, videoType, pageIndex, pageSize);
		isReady = ServerApiManager.i().engine().isTaskDataCacheValid(task);

		return isReady;
	}

	/**
	 * Parses the cached index list. A parse taking over 50 ms is logged as a warning; the result
	 * is still returned.
	 */
	public FilmListPageInfo getVideoIndexList(String vid, int videoType, int pageIndex, int pageSize) {
		FilmListPageInfo filmListPageInfo = null;
		if (TextUtils.isEmpty(vid)) {
			return filmListPageInfo;
		}
		SccmsApiGetVideoIndexListTask task = new SccmsApiGetVideoIndexListTask(vid, videoType, pageIndex, pageSize);
		byte[] data = ServerApiManager.i().engine().getTaskDataCache(task);
		if (data == null) {
			return filmListPageInfo;
		}
		long nowTime = System.currentTimeMillis();
		GetVideoIndexListSAXParser<FilmListPageInfo> saxParser = new GetVideoIndexListSAXParser<FilmListPageInfo>();
		filmListPageInfo = saxParser.parser(data);
		long spend = System.currentTimeMillis() - nowTime;
		if (spend > 50) {
			Logger.w(TAG, "getVideoIndexList slow parse(ms):" + spend);
		}
		return filmListPageInfo;
	}

	/**
	 * The star task takes the video type as a string. The cached bytes go through a SAX parser via
	 * a stream, not the JSON parsers used elsewhere.
	 */
	public StarInfoCollect getVideoRelActorList(String vid, int videoType) {
		StarInfoCollect starInfoCollect = null;
		if (TextUtils.isEmpty(vid)) {
			return starInfoCollect;
		}
		SccmsApiGetStarCollectDataTask task = new SccmsApiGetStarCollectDataTask(vid, String.valueOf(videoType));
		byte[] data = ServerApiManager.i().engine().getTaskDataCache(task);
		if (data == null) {
			return starInfoCollect;
		}
		GetStarCollectDataSAXParser<?> saxParser = new GetStarCollectDataSAXParser<StarInfoCollect>();
		starInfoCollect = (StarInfoCollect) saxParser.parser(new ByteArrayInputStream(data));
		return starInfoCollect;
	}

	/**
	 * Unlike the other getters, there is no empty-id check, so the cache lookup always runs.
	 * Returns null only when the engine returns no data.
	 */
	public FilmItem getVideoRelVideoList(String videoId, int videoType, String assetId, String categoryId, int pageIndex, int pageSize) {
		SccmsApiGetRelevantFilmsTask task = new SccmsApiGetRelevantFilmsTask(videoId, videoType, assetId, categoryId, pageIndex, pageSize);
		FilmItem filmItem = null;

		byte[] data = ServerApiManager.i().engine().getTaskDataCache(task);
		if (data == null) {
			return filmItem;
		}

		long nowTime = System.currentTimeMillis();
		GetRelevantFilmsSAXParserJson<FilmItem> saxParser = new GetRelevantFilmsSAXParserJson<FilmItem>();
		filmItem = saxParser.parser(data);
		long spend = System.currentTimeMillis() - nowTime;
		if (spend > 50) {
			Logger.w(TAG, "getVideoRelVideoList slow parse(ms):" + spend);
		}
		return filmItem;
	}

	/**
	 * Returns raw cached bytes for the caller's own size and filter values, which may differ from
	 * MediaAssetParam and so name a different cache entry.
	 */
	public byte[] getGetMediaAssetCategoryAndVideoList(String mediaAsset, int videoSize, int specialSize, int totalCategory, int[] categoryFilter) {
		SccmsApiGetCategoryAndVideoListTask task = new SccmsApiGetCategoryAndVideoListTask(mediaAsset, videoSize,
				specialSize, totalCategory, categoryFilter);
		return ServerApiManager.i().engine().getTaskDataCache(task);
	}

	/**
	 * Maps a focus action name to an action code and due time and copies its parameters from arg.
	 * With org.json, missing keys read as "" or 0, and the do* methods then skip requests for an
	 * empty id.
	 */
	private synchronized void filterImplFocus(String action, String type, JSONObject arg) {
		uaActionFocusCount++;
		if (action.equals("ai_open_video_detail")) {
			uaAction = UA_OPEN_VIDEO_DETAIL;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_LONG_TIME_MS;
			videoId = arg.optString("video_id");
			videoType = arg.optInt("video_type");
			viewType = arg.optInt("view_type");
			mediaAssetId = arg.optString("media_asset_id");
			categoryId = arg.optString("category_id");
		} else if (action.equals("ai_open_player")) {
			uaAction = UA_OPEN_PLAYER;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
			videoId = arg.optString("video_id");
			videoType = arg.optInt("video_type");
			viewType = arg.optInt("view_type");
			mediaAssetId = arg.optString("media_asset_id");
			categoryId = arg.optString("category_id");
		} else if (action.equals("ai_open_main_media_asset")) {
			uaAction = UA_OPEN_MAIN_MEDIA_ASSET;
			uaTimeMs = System.currentTimeMillis();
			// The main media asset action waits a fixed 200 ms, shorter than
			// UA_WAIT_SHORT_TIME_MS.
			uaExpectDoTimeMs = uaTimeMs + 200;
			mediaAssetId = arg.optString("media_asset_id");
			categoryId = arg.optString("category_id");
		} else if (action.equals("ai_open_main_media_asset_category")) {
			uaAction = UA_OPEN_MAIN_MEDIA_ASSET_CATEGORY;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
			mediaAssetId = arg.optString("media_asset_id");
			categoryId = arg.optString("category_id");
			pageIndex = arg.optInt("page_index");
			pageSize = arg.optInt("page_size");
		} else if (action.equals("ai_open_main_media_asset_filter")) {
			uaAction = UA_OPEN_MAIN_MEDIA_ASSET_FILTER;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
			mediaAssetId = arg.optString("media_asset_id");
			categoryId = arg.optString("category_id");
			pageIndex = arg.optInt("page_index");
			pageSize = arg.optInt("page_size");
		} else if (action.equals("ai_load_media_asset_list")) {
			uaAction = UA_LOAD_MEDIA_ASSET_LIST;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
			mediaAssetId = arg.optString("media_asset_id");
			categoryId = arg.optString("category_id");
			pageIndex = arg.optInt("page_index");
			pageSize = arg.optInt("page_size");
		} else if (action.equals("ai_open_search")) {
			uaAction = UA_OPEN_SEARCH_PAGE;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
		} else if (action.equals("ai_open_main_star")) {
			uaAction = UA_OPEN_MAIN_STAR;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
		} else if (action.equals("ai_open_one_star")) {
			uaAction = UA_OPEN_ONE_STAR;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_LONG_TIME_MS;
			actorId = arg.optString("actor_id");
		} else if (action.equals("ai_open_main_tstv")) {
			uaAction = UA_OPEN_MAIN_TSTV;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
			mediaAssetId = arg.optString("media_asset_id");
			categoryId = arg.optString("category_id");
		} else if (action.equals("ai_open_main_playbill")) {
			uaAction = UA_OPEN_MAIN_PLAYBILL;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
			mediaAssetId = arg.optString("media_asset_id");
			categoryId = arg.optString("category_id");
		} else if (action.equals("ai_open_skin")) {
			uaAction = UA_OPEN_SKIN;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
		} else if (action.equals("ai_open_faq")) {
			uaAction = UA_OPEN_FAQ;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
		} else if (action.equals("ai_open_main_big_slice_first_look")) {
			uaAction = UA_OPEN_MAIN_BIG_SLICE_FIRST_LOOK;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
			specialId = arg.optString("special_id");
		} else if (action.equals("ai_open_main_special")) {
			uaAction = UA_OPEN_MAIN_SPECIAL;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
			specialId = arg.optString("special_id");
		} else if (action.equals("ai_open_main_live_show")) {
			uaAction = UA_OPEN_MAIN_LIVE_SHOW;
			uaTimeMs = System.currentTimeMillis();
			uaExpectDoTimeMs = uaTimeMs + UA_WAIT_SHORT_TIME_MS;
		} else {
			uaClear();
			return;
		}

		// Reached only for recognised actions, because the unknown branch returns first.
		uaActionPredicttionCount++;
	}

	/**
	 * Only records the event; checkDoGC reads the timestamp.
	 */
	private void filterImplPageEvent(String action, String type, JSONObject arg) {
		pageEvent = action;
		pageEventTimeMS = System.currentTimeMillis();
	}

	/**
	 * Routes by event type: focus records a prediction, click cancels it (the user acted, so
	 * nothing is prefetched), and page events stamp the GC window. Any other type is only logged.
	 */
	private void filterImplAction(String action, String type, JSONObject arg) {
		Logger.i(TAG, "filterImplAction action:" + action + ", type:" + type + ", arg:" + arg);
		if (action == null) {
			return;
		}
		if ("ai_focus".equals(type)) {
			filterImplFocus(action, type, arg);
		} else if ("ai_click".equals(type)) {
			uaClear();
		} else if ("ai_page_event".equals(type)) {
			filterImplPageEvent(action, type, arg);
		}
	}

	/**
	 * Each child item holds sub-nodes named k and v; a pair is added only when both are non-empty,
	 * and a repeated key replaces the earlier value. For example k="video_id", v="123" becomes
	 * {"video_id":"123"}. Values stay strings, and optInt still reads a numeric string such as "2"
	 * as 2.
	 */
	static private JSONObject xulArgListToJson(Object arg) {
		JSONObject jsonObject = new JSONObject();

		if (arg != null && arg instanceof XulDataNode) {
			XulDataNode xul = (XulDataNode) arg;

			for (XulDataNode item = xul.getFirstChild(); item != null; item = item.getNext()) {
				XulDataNode kv = item.getFirstChild();
				if (kv == null) {
					continue;
				}
				String k = "", v = "";
				for (; kv != null; kv = kv.getNext()) {
					String name = kv.getName();
					if ("k".equals(name)) {
						k = kv.getValue();
					} else if ("v".equals(name)) {
						v = kv.getValue();
					}
				}
				if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
					try {
						jsonObject.put(k, v);
					} catch (Exception e) {
					}
				}
			}
		}
		return jsonObject;
	}

	/**
	 * Same k/v walk as xulArgListToJson, but into a Bundle of strings.
	 */
	static private Bundle xulArgListToBundle(Object arg) {
		Bundle bundle = new Bundle();

		if (arg != null && arg instanceof XulDataNode) {
			XulDataNode xul = (XulDataNode) arg;

			for (XulDataNode item = xul.getFirstChild(); item != null; item = item.getNext()) {
				XulDataNode kv = item.getFirstChild();
				if (kv == null) {
					continue;
				}
				String k = "", v = "";
				for (; kv != null; kv = kv.getNext()) {
					String name = kv.getName();
					if ("k".equals(name)) {
						k = kv.getValue();
					} else if ("v".equals(name)) {
						v = kv.getValue();
					}
				}
				if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
					bundle.putString(k, v);
				}
			}
		}
		return bundle;
	}

	/**
	 * Translates the XUL CMS action names into the internal ai_* names and keeps the caller's
	 * type, so only focus-type events create a prediction.
	 */
	private void filterCMSAction(String action, String type, String command, Object arg) {
		xulArgListToBundle(arg);

		// Both detail page variants map to the same prediction.
		if (action.equals("m_open_detail_page") || action.equals("m_open_detail_page_position_index")) {
			filterImplAction("ai_open_video_detail", type, xulArgListToJson(arg));

		} else if (action.equals("m_open_player")) {
			filterImplAction("ai_open_player", type, xulArgListToJson(arg));

		} else if (action.equals("m_open_tstv_page")) {
			filterImplAction("ai_open_main_tstv", type, xulArgListToJson(arg));
		} else if (action.equals("m_open_asset_page")) {
			filterImplAction("ai_open_main_media_asset", type, xulArgListToJson(arg));
		} else if (action.equals("m_open_popstar_list_page")) {
			filterImplAction("ai_open_main_star", type, xulArgListToJson(arg));
		} else if (action.equals("m_open_popstar_list_page")) {
			filterImplAction("ai_open_main_star", type, xulArgListToJson(arg));
		} else if (action.equals("m_open_playbill_page")) {
			filterImplAction("ai_open_main_playbill", type, xulArgListToJson(arg));
		} else if (action.equals("m_open_search_page")) {
			filterImplAction("ai_open_search", type, xulArgListToJson(arg));
		} else if (action.equals("m_select_skin")) {
			filterImplAction("ai_open_skin", type, xulArgListToJson(arg));
		} else if (action.equals("m_faq_page")) {
			filterImplAction("ai_open_faq", type, xulArgListToJson(arg));

		} else if (action.equals("m_faq_page")) {
			filterImplAction("ai_open_faq", type, xulArgListToJson(arg));
		} else if (action.equals("m_open_big_slice_first_look_page")) {
			filterImplAction("ai_open_main_big_slice_first_look", type, xulArgListToJson(arg));
		} else if (action.equals("m_open_special_page")) {
			filterImplAction("ai_open_main_special", type, xulArgListToJson(arg));

		} else if (action.equals("m_open_live_show_home")) {
			filterImplAction("ai_open_main_live_show", type, xulArgListToJson(arg));



		} else {
			// The type given here matches no branch in filterImplAction, so an unmapped CMS action
			// only produces a log line.
			filterImplAction("ai_null", "ai_foucs", null);
		}
	}

	/**
	 * Names beginning with "m_" take the CMS mapping with XUL user data. Other names get their
	 * arguments from command parsed as JSON; if command is empty or not valid JSON, arg stays
	 * null.
	 */
	private void filterAction(String action, String type, String command, Object arg) {
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if (action.startsWith("m_")) {
			filterCMSAction(action, type, command, arg);
		} else {

			JSONObject jsonObject = null;

			if (!TextUtils.isEmpty(command)) {
				try {
					jsonObject = new JSONObject(command);
				} catch (JSONException e) {
				}
			}
			filterImplAction(action, type, jsonObject);
		}
	}


	/**
	 * Two-stage prefetch: fetch the special topic put data, then request package content for each
	 * returned entry. The outer task only gets priority 0, while the inner tasks go through
	 * reInitTask.
	 */
	private void doOpenMainBigSliceFirstLook() {
		Logger.i(TAG, "doOpenMainBigSliceFirstLook special_id:" + specialId);
		if (TextUtils.isEmpty(specialId)) {
			return;
		}
		int task = ServerApiManager.i().APIGetSpecialTopicPutData(specialId, null, "asset", new SccmsApiGetSpecialTopicPutTask.ISccmsApiGetSpecialTopicPutTaskListener() {
			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

			}

			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<SpecialTopicPutInfo> result) {
				if (result != null && result.size() > 0) {
					for (int i = 0; i < result.size(); i++) {
						int taskId = ServerApiManager.i().APIGetSpecialTopicPkgContent(result.get(i).id, new SccmsApiGetSpecialTopicPkgContentLstTask.ISccmsApiGetSearchSpecialTopicPkgLstTaskListener() {
							@Override
							public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

							}

							@Override
							public void onSuccess(ServerApiTaskInfo taskInfo, SpecialTopicPkgCntLstInfo result) {

							}
						});
						reInitTask(taskId);
					}
				}
			}
		});
		// The task id is used right after the call returns, before the listener can have fired.
		ServerApiManager.i().engine().setTaskPriority(task, 0);
	}

	/**
	 * Same two-stage chain as doOpenMainBigSliceFirstLook, but failures are logged and the outer
	 * task also goes through reInitTask.
	 */
	private void doOpenMainSpecial() {
		Logger.i(TAG, "doOpenMainSpecial special_id:" + specialId);
		if (TextUtils.isEmpty(specialId)) {
			return;
		}

		int taskId = ServerApiManager.i().APIGetSpecialTopicPutData(specialId, null, "asset", new SccmsApiGetSpecialTopicPutTask.ISccmsApiGetSpecialTopicPutTaskListener() {

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				Logger.e(TAG, "Load special topic data failed!! " + error.toString());
			}

			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<SpecialTopicPutInfo> result) {
				if (result != null && result.size() > 0) {

					for (int i = 0; i < result.size(); ++i) {

						int taskId = ServerApiManager.i().APIGetSpecialTopicPkgContent(result.get(i).id, new SccmsApiGetSpecialTopicPkgContentLstTask.ISccmsApiGetSearchSpecialTopicPkgLstTaskListener() {

							@Override
							public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
								Logger.e(TAG, "APIGetSpecialTopicPkgContent failed!! " + error.toString());
							}

							@Override
							public void onSuccess(ServerApiTaskInfo taskInfo, SpecialTopicPkgCntLstInfo result) {

							}
						});
						reInitTask(taskId);
					}
				}
			}
		});

		reInitTask(taskId);
	}

	/**
	 * Issues two independent requests, the hot actor list and the label star list; neither depends
	 * on focus parameters.
	 */
	private void doOpenMainStar() {
		Logger.i(TAG, "doOpenMainStar");
		int taskId = 0;

		taskId = ServerApiManager.i().APIGetHotActorStarListTask(new SccmsApiGetHotActorStarListTask.ISccmsApiGetHotActorStarListTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, SearchActorStarList result) {
				Logger.e(TAG, "doOpenMainStar SccmsApiGetHotActorStarListTaskListener onSuccess");
			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				Logger.i(TAG, "doOpenMainStar SccmsApiGetHotActorStarListTaskListener onError()");
			}
		});
		reInitTask(taskId);

		taskId = ServerApiManager.i().APIGetLabelStarListTask(new SccmsApiGetLabelStarListTask.ISccmsApiGetLabelStarListTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, LabelStarList result) {

			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

			}
		});
		reInitTask(taskId);
	}

	/**
	 * Needs an actor id from an ai_open_one_star focus; an empty id issues nothing.
	 */
	private void doOpenOneStar() {
		Logger.i(TAG, "doOpenOneStar actor:" + actorId);
		if (TextUtils.isEmpty(actorId)) {
			return;
		}

		int taskId = ServerApiManager.i().APIGetActorStarInfoTask(actorId, null, new SccmsApiGetActorStarInfoTask.ISccmsApiGetActorStarInfoTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, ActorStarInfoList result) {

			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

			}
		});
		reInitTask(taskId);
	}

	/**
	 * Issues three requests: media asset info and channel list for the asset, plus replay
	 * recommendation data with the fixed arguments 6 and 0.
	 */
	private void doOpenMainPlayBill() {
		Logger.i(TAG, "doOpenMainPlayBill asset:" + mediaAssetId + ", categoryId:" + categoryId);
		if (TextUtils.isEmpty(mediaAssetId)) {
			return;
		}

		int taskId = ServerApiManager.i().APIGetMediaAssetsInfo(mediaAssetId, new SccmsApiGetMediaAssetsInfoTask.ISccmsApiGetMediaAssetsInfoTaskListener() {

			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, MediaAssetsInfo result) {

			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

			}
		});
		reInitTask(taskId);

		taskId = ServerApiManager.i().APIGetChannelListV2(mediaAssetId, categoryId, new SccmsApiGetChannelListV2Task.ISccmsApiGetChannelListV2TaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, ChannelInfoV2 result) {

			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

			}
		});
		reInitTask(taskId);

		taskId = ServerApiManager.i().APIGetReplayRecommendData(6, 0, new SccmsApiGetReplayRecommendDataTask.ISccmsApiGetReplayRecommendDataTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, List<PlayBillRecommendStrut> result) {

			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

			}
		});
		reInitTask(taskId);

	}

	/**
	 * Requests only the channel list for the focused asset and category; results are just logged.
	 */
	private void doOpenMainTstv() {
		Logger.i(TAG, "doOpenMainTstv asset:" + mediaAssetId + ", categoryId:" + categoryId);
		if (TextUtils.isEmpty(mediaAssetId)) {
			return;
		}

		int taskId = 0;
		taskId = ServerApiManager.i().APIGetChannelListV2(mediaAssetId, categoryId, new SccmsApiGetChannelListV2Task.ISccmsApiGetChannelListV2TaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, ChannelInfoV2 result) {
				Logger.i(TAG, " doOpenMainTstv addTaskOfGetChannelListV2.onSuccess() result:" + result);
			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				Logger.i(TAG, "doOpenMainTstv addTaskOfGetChannelListV2.onError() error" + error);
			}
		});
		reInitTask(taskId);
	}


	/**
	 * Only logs; this action issues no request.
	 */
	private void doOpenMainLiveShow() {
		Logger.i(TAG, "doOpenMainLiveShow");


	}

	/**
	 * Requires page sizes 1 to 199; for example a size of 0 or 200 skips the request. Uses the
	 * "default" ordering string.
	 */
	private void doLoadMediaAssetList() {
		Logger.i(TAG, "doLoadMediaAssetList asset:" + mediaAssetId + ", categoryId:" + categoryId);
		if (TextUtils.isEmpty(mediaAssetId)) {
			return;
		}
		if (pageSize <= 0 || pageSize >= 200) {
			return;
		}

		int taskId = ServerApiManager.i().APIGetVideoList(mediaAssetId, categoryId,
				"default", pageIndex, pageSize,
				new SccmsApiGetVideoListTask.ISccmsApiGetVideoListTaskListener() {
					@Override
					public void onSuccess(ServerApiTaskInfo taskInfo, FilmItem list) {

					}

					@Override
					public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

					}
				});
		reInitTask(taskId);
	}

	/**
	 * The video list is requested only for a non-negative page and a size of 1 to 199. The special
	 * topic put data for the asset and category is requested in every case.
	 */
	private void doOpenMainMediaAssetCategory() {
		Logger.i(TAG, "doOpenMainMediaAssetCategory asset:" + mediaAssetId + ", categoryId:" + categoryId);
		if (TextUtils.isEmpty(mediaAssetId)) {
			return;
		}

		int taskId = 0;

		if (pageIndex >= 0 && (pageSize > 0 && pageSize < 200)) {
			taskId = ServerApiManager.i().APIGetVideoList(mediaAssetId, categoryId,
					"default", pageIndex, pageSize,
					new SccmsApiGetVideoListTask.ISccmsApiGetVideoListTaskListener() {
						@Override
						public void onSuccess(ServerApiTaskInfo taskInfo, FilmItem list) {

						}

						@Override
						public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

						}
					});
			reInitTask(taskId);
		}

		taskId = ServerApiManager.i().APIGetSpecialTopicPutData(null, mediaAssetId,
				"asset",
				categoryId,
				new SccmsApiGetSpecialTopicPutTask.ISccmsApiGetSpecialTopicPutTaskListener() {
					@Override
					public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
						Logger.e(TAG, "Load special topic data failed!! " + error.toString());
					}

					@Override
					public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<SpecialTopicPutInfo> result) {

					}
				});
		reInitTask(taskId);
	}

	/**
	 * Requests the skin list; the result is not used here.
	 */
	private void doOpenSkin() {
		Logger.i(TAG, "doOpenSkin");
		int taskId = ServerApiManager.i().APIGetSkins(new SccmsApiGetSkinTask.ISccmsApiGetSkinTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, List<Skin> result) {

			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

			}
		});
		reInitTask(taskId);
	}

	/**
	 * Requests the FAQ list; the result is not used here.
	 */
	private void doOpenFaq() {
		Logger.i(TAG, "doOpenFaq");
		int taskId = ServerApiManager.i().APIGetFAQList(new SccmsApiGetFAQListTask.ISccmsApiGetFAQListTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<FAQStruct> result) {

			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

			}
		});
		reInitTask(taskId);
	}


	/**
	 * Chooses the request by workMode. 440108 and above use the static category item list, from
	 * 440104 up to it use the category and video list, and both skip the request when
	 * isMediaAssetCategoryAndVideoListReady already finds it cached. Lower modes always request
	 * media asset info.
	 */
	private void doOpenMainMediaAsset() {
		Logger.i(TAG, "doOpenMainMediaAsset asset:" + mediaAssetId + ", categoryId:" + categoryId);
		if (TextUtils.isEmpty(mediaAssetId)) {
			return;
		}

		int taskId = 0;

		if (workMode >= WORK_MODE_MGTV_OTT_4_8) {
			if (!isMediaAssetCategoryAndVideoListReady(mediaAssetId)) {
				taskId = ServerApiManager.i().ApiGetStaticCategoryItemList(mediaAssetId, MediaAssetParam.videoSize,
						MediaAssetParam.specialSize, MediaAssetParam.totalCategory, MediaAssetParam.categoryType, new SccmsApiGetStaticCategoryItemListTask.ISccmsApiGetStaticCategoryItemListTaskListener() {
					@Override
					public void onSuccess(ServerApiTaskInfo taskInfo, LinkedHashMap<String, CategoryPosterList> liveMap, MediaAssetsInfo mediaAssetsInfo) {
						Logger.i(TAG, "doOpenMainMediaAsset ApiGetStaticCategoryItemList.onSuccess()");
					}

					@Override
					public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
						Logger.e(TAG, "doOpenMainMediaAsset ApiGetStaticCategoryItemList error:" + error);
					}
				}).getTaskId();
				reInitTask(taskId);
			}


		} else if (workMode >= WORK_MODE_MGTV_OTT_4_4) {
			if (!isMediaAssetCategoryAndVideoListReady(mediaAssetId)) {
				taskId = ServerApiManager.i().APIGetCategoryAndVideoList(mediaAssetId, MediaAssetParam.videoSize,
						MediaAssetParam.specialSize, MediaAssetParam.totalCategory, MediaAssetParam.categoryType,

						new SccmsApiGetCategoryAndVideoListTask.ISccmsApiGetCategoryAndVideoListTaskListener() {
							@Override
							public void onSuccess(ServerApiTaskInfo taskInfo, byte[] data) {
								Logger.i(TAG, "doOpenMainMediaAsset APIGetCategoryAndVideoList.onSuccess()");
							}

							@Override
							public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
								Logger.e(TAG, "doOpenMainMediaAsset APIGetCategoryAndVideoList error:" + error);
							}
						}).getTaskId();
				reInitTask(taskId);
			}

		} else {
			taskId = ServerApiManager.i().APIGetMediaAssetsInfo(mediaAssetId, new SccmsApiGetMediaAssetsInfoTask.ISccmsApiGetMediaAssetsInfoTaskListener() {

				@Override
				public void onSuccess(ServerApiTaskInfo taskInfo, MediaAssetsInfo result) {
					if (aiLevel > 1) {

					}
				}

				@Override
				public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
					Logger.i(TAG, " doOpenMainPlayBill SccmsApiGetMediaAssetsInfoTaskListener.onError() error:" + error);
				}
			});
			reInitTask(taskId);
		}
	}

	/**
	 * Always requests the asset's bound label types. With workMode at least 440104 it also
	 * requests the first page ordered by "time", only when pageIndex is 0 and the size is 1 to
	 * 199.
	 */
	private void doOpenMainMediaAssetFilter() {
		Logger.i(TAG, "doOpenMainMediaAssetFilter asset:" + mediaAssetId + ", categoryId:" + categoryId);
		if (TextUtils.isEmpty(mediaAssetId)) {
			return;
		}

		int taskId = 0;

		taskId = ServerApiManager.i().APIGetMediaAssetsBindLabelType(mediaAssetId, new SccmsApiGetMediaAssetsBindLabelTask.ISccmsApiGetMediaAssetsBindLabelTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, byte[] data) {
				Logger.i(TAG, "doOpenMainMediaAsset APIGetMediaAssetsBindLabelType.onSuccess()");
			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				Logger.e(TAG, "doOpenMainMediaAsset APIGetMediaAssetsBindLabelType error:" + error);
			}
		});
		reInitTask(taskId);

		if (workMode >= WORK_MODE_MGTV_OTT_4_4) {
			if (pageIndex == 0 && (pageSize > 0 && pageSize < 200)) {
				taskId = ServerApiManager.i().APIGetVideoList(mediaAssetId, categoryId,
						"time", pageIndex, pageSize,
						new SccmsApiGetVideoListTask.ISccmsApiGetVideoListTaskListener() {
							@Override
							public void onSuccess(ServerApiTaskInfo taskInfo, FilmItem list) {

							}

							@Override
							public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

							}
						});
				reInitTask(taskId);
			}
		}
	}


	/**
	 * Requests hot words with the fixed arguments 0 and 10.
	 */
	private void doOpenSearchPage() {
		Logger.i(TAG, "doOpenSearchPage");
		int taskId = ServerApiManager.i().APIGetHotWords(0, 10, new SccmsApiGetHotWordsTask.ISccmsApiGetHotWordsTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, HotWordList result) {
				Logger.i(TAG, "doOpenSearchPage APIGetHotWords onSuccess");
			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				Log.e(TAG, "doOpenSearchPage  APIGetHotWords error : " + error);
			}
		});
		reInitTask(taskId);
	}


	/**
	 * Needs aiLevel 2 or more and a video id. Video info and the full index list (page 0, size
	 * 10000) are each requested only when not already cached, using the same paging as the
	 * readiness check.
	 */
	private void doOpenPlayer() {
		Logger.i(TAG, "doOpenPlayer videoId:" + videoId + "videoType:" + videoType);
		if (aiLevel < 2) {
			return;
		}
		if (TextUtils.isEmpty(videoId)) {
			return;
		}

		int taskId = 0;

		if (!isVideoInfoReady(videoId, videoType)) {
			taskId = ServerApiManager.i().APIGetVideoInfoV2(videoId, videoType, new SccmsApiGetVideoInfoV2Task.ISccmsApiGetVideoInfoV2TaskListener() {
				@Override
				public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
					Logger.i(TAG, "getVideoInfoV2().onSuccess() result:" + result);
				}

				@Override
				public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
					Logger.i(TAG, "getVideoInfoV2().onError() error:" + error);
				}
			});
			reInitTask(taskId);
		}

		if (!isVideoIndexListReady(videoId, videoType, 0, 10000)) {
			taskId = ServerApiManager.i().APIGetVideoIndexList(videoId, videoType, 0, 10000, false,
					new SccmsApiGetVideoIndexListTask.ISccmsApiGetVideoIndexListTaskListener() {
						@Override
						public void onSuccess(ServerApiTaskInfo taskInfo, FilmListPageInfo result) {
							Logger.i(TAG, "getVideoIndexList, APIGetVideoIndexList ");
						}

						@Override
						public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
							Logger.e(TAG, "getVideoIndexList, APIGetVideoIndexList failed! " + error.toString());
						}
					});
			reInitTask(taskId);
		}
	}


	/**
	 * Needs aiLevel 2 or more. If video info is cached, its vertical image is prefetched at once.
	 * Otherwise the info is requested and the image is prefetched in the success callback. That
	 * request gets priority 0 but does not go through reInitTask.
	 */
	private void doOpenVideoDetail() {
		Logger.i(TAG, "doOpenVideoDetail videoId:" + videoId);
		if (aiLevel < 2) {
			return;
		}
		if (TextUtils.isEmpty(videoId)) {
			return;
		}

		int taskId = 0;

		VideoInfo videoinfo = getVideoInfo(videoId, videoType);
		if (videoinfo != null) {
			preLoadImgInXUL("doOpenVideoDetail load detail imgVUrl", videoinfo.imgVUrl);
		} else {
			taskId = ServerApiManager.i().APIGetVideoInfoV2(videoId, videoType, new SccmsApiGetVideoInfoV2Task.ISccmsApiGetVideoInfoV2TaskListener() {
				@Override
				public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
					Logger.i(TAG, "getVideoInfoV2().onSuccess() result:" + result);
					if (result != null) {
						preLoadImgInXUL("doOpenVideoDetail load detail imgVUrl", result.imgVUrl);
					}
				}

				@Override
				public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
					Logger.i(TAG, "getVideoInfoV2().onError() error:" + error);
				}
			});
			ServerApiManager.i().engine().setTaskPriority(taskId, 0);
		}
		// Asset lookup by video id runs when either the asset or the category id is missing from
		// the focus data.
		if (TextUtils.isEmpty(mediaAssetId) || TextUtils.isEmpty(categoryId)) {
			taskId = ServerApiManager.i().APIGetAssetsByVideoId(videoId, new SccmsApiGetAssetsByVideoIdTask.ISccmsApiGetAssetsByVideoIdTaskListener() {
				@Override
				public void onSuccess(ServerApiTaskInfo taskInfo, AssetsInfo result) {

				}

				@Override
				public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

				}
			});
			reInitTask(taskId);
		}

		// Same cached-or-request rule and paging for the index list as doOpenPlayer.
		if (!isVideoIndexListReady(videoId, videoType, 0, 10000)) {
			taskId = ServerApiManager.i().APIGetVideoIndexList(videoId, videoType, 0, 10000, false,
					new SccmsApiGetVideoIndexListTask.ISccmsApiGetVideoIndexListTaskListener() {
						@Override
						public void onSuccess(ServerApiTaskInfo taskInfo, FilmListPageInfo result) {
							Logger.i(TAG, "getVideoIndexList, APIGetVideoIndexList ");
						}

						@Override
						public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
							Logger.e(TAG, "getVideoIndexList, APIGetVideoIndexList failed! " + error.toString());
						}
					});
			reInitTask(taskId);
		}

		if (videoType == 0 && workMode >= WORK_MODE_MGTV_OTT_4_4) {

		}
	}

	/**
	 * Shared request parameters. Because readiness checks and prefetches both read them, the tasks
	 * they build match; changing a field affects both.
	 */
	public static class MediaAssetParam {
		static public int videoSize = 6;
		static public int specialSize = 3;
		static public int totalCategory = 30;
		static public int[] categoryType = new int[]{0, 1, 2, 8, 9, 10};
	}

	/**
	 * Rejects an empty URL with a warning; otherwise hands it to XULResPrefetchManager.prefetch.
	 */
	private void preDownImgInXUL(String info, String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			Logger.w(TAG, "preDownImgInXUL info:" + info + "url:" + imgUrl);
			return;
		}
		Logger.i(TAG, "preDownImgInXUL info:" + info + "url:" + imgUrl);
		XULResPrefetchManager.prefetch(imgUrl);
	}

	/**
	 * Same guard as preDownImgInXUL, but calls prefetchImage; this is the variant
	 * doOpenVideoDetail uses.
	 */
	private void preLoadImgInXUL(String info, String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			Logger.w(TAG, "preLoadImgInXUL info:" + info + "url:" + imgUrl);
			return;
		}
		Logger.i(TAG, "preLoadImgInXUL info:" + info + "url:" + imgUrl);
		XULResPrefetchManager.prefetchImage(imgUrl);
	}

	/**
	 * Only logs the current videoId.
	 */
	private void doTaskAfterMainUIReady() {
		Logger.i(TAG, "doOpenVideoDetail videoId:" + videoId);
	}

	/**
	 * Applied to prefetch tasks: sets the engine's just-cache flag to true and the priority to 0
	 * for the given task id.
	 */
	private void reInitTask(int taskId) {
		ServerApiManager.i().engine().setTaskJustCache(taskId, true);
		ServerApiManager.i().engine().setTaskPriority(taskId, 0);
	}


	/**
	 * Runs on the polling thread. A GC is considered only from 200 ms to 1000 ms after the last
	 * page event, at most once per 3 seconds, and only when the heap is large and nearly full. For
	 * example, with a page event at 10000 and now 10500 the window is open, but a last GC at 8000
	 * is only 2500 ms ago, so it returns.
	 */
	private void checkDoGC() {
		boolean needDC = false;
		long currentMS = System.currentTimeMillis();

		if (currentMS > pageEventTimeMS + 200 && currentMS < pageEventTimeMS + 1000) {
			needDC = true;
		}

		if (!needDC) {
			return;
		}

		// The second test allows a GC again if lastGCTimeMs lies more than 3 s in the future,
		// which happens when the clock moves backwards.
		if (currentMS <= lastGCTimeMs + 3000 && currentMS + 3000 >= lastGCTimeMs) {
			return;
		}

		// Thresholds are 20971520 bytes allocated (20 MiB) and under 4194304 bytes free (4 MiB);
		// both must hold before System.gc() is called.
		if (Runtime.getRuntime().totalMemory() > 20*1024*1024 && Runtime.getRuntime().freeMemory() < 4*1024*1024) {
			Logger.i(TAG, "checkDoGC do GC");
			lastGCTimeMs = currentMS;
			System.gc();
		}
	}
}
