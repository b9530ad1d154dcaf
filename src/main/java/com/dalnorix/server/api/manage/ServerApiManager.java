/*
 * Turns each server call of the app into a task object and hands it to one shared SCHttpApiEngine.
 * A caller gets the manager from i(), calls one of its API methods with the request's values and a
 * listener, and gets back the int from engine.addTask. Each request method builds the task from
 * its arguments, sets the listener, in one case sets a cache life, and then submits the task,
 * either directly or through searchVideo. Answers come back only through the listeners. Beyond the
 * singleton and its engine, the manager keeps no state between calls. APIReportAdTracking alone
 * defines its task inline instead of using a task class.
 */
package com.dalnorix.server.api.manage;

import com.dalnorix.core.epgapi.params.AddUserRecommendParams;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.epgapi.params.ReportUserBehaviorParams;
import com.dalnorix.core.epgapi.params.RequestVideoPlayV2Params;
import com.dalnorix.httpapi.core.SCHttpApiEngine;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.core.domain.ChannelInfoV2;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.UserAttr;
import com.dalnorix.core.domain.UserRecommendItem;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.huawei.api.HWApiPlayAuthorizationTask;
import com.dalnorix.huawei.api.HWApiTransformIDTask;
import com.dalnorix.sccms.api.SccmsAPIGetNewDetailedDataByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiConvertIDTask;
import com.dalnorix.sccms.api.SccmsApiGetAssetsInfoByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetCommonVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetRelevantFilmsTask;
import com.dalnorix.sccms.api.SccmsApiGetStarCollectDataTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoIdByMgtvAssetIdTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexListTask;
import com.dalnorix.sccms.api.SccmsApiAAABuyProductTask;
import com.dalnorix.sccms.api.SccmsApiAAAGetUserInfoTask;
import com.dalnorix.sccms.api.SccmsApiAAAThirdPartLoginTask;
import com.dalnorix.sccms.api.SccmsApiCheckValidByWebTokenTask;
import com.dalnorix.sccms.api.SccmsApiCheckWebTokenTask;
import com.dalnorix.sccms.api.SccmsApiGetCategoryAndVideoListTask;
import com.dalnorix.sccms.api.SccmsApiGetChannelListV2Task;
import com.dalnorix.sccms.api.SccmsApiGetFilmListByLabelTask;
import com.dalnorix.sccms.api.SccmsApiGetHotWordsTask;
import com.dalnorix.sccms.api.SccmsApiGetMediaAssetsInfoTask;
import com.dalnorix.sccms.api.SccmsApiGetPlaybillTask;
import com.dalnorix.sccms.api.SccmsApiGetReplayRecommendDataTask;
import com.dalnorix.sccms.api.SccmsApiGetWeatherInfoTask;
import com.dalnorix.sccms.api.SccmsApiGetSpecialTopicPkgContentLstTask;
import com.dalnorix.sccms.api.SccmsApiGetSpecialTopicPutTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexInfoTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoInfoV2Task;
import com.dalnorix.sccms.api.SccmsApiSearchActorsAndDirectorsByPinyinTask;
import com.dalnorix.sccms.api.SccmsApiSearchVideoByPinyinTask;
import com.dalnorix.sccms.api.SccmsApiReplayReserveTask;
import com.dalnorix.sccms.api.SccmsApiSetVideoScoreTask;
import com.dalnorix.sccms.api.SccmsApiDelCatchVideoRecordTask;
import com.dalnorix.sccms.api.SccmsApiDelCollectRecordTask;
import com.dalnorix.sccms.api.SccmsApiDelPlayRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetCatchVideoRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetCollectRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetPlayRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetUserRecommendTask;
import com.dalnorix.sccms.api.SccmsApiGetDynamicCategoryItemListTask;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayV2Task;
import com.dalnorix.sccms.api.SccmsApiAddUserRecommendTask;
import com.dalnorix.sccms.api.SccmsApiGetConPlayMediaTask;
import com.dalnorix.sccms.api.SccmsApiGetTerminalRealtimeParamsTask;
import com.dalnorix.sccms.api.SccmsApiReportUserBehaviorTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The legacy client's entry to its server API: each API* call builds its task, sets the listener
 * and hands it to the engine; the returned id is the task's id (ServerApiTaskInfo.getTaskId()).
 */
