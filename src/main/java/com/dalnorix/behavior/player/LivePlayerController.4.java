package com.dalnorix.behavior.player;
import android.text.TextUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.LiveConfigViewHelper;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import com.dalnorix.xulapp.utils.XulExecutable;

public class LivePlayerController extends BasePlayerController {
    public static final String TAG = LivePlayerController.class.getSimpleName();
    private XulExecutable fetchDataSuccess;
    private XulExecutable fetchDataError;
    private String mgtvAssetId;
    private DataModelUtils.MgtvMediaId fromMediaId;
    private String playChannelId;
    private String playCategoryId;
    private String playCameraId;
    private String playChannelType;
    private XulDataNode playBillList;
    private XulDataNode liveChannelDataNode;
    private XulDataNode roomInfo;
    private LiveConfigViewHelper liveConfigViewHelper;

    /**
     * Restores channelId and categoryId from the top node when present. Either may be missing, and
     * the full fetch runs regardless.
     */
    private void getHistoryPlay() {
        XulDataNode top = getTop();

        if (top != null) {
            XulDataNode channelId = top.getChildNode("channelId");
            if (channelId != null) {
                playChannelId = channelId.getValue();
                AppTraceLogger.logPlayerKeyInfo(
                        "dalnorix_player_live",
                        String.format("[获取上次播放记录] playChannelId： %s", playChannelId));
            }

            XulDataNode categoryId = top.getChildNode("categoryId");
            if (categoryId != null) {
                playCategoryId = categoryId.getValue();
                AppTraceLogger.logPlayerKeyInfo(
                        "dalnorix_player_live",
                        String.format("[获取上次播放记录] playCategoryId: %s", playCategoryId));
            }
        }

        AppTraceLogger.logPlayerKeyInfo(
                "dalnorix_player_live",
                String.format("[非外部进入播放，开始获取整个频道分类和频道列表] mgtvAssetId：%s", mgtvAssetId));
        fetchDataAndPlay();
    }

    public void fetchDataAndPlay() {//创建请求调度器
        // Both completion handlers are registered before fetchData wraps its queries into this
        // scheduler. exec runs last, so every query is attached before anything starts.
        XulQueryScheduler categoriesQuery = XulQueryScheduler.create();

        categoriesQuery.schedule(fetchDataSuccess, 0);
        categoriesQuery.schedule(fetchDataError, 1);

        //分别获取 所有分类信息和频道列表
        fetchData(categoriesQuery, true);

        //执行这些请求
        categoriesQuery.exec();
    }

    private void fetchChannelInfo(XulQueryScheduler categoriesQuery) {
        // With no channel id, no query is added to the scheduler. The channel data, category and
        // activity chain are all skipped.
        if (TextUtils.isEmpty(playChannelId)) {
            Logger.e(TAG, "playChannelId is null.");
            return;
        }
        getDataService()
                .query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("media-id").is(playChannelId)
                .where("category-id").is(mgtvAssetId)
                .where("filter").is("@video-info")
                .exec(categoriesQuery.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errorCode, XulDataNode data) {
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        // apiCollectInfo is fetched before super.onResult, and the base result
                        // handling runs before the validity check, even when the controller is no
                        // longer valid.
                        super.onResult(clause, errorCode, data);
                        if (!checkValid()) {
                            return;
                        }
                        // A null result stops the chain with error dialog "2010204". No category
                        // or activity fetch follows.
                        if (data == null) {
                            apiCollectInfo.appendErrorMsg("api_name: " + apiCollectInfo.apiName + " ");
                            apiCollectInfo.appendErrorMsg(getErrMessage("拉取整个频道列表和频道分类数据为空！"));
                            showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());

                            AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode),"获取单个频道信息返回为空",getApiCollectInfo().errorMsg);