public class ServerApiManager {
	/**
	 * Created lazily by i(). Nothing here clears it, so once made, the one instance and its engine
	 * stay for as long as the class is loaded.
	 */
	private static ServerApiManager instance;
	/**
	 * The single engine every request method submits to. Since it is created with the manager,
	 * there is exactly one per instance.
	 */
	private final SCHttpApiEngine engine = new SCHttpApiEngine();

	/**
	 * Synchronized so that two threads calling it for the first time at once cannot each build a
	 * manager, each with its own engine.
	 */
	public static synchronized ServerApiManager i() {
		if (instance == null) {
			instance = new ServerApiManager();
		}
		return instance;
	}

	/**
	 * Hands out the same engine the request methods use, not a new one.
	 */
	public SCHttpApiEngine engine() {
		return engine;
	}

	public int APISetVideoScore(String mediaAssetsId, String videoId, int videoType, int score,
			SccmsApiSetVideoScoreTask.ISccmsApiSetVideoScoreTaskListener lsr) {
		SccmsApiSetVideoScoreTask task = new SccmsApiSetVideoScoreTask(mediaAssetsId, videoId, videoType, score);
		// The listener goes on before addTask, so the engine never receives a task without its
		// listener. The same order holds in every method below.
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/**
	 * The play, collect and catch-video reads take no arguments, so nothing that identifies the
	 * user is passed from here.
	 */
	public int APIGetPlayRecord(SccmsApiGetPlayRecordTask.ISccmsApiGetPlayRecordTaskListener lsr) {
		SccmsApiGetPlayRecordTask task = new SccmsApiGetPlayRecordTask();
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetCollectRecord(SccmsApiGetCollectRecordTask.ISccmsApiGetCollectRecordTaskListener lsr) {
		SccmsApiGetCollectRecordTask task = new SccmsApiGetCollectRecordTask();
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetCatchVideoRecord(SccmsApiGetCatchVideoRecordTask.ISccmsApiGetCatchVideoRecordTaskListener lsr) {
		SccmsApiGetCatchVideoRecordTask task = new SccmsApiGetCatchVideoRecordTask();
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetUserRecommendRecord(SccmsApiGetUserRecommendTask.ISccmsApiGetUserRecommendTaskListener lsr) {
		SccmsApiGetUserRecommendTask task = new SccmsApiGetUserRecommendTask();
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/**
	 * The three deletes mirror the three reads above. Each takes its ids as one string, which is
	 * passed on without being split or checked.
	 */
	public int APIDelPlayRecord(String ids, SccmsApiDelPlayRecordTask.ISccmsApiDelPlayRecordTaskListener lsr) {
		SccmsApiDelPlayRecordTask task = new SccmsApiDelPlayRecordTask(ids);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIDelCollectRecord(String ids, SccmsApiDelCollectRecordTask.ISccmsApiDelColllectRecordTaskListener lsr) {
		SccmsApiDelCollectRecordTask task = new SccmsApiDelCollectRecordTask(ids);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIDelCatchVideoRecord(String ids, SccmsApiDelCatchVideoRecordTask.ISccmsApiDelCatchVideoRecordTaskListener lsr) {
		SccmsApiDelCatchVideoRecordTask task = new SccmsApiDelCatchVideoRecordTask(ids);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetCategoryAndVideoList(String packetId, int videoSize, int specialSize, int maxCategory,
			int[] categoryType, SccmsApiGetCategoryAndVideoListTask.ISccmsApiGetCategoryAndVideoListTaskListener lsr) {
		// categoryType and the three sizes go to the task unchanged. No defaults or bounds are
		// applied here.
		SccmsApiGetCategoryAndVideoListTask task = new SccmsApiGetCategoryAndVideoListTask(packetId, videoSize,
				specialSize, maxCategory, categoryType);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int ApiGetDynamicCategoryItemList(String packetId, int[] categoryType,
			SccmsApiGetDynamicCategoryItemListTask.ISccmsApiGetPlayListAndLikeListTaskListener lsr) {
		// Takes the same packetId and categoryType as the call above, without the size limits.
		SccmsApiGetDynamicCategoryItemListTask task = new SccmsApiGetDynamicCategoryItemListTask(packetId, categoryType);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/**
	 * A video's play address; a live channel's (video type 1, play type LIVE) from the day and
	 * begin time (yyyyMMdd, HHmmss) on. The quality, index id and definition are not sent.
	 */
	public int ApiRequestVideoPlayV2(String videoId, int videoType, String packageId, String categoryId,
			String quality, int videoIndex, String videoIndexId, String definition, String day, String beginTime,
			String timeLen, String mediaType, SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener lsr) {
		// videoIndex goes in as the int index. To send the episode id as well, use the longer
		// overload, which passes videoIndexId through setVodRequest.
		SccmsApiRequestVideoPlayV2Task task = new SccmsApiRequestVideoPlayV2Task(new RequestVideoPlayV2Params(videoId,
				videoType, packageId, categoryId, videoIndex, day, beginTime, timeLen, mediaType));
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/**
	 * The VOD player's play request: as above, with whether it is a try-look (preTag "1"), the
	 * definition and episode id, and on a retry the server that answered (svrip), the attempt's
	 * number and the preview kind. The quality is not sent.
	 */
	public int ApiRequestVideoPlayV2(String videoId, int videoType, String preTag, String packageId, String categoryId,
			int videoIndex, String quality, String definition, String day, String beginTime, String timeLen,
			String mediaType, String svrip, String requestTimes, String previewType, String videoIndexId,
			SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener lsr) {
		// The params are built just as in the shorter overload. The argument order differs between
		// the two overloads, though: here preTag is third and quality comes after videoIndex.
		// Since many of the arguments are Strings, a swap by position still compiles.
		RequestVideoPlayV2Params params = new RequestVideoPlayV2Params(videoId, videoType, packageId, categoryId,
				videoIndex, day, beginTime, timeLen, mediaType);
		// The VOD-only values are set after construction, which leaves the shorter overload's
		// params without them.
		params.setVodRequest(preTag, definition, videoIndexId, svrip, requestTimes, previewType);
		SccmsApiRequestVideoPlayV2Task task = new SccmsApiRequestVideoPlayV2Task(params);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetSpecialTopicPutData(String specialId, String mediaAssetsId, String type,
			SccmsApiGetSpecialTopicPutTask.ISccmsApiGetSpecialTopicPutTaskListener lsr) {
		SccmsApiGetSpecialTopicPutTask task = new SccmsApiGetSpecialTopicPutTask(specialId, mediaAssetsId, type);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetSpecialTopicPkgContent(String specialId,
			SccmsApiGetSpecialTopicPkgContentLstTask.ISccmsApiGetSearchSpecialTopicPkgLstTaskListener lsr) {
		SccmsApiGetSpecialTopicPkgContentLstTask task = new SccmsApiGetSpecialTopicPkgContentLstTask(specialId);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/**
	 * Takes the generic ServerApiCallBack typed by its result, VideoInfo, instead of a
	 * task-specific listener interface. Media assets, the channel list, the behaviour report and
	 * the recommendation add use the same pattern.
	 */
	public int APIGetVideoInfoV2(String videoId, int videoType, ServerApiCallBack<VideoInfo> lsr) {
		SccmsApiGetVideoInfoV2Task task = new SccmsApiGetVideoInfoV2Task(videoId, videoType);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetVideoIndexList(String videoId, int videoType, int reqType, int sourceId, boolean cached,
			SccmsApiGetVideoIndexListTask.ISccmsApiGetVideoIndexListTaskListener lsr) {
		SccmsApiGetVideoIndexListTask task = new SccmsApiGetVideoIndexListTask(videoId, videoType, reqType, sourceId);
		task.setListener(lsr);
		// cached: an answer of the last minute is served again.
		task.setCacheLife(cached ? 60 * 1000 : 0);
		return engine.addTask(task);
	}

	public int APIGetAssetsInfoByVideoId(String videoId,
			SccmsApiGetAssetsInfoByVideoIdTask.ISccmsApiGetAssetsInfoByVideoIdTaskListener lsr) {
		SccmsApiGetAssetsInfoByVideoIdTask task = new SccmsApiGetAssetsInfoByVideoIdTask(videoId);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIConvertID(String videoId, String indexId, int idType, int mode, int videoType,
			SccmsApiConvertIDTask.ISccmsApiConvertIDTaskListener lsr) {
		// idType, mode and videoType are three plain ints passed on in this order. Swapping two of
		// them still compiles but sends different values.
		SccmsApiConvertIDTask task = new SccmsApiConvertIDTask(videoId, indexId, idType, mode, videoType);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetNewDetailedDataByVideoId(String videoId,
			SccmsAPIGetNewDetailedDataByVideoIdTask.IGetNewDetailedDataByVideoIdListener lsr) {
		SccmsAPIGetNewDetailedDataByVideoIdTask task = new SccmsAPIGetNewDetailedDataByVideoIdTask(videoId);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetRelevantFilms(String videoId, int videoType, String packetId, String categoryId, int pageIndex,
			int pageSize, SccmsApiGetRelevantFilmsTask.ISccmsApiGetRelevantFilmsTaskListener lsr) {
		SccmsApiGetRelevantFilmsTask task = new SccmsApiGetRelevantFilmsTask(videoId, videoType, packetId, categoryId,
				pageIndex, pageSize);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/**
	 * videoType is a String here, unlike the int videoType of most calls above, so the caller
	 * converts it. APIGetUserAuth and APIGetConPlayMediaTask do the same.
	 */
	public int APIGetStarCollectData(String videoId, String videoType,
			SccmsApiGetStarCollectDataTask.ISccmsApiGetStarCollectDataTaskListener lsr) {
		SccmsApiGetStarCollectDataTask task = new SccmsApiGetStarCollectDataTask(videoId, videoType);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetVideoIdByMgtvAssetId(String assetId, String indexId, String mediaId,
			SccmsApiGetVideoIdByMgtvAssetIdTask.ISccmsApiGetVideoIdByMgtvAssetIdTaskListener lsr) {
		SccmsApiGetVideoIdByMgtvAssetIdTask task = new SccmsApiGetVideoIdByMgtvAssetIdTask(assetId, indexId, mediaId);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetCommonVideoId(String liveId, String videoId, String indexId, String mediaId,
			SccmsApiGetCommonVideoIdTask.ISccmsApiGetCommonVideoIdTaskListener lsr) {
		// Four string ids in a row. As with APIConvertID, the compiler cannot catch a swapped
		// pair.
		SccmsApiGetCommonVideoIdTask task = new SccmsApiGetCommonVideoIdTask(liveId, videoId, indexId, mediaId);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetVideoIndexInfoTask(String videoId, int videoType, int videoIndex,
			SccmsApiGetVideoIndexInfoTask.ISccmsApiGetVideoIndexInfoTaskListener lsr) {
		SccmsApiGetVideoIndexInfoTask task = new SccmsApiGetVideoIndexInfoTask(videoId, videoType, videoIndex);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetFilmListByLabel(String labelId, int videoType, int pageIndex, int pageSize, String sortType,
			SccmsApiGetFilmListByLabelTask.ISccmsApiGetFilmListByLabelTaskListener lsr) {
		SccmsApiGetFilmListByLabelTask task = new SccmsApiGetFilmListByLabelTask(labelId, videoType, pageIndex,
				pageSize, sortType);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APISearchActorsAndDirectorsByPinyin(String pinyin,
			SccmsApiSearchActorsAndDirectorsByPinyinTask.ISccmsApiSearchActorsAndDirectorsByPinyinTaskListener lsr) {
		SccmsApiSearchActorsAndDirectorsByPinyinTask task = new SccmsApiSearchActorsAndDirectorsByPinyinTask(pinyin);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetWeatherInfo(String cityId, SccmsApiGetWeatherInfoTask.ISccmsApiGetWeatherInfoTaskListener lsr) {
		SccmsApiGetWeatherInfoTask task = new SccmsApiGetWeatherInfoTask(cityId);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetHotWords(int pageIndex, int pageSize, SccmsApiGetHotWordsTask.ISccmsApiGetHotWordsTaskListener lsr) {
		SccmsApiGetHotWordsTask task = new SccmsApiGetHotWordsTask(pageIndex, pageSize);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/**
	 * The pinyin and Chinese searches differ only in the searchType constant passed to
	 * searchVideo. Both use the pinyin task class and its listener.
	 */
	public int APISearchVideoByPinyin(String packageIds, String packetId, String key, int pageIndex, int pageSize,
			SccmsApiSearchVideoByPinyinTask.ISccmsApiSearchVideoByPinyinTaskListener lsr) {
		return searchVideo(packageIds, packetId, key, SccmsApiSearchVideoByPinyinTask.SEARCH_PINYIN, pageIndex, pageSize, lsr);
	}

	public int APISearchVideoByChinese(String packageIds, String packetId, String key, int pageIndex, int pageSize,
			SccmsApiSearchVideoByPinyinTask.ISccmsApiSearchVideoByPinyinTaskListener lsr) {
		return searchVideo(packageIds, packetId, key, SccmsApiSearchVideoByPinyinTask.SEARCH_CHINESE, pageIndex, pageSize, lsr);
	}

	private int searchVideo(String packageIds, String packetId, String key, String searchType, int pageIndex,
			int pageSize, SccmsApiSearchVideoByPinyinTask.ISccmsApiSearchVideoByPinyinTaskListener lsr) {
		// Shared body of both searches. key is passed as given, and searchType tells the task
		// which kind it is.
		SccmsApiSearchVideoByPinyinTask task = new SccmsApiSearchVideoByPinyinTask(packageIds, packetId, key,
				searchType, pageIndex, pageSize);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetMediaAssetsInfo(String packageId, ServerApiCallBack<MediaAssetsInfo> lsr) {
		SccmsApiGetMediaAssetsInfoTask task = new SccmsApiGetMediaAssetsInfoTask(packageId);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetChannelListV2(String packageId, String categoryId, ServerApiCallBack<ChannelInfoV2> lsr) {
		SccmsApiGetChannelListV2Task task = new SccmsApiGetChannelListV2Task(packageId, categoryId);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetPlaybill(String channelId, int beforeNum, int afterNum,
			SccmsApiGetPlaybillTask.ISccmsApiGetPlaybillTaskListener lsr) {
		// beforeNum and afterNum go through unchanged. The replay recommendation call below takes
		// the same pair without a channel.
		SccmsApiGetPlaybillTask task = new SccmsApiGetPlaybillTask(channelId, beforeNum, afterNum);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetReplayRecommendData(int beforeNum, int afterNum,
			SccmsApiGetReplayRecommendDataTask.ISccmsApiGetReplayRecommendDataTaskListener lsr) {
		SccmsApiGetReplayRecommendDataTask task = new SccmsApiGetReplayRecommendDataTask(beforeNum, afterNum);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetUserAuth(String userId, String videoId, String videoType,
			SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener lsr) {
		// Takes three strings. APIGetUserAuthV2 below takes a prepared GetUserAuthV2Params object
		// instead.
		SccmsApiGetUserAuthTask task = new SccmsApiGetUserAuthTask(userId, videoId, videoType);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetUserAuthV2(GetUserAuthV2Params params, SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener lsr) {
		SccmsApiGetUserAuthV2Task task = new SccmsApiGetUserAuthV2Task(params);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/** method: "add" or "delete" the reservation of the channel's (video's) programme bill. */
	public int APIReplayReserve(String method, VideoInfo video, PlayBillItem bill,
			SccmsApiReplayReserveTask.ISccmsApiReplayReserveTaskListener lsr) {
		// method is not checked here, so any other value reaches the task unchanged, along with
		// the video and the bill.
		SccmsApiReplayReserveTask task = new SccmsApiReplayReserveTask(method, video, bill);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIAAAThirdPartLogin(String factory, JSONObject param,
			SccmsApiAAAThirdPartLoginTask.ISccmsApiAAAThirdPartLoginTaskListener lsr) {
		// factory and the caller-built JSONObject are passed through unchanged.
		SccmsApiAAAThirdPartLoginTask task = new SccmsApiAAAThirdPartLoginTask(factory, param);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/** Orders the product for the signed-in user, to be paid through the pay channel. */
	public int APIAAABuyProduct(String license, String webToken, int resultFormat, int productId, String channel,
			SccmsApiAAABuyProductTask.ISccmsApiAAABuyProductTaskListener lsr) {
		// license, webToken and channel go through unchanged, along with resultFormat and
		// productId. ApiAAAGetUserInfo takes the same license, webToken and resultFormat, but in a
		// different order.
		SccmsApiAAABuyProductTask task = new SccmsApiAAABuyProductTask(license, webToken, resultFormat, productId, channel);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int ApiAAAGetUserInfo(String webToken, int resultFormat, String license,
			SccmsApiAAAGetUserInfoTask.ISccmsApiGetUserCenterInfoTaskListener lsr) {
		SccmsApiAAAGetUserInfoTask task = new SccmsApiAAAGetUserInfoTask(webToken, resultFormat, license);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APICheckWebToken(SccmsApiCheckWebTokenTask.ISccmsApiCheckWebTokenTaskListener lsr) {
		// Neither token check takes arguments, so the token they check is not passed from here.
		SccmsApiCheckWebTokenTask task = new SccmsApiCheckWebTokenTask();
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APICheckValidByWebToken(SccmsApiCheckValidByWebTokenTask.ISccmsApiCheckValidByWebTokenTaskListener lsr) {
		SccmsApiCheckValidByWebTokenTask task = new SccmsApiCheckValidByWebTokenTask();
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APITransformID(String id, int type, HWApiTransformIDTask.HWApiTransformIDTaskListener lsr) {
		HWApiTransformIDTask task = new HWApiTransformIDTask(id, type);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIPlayAuthorization(String cid, String tid, String superId, int type,
			HWApiPlayAuthorizationTask.HWApiPlayAuthorizationTaskListener lsr) {
		HWApiPlayAuthorizationTask task = new HWApiPlayAuthorizationTask(cid, tid, superId, type);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetTerminalRealtimeParamsTask(
			SccmsApiGetTerminalRealtimeParamsTask.IGetTerminalRealtimeParamsTaskListener lsr) {
		SccmsApiGetTerminalRealtimeParamsTask task = new SccmsApiGetTerminalRealtimeParamsTask();
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIGetConPlayMediaTask(String videoId, String videoType, String[] excludeIds,
			SccmsApiGetConPlayMediaTask.IGetConPlayMediaTaskListener lsr) {
		// videoType is a String here too. The excludeIds array is handed to the task as passed.
		SccmsApiGetConPlayMediaTask task = new SccmsApiGetConPlayMediaTask(videoId, videoType, excludeIds);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIReportUserBehavior(int videoType, int viewType, String videoId, String beginTime, String timeLen,
			String packageId, String categoryId, ServerApiCallBack<UserAttr> lsr) {
		// The seven values are wrapped in ReportUserBehaviorParams in the same order as this
		// method's parameters. The listener receives a UserAttr.
		SccmsApiReportUserBehaviorTask task = new SccmsApiReportUserBehaviorTask(new ReportUserBehaviorParams(videoType,
				viewType, videoId, beginTime, timeLen, packageId, categoryId));
		task.setListener(lsr);
		return engine.addTask(task);
	}

	public int APIAddUserRecommendRecord(AddUserRecommendParams params,
			ServerApiCallBack<ArrayList<UserRecommendItem>> lsr) {
		// Takes a prepared AddUserRecommendParams and answers with a list of UserRecommendItem.
		SccmsApiAddUserRecommendTask task = new SccmsApiAddUserRecommendTask(params);
		task.setListener(lsr);
		return engine.addTask(task);
	}

	/** Calls an ad tracking address as it is (a GET); the listener, when given, gets the answer's text. */
	public int APIReportAdTracking(final String url, final ServerApiCallBack<String> lsr) {
		// The inline task keeps ServerApiTask's defaults: a GET, no body, no extra headers and a
		// cache life of 0, so no earlier answer is reused.
		return engine.addTask(new ServerApiTask() {
			@Override
			public String getUrl() {
				// url is final so the inline class can read it. It is sent exactly as passed, with
				// nothing added.
				return url;
			}

			@Override
			public String getTaskName() {
				return "ReportAdTracking";
			}

			@Override
			public void perform(SCResponse resp) {
				// Without a listener the answer is dropped, but the request is still made because
				// the task has already been added.
				if (lsr == null) {
					return;
				}
				// For example, a 204 with a body counts as success, while a 301, a 404, or a
				// missing body goes to onError with the HTTP error built from the response.
				if (ServerApiTools.isSCResponseError(resp)) {
					// getTaskId() is this task's own inherited id, so the ServerApiTaskInfo
					// carries the same id that addTask returned to the caller.
					lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
				} else {
					// The contents were checked for null just above, so the String is only built
					// from an answer that has a body.
					lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), new String(resp.getContents()));
				}
			}
		});
	}
}