                            return;
                        }

                        liveChannelDataNode = data;
                        if(liveChannelDataNode != null) {
                            String activityId = liveChannelDataNode.getChildNodeValue("activity_id");
                            updateEventCollectNode("activityId", activityId);

                            Logger.i(TAG, "fetchChannelInfo activity_id:" + activityId);
                        }

                        XulQuery.XulQueryContext xulQueryContext = XulQuery.compile("sub_items", "[type=media]");
                        XulDataNode selectedNode = xulQueryContext.select(liveChannelDataNode);
                        if (selectedNode != null) {
                            XulDataNode node = selectedNode.getFirstChild();
                            // The category is derived here only when none is set yet, so a
                            // categoryId restored by getHistoryPlay wins over the channel's own
                            // category.
                            if (node != null && TextUtils.isEmpty(playCategoryId)) {
                                String categoryId = node.getChildNode("category").getAttributeValue("id");
                                playCategoryId = DataModelUtils.buildCategoryId(DataModelUtils.parseCategoryId(mgtvAssetId).assetId, categoryId, "live");
                                // A single-camera entry applies only when the caller supplied a
                                // main asset id and the channel type counts as live. It then swaps
                                // playChannelId for one built from the main asset id, and chains
                                // fetchActivity on the same scheduler. Otherwise the channel plays
                                // as fetched.
                                if (!TextUtils.isEmpty(fromMediaId.mainAssetId) && isLive(data.getChildNodeValue("type"))) {
                                    Logger.i(TAG, "单机位播放。");
                                    AppTraceLogger.logPlayerKeyInfo(
                                            "dalnorix_player_live",
                                            String.format("[外部进入单机位直播频道，开始获取单机位活动信息] fromMediaId: %s", fromMediaId));

                                    playChannelId = DataModelUtils.buildMediaId(fromMediaId.mainAssetId, "1");
                                    fetchActivity(fromMediaId.mainAssetId, fromMediaId.subAssetId, categoriesQuery);
                                } else {
                                    Logger.i(TAG, "fetchChannelInfo ok:" + playCategoryId);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        apiCollectInfo.appendErrorMsg("api_name: " + apiCollectInfo.apiName + "onError()");
                        checkDataError(errorCode, apiCollectInfo);

                        AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode),"获取单个频道信息接口出错",getApiCollectInfo().errorMsg);
                    }
                }));
    }

    private void getChannelQuality(String mediaId, XulQueryScheduler categoriesQuery) {
        XulDataCallback resultCallback = new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int errorCode, XulDataNode data) {
                if (checkValid()) {
                    AppTraceLogger.logPlayerKeyInfo(
                            "dalnorix_player_live",
                            String.format("[清晰度]获取成功 mediaId: %s", playChannelId));

                    initPlayQuality(data);
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int errorCode) {
                if (checkValid()) {
                    AppTraceLogger.logPlayerKeyInfo(
                            "dalnorix_player_live",
                            String.format("[清晰度]获取失败 mediaId: %s", playChannelId));
                }
            }
        };
        // Without a scheduler the callback runs unwrapped, so this query is not tracked by any
        // scheduler.
        if (categoriesQuery != null) {
            resultCallback = categoriesQuery.wrap(resultCallback);
        }
        getDataService()
                .query(TestProvider.DP_CATALOGS)
                .where("category").is("@channelQuality")
                .where("media-id").is(mediaId)
                .exec(resultCallback);
    }

    private void initPlayQuality(XulDataNode data) {
        // The quality map must be built before getPlayQuality converts the value, since the
        // conversion reads from it.
        buildQualityMap(data);
        // 清晰度转换
        playQuality = getPlayQuality();

        AppTraceLogger.logPlayerKeyInfo(
                "dalnorix_player_live",
                String.format("[清晰度] 最终initPlayQuality: %s", playQuality));
    }

    private ErrorReportData.PlayInfo buildPlayInfo() {
        ErrorReportData.PlayInfo playInfo = new ErrorReportData.PlayInfo();
        // Live types report pt "1", overridden to "4" for live broadcast, with tpt "2". Other
        // types report pt "2" and tpt "3". For "activity_live" the camera id is also reported as
        // liveid.
        if (isLive(playChannelType)) {
            playInfo.pt = "1";
            if (isLiveBroadcast(playChannelType)) {
                playInfo.pt = "4";
            }
            playInfo.tpt = "2";
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
            playInfo.lcid = mediaId.videoId;
            if ("activity_live".equals(playChannelType)) {
                DataModelUtils.MediaId tcid = DataModelUtils.parseMediaId(playChannelId);
                playInfo.lcid = tcid.videoId;
                playInfo.liveid = playCameraId;
            }
        } else {
            playInfo.tpt = "3";
            playInfo.pt = "2";
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
            // Only this branch tolerates an unparsable playChannelId, reporting an empty lcid.
            playInfo.lcid = mediaId != null ? mediaId.videoId : "";
        }
        // 当前播放清晰度
        playInfo.sourceid = getSourceIdById(playQuality);
        // Source and stream ids are reported with the same value, both derived from the current
        // playQuality.
        playInfo.streamid = playInfo.sourceid;
        playInfo.ln = queryChannelNameByChannelId(playChannelId);
        return playInfo;
    }

    private void fetchActivity(String activityId, final String channelId, final XulQueryScheduler categoriesQuery) {
        // An empty activity id adds no query, so the play bill, camera and quality are not
        // fetched.
        if (TextUtils.isEmpty(activityId)) {
            Logger.e(TAG, "activityId is null.");
            return;
        }
        getDataService()
                .query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("activity-id").is(activityId)
                .where("category-id").is(mgtvAssetId)
                .where("filter").is("@video-info")
                .exec(categoriesQuery.wrap(new DataCollectCallback() {
                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        apiCollectInfo.appendErrorMsg("api_name: " + apiCollectInfo.apiName + "onError()");
                        checkDataError(errorCode, apiCollectInfo);

                        AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode),"获取活动信息接口失败",getApiCollectInfo().errorMsg);

                    }

                    @Override
                    public void onResult(XulDataService.Clause clause, int errorCode, XulDataNode data) {
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        super.onResult(clause, errorCode, data);
                        if (!checkValid()) {
                            return;
                        }
                        // A null activity result stops the chain with error dialog "2010261". No
                        // camera, room or quality fetch follows.
                        if (data == null) {
                            Logger.e(TAG, "fetchActivity data is null.");
                            apiCollectInfo.appendErrorMsg(getErrMessage("fetchActivity data is null!"));
                            showErrorDialog("2010261", apiCollectInfo, buildPlayInfo());

                            AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode),"获取活动信息为空",getApiCollectInfo().errorMsg);

                            return;
                        }

                        playBillList = data;
                        String categoryId = playBillList.getAttributeValue("categoryId");
                        // As in fetchChannelInfo, an existing playCategoryId is kept. Otherwise
                        // the list's categoryId attribute is joined with the asset part of
                        // mgtvAssetId, falling back to the currently playing category when the
                        // attribute is empty.
                        if (TextUtils.isEmpty(playCategoryId)) {
                            if (!TextUtils.isEmpty(categoryId)) {
                                String assetId = DataModelUtils.parseCategoryId(mgtvAssetId).assetId;
                                playCategoryId = DataModelUtils.buildCategoryId(assetId, categoryId, "live");
                            } else {
                                playCategoryId = getPlayingCategoryId();
                            }
                        }

                        XulDataNode playNode = getActivityChannel(channelId);
                        // Camera id and room info are set only when a camera node exists. With an
                        // empty list, playCameraId keeps its earlier value, and the quality query
                        // below is built from it.
                        if (playNode != null) {
                            playCameraId = playNode.getChildNodeValue("id");
                            getRoomInfo(playNode.getChildNodeValue("room_id"), categoriesQuery);
                        }

                        Logger.i(TAG, "fetchActivity play:" + playCameraId + "," + playCategoryId + "," + categoryId);

                        AppTraceLogger.logPlayerKeyInfo(
                            "dalnorix_player_live",
                            String.format("[获取活动信息成功，开始绑定节目单] playBillList: %s", playBillList));

                        // The play bill is synced before quality is requested, so it does not wait
                        // on the quality response.
                        syncPlayBill(playBillList);
                        String mediaId = DataModelUtils.buildMediaId(playCameraId, "tv");
                        getChannelQuality(mediaId, categoriesQuery);
                    }
                }));
    }

    private void getRoomInfo(String roomId, XulQueryScheduler categoriesQuery) {
        // Room info is requested only with barrage enabled, a non-empty roomId and a scheduler to
        // attach to. Otherwise nothing is queried and roomInfo keeps its previous value.
        if (!GlobalProperty.showBarrageEnable()) {
            Logger.i(TAG, "getRoomInfo not surport is :" + roomId);
            return;
        }
        if (TextUtils.isEmpty(roomId) || categoriesQuery == null) {
            Logger.e(TAG, "getRoomInfo roomId is null.");
            return;
        }
        Logger.i(TAG, "getRoomInfo roomId is :" + roomId);
        getDataService()
                .query(TestProvider.DP_BARRAGE)
                .where("type").is("@room-info")
                .where("room-id").is(roomId)
                .exec(categoriesQuery.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errorCode, XulDataNode data) {
                        if (!checkValid()) {
                            return;
                        }
                        // roomInfo is overwritten even with null, and the live control config is
                        // fetched either way, so it receives null when the room has no info.
                        roomInfo = data;
                        if (roomInfo != null) {
                            Logger.i(TAG, "roomInfo:" + roomInfo.getAttributeValue("name"));
                            syncRoom();
                        }
                        liveConfigViewHelper.fetchLiveControlConfig(roomInfo);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        // On failure roomInfo is cleared, but fetchLiveControlConfig is not
                        // called, unlike the null-result path.
                        super.onError(clause, errorCode);
                        roomInfo = null;
                    }
                }));
    }

    /**
     * Picks the camera entry from the activity's children whose "id" equals channelId. When
     * channelId is empty or nothing matches, it falls back to the first child, so any non-empty
     * list always yields a node. The result is null only when playBillList is null or has no
     * children.
     */
    private XulDataNode getActivityChannel(String channelId) {
        XulDataNode nodeChildNode, node = null;
        if (playBillList != null) {
            if (!TextUtils.isEmpty(channelId)) {
                for (nodeChildNode = playBillList.getFirstChild(); nodeChildNode != null; nodeChildNode = nodeChildNode.getNext()) {
                    String id = nodeChildNode.getChildNodeValue("id");
                    if (channelId.equals(id)) {
                        return nodeChildNode;
                    }
                }
                node = playBillList.getFirstChild();
            } else {
                node = playBillList.getFirstChild();
            }
        }

        return node;
    }
}
