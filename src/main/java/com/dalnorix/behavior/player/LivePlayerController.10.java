package com.dalnorix.behavior.player;
import android.text.TextUtils;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.LiveConfigViewHelper;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import com.dalnorix.xulapp.utils.XulExecutable;
import com.dalnorix.xulapp.utils.XulTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePlayerController extends BasePlayerController {
    public final static String TAG = LivePlayerController.class.getSimpleName();
    private XulDataNode categoryList;
    private XulDataNode playBillList;
    private XulDataNode channelList;

    private HashMap<String, XulDataNode> localHistory = new HashMap<>(200);
    private XulDataNode xulDataNode;

    private LiveConfigViewHelper liveConfigViewHelper;

    private XulDataNode curPlayUrlNode;
    private String playCategoryId;
    private String playCameraId;
    private String playChannelType;
    private String selectCategoryId;
    private String playChannelId;
    private XulExecutable onFinish;

    /**
     * Returns true only when playback switches to VOD. Null data returns false and shows no toast.
     */
    private boolean dealLiveEnd(XulDataNode data) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                String.format("[频道已结束]"));

        if (data != null) {
            if (isCanVodPlay(data)) {
                goVodPlayer(String.valueOf(getPartId(data)), "common_live");
                return true;
            } else {
                showToast("直播已结束.");
            }
        }

        return false;
    }


    /**
     * False when the playbill area is absent or empty.
     */
    protected boolean hasPlayBill() {
        XulMassiveAreaWrapper massiveWrapper = MassiveHelper._getMassiveWrapper(_mp, "playbill_list_massive", "Playbill");
        return massiveWrapper != null && massiveWrapper.itemNum() != 0;
    }

    protected boolean isForceHidPlayBill() {
        // Defaults to false when no config helper is set.
        return liveConfigViewHelper != null ? liveConfigViewHelper.isForceHidPlayBill() : false;
    }

    private int getPartId(XulDataNode data) {
        // -1 when data is null or part_id is missing or not a number.
        int part_id = -1;
        if (data != null) {
            String partId = data.getChildNodeValue("part_id");
            part_id = XulUtils.tryParseInt(partId, -1);
        }
        return part_id;
    }

    public static boolean isLive(String channelType) {
        return !TextUtils.isEmpty(channelType) && (channelType.equals("common_live") || channelType.equals("activity_live") || channelType.equals("tv_live"));
    }

    protected boolean isLiveBroadcast(String channelType) {
        boolean isLiveBroadcast = false;
        // True only for activity lives whose playBillList has activity_type "1".
        if ("activity_live".equals(channelType) && playBillList != null) {
            String activity_type = playBillList.getAttributeValue("activity_type");
            Logger.i(TAG, "isLiveBroacdcast:" + activity_type);
            isLiveBroadcast = "1".equals(activity_type);
        }
        return isLiveBroadcast;
    }

    /**
     * Returns 1 when the slot has not started yet (current time at or before begin), -1 when it
     * has ended (current time at or after end), and 0 while it is running. It also returns 0 when
     * either time is empty or directPlay() is on, so callers cannot tell "running" from "unknown".
     */
    public static int isPlaying(String curr_begin_time, String curr_end_time) {
        int isPlaying = 0;

        if (!TextUtils.isEmpty(curr_begin_time) &&
                !TextUtils.isEmpty(curr_end_time) &&
                !GlobalLogic.getInstance().directPlay()) {
            long beginTime = DateTools.getTime(curr_begin_time, "yyyy-MM-dd HH:mm:ss");
            long endTime = DateTools.getTime(curr_end_time, "yyyy-MM-dd HH:mm:ss");
            long currentTime = SystemTimeManager.getCurrentServerTime();

            if (currentTime > beginTime) {
                if (currentTime >= endTime) {
                    isPlaying = -1;
                }
            } else {
                isPlaying = 1;
            }
        }
        return isPlaying;
    }

    /**
     * Despite the name, this keeps the later of the two "yyyy-MM-dd HH:mm:ss" times. Given "10:00"
     * and "11:00" on the same day it returns the 11:00 value. Equal times return curr_begin_time,
     * and two empty inputs give "".
     */
    private String minTime(String minTime, String curr_begin_time) {
        if (TextUtils.isEmpty(minTime)) {
            minTime = curr_begin_time;
            if (TextUtils.isEmpty(curr_begin_time)) {
                minTime = "";
            }
        } else {
            if (TextUtils.isEmpty(curr_begin_time)) {
                if (!TextUtils.isEmpty(minTime)) {
                    minTime = minTime;
                } else {
                    minTime = "";
                }
            } else {
                long minTimeLong = DateTools.getTime(minTime, "yyyy-MM-dd HH:mm:ss");
                long curr_begin_timeTimeLong = DateTools.getTime(curr_begin_time, "yyyy-MM-dd HH:mm:ss");

                if (minTimeLong <= curr_begin_timeTimeLong) {
                    minTime = curr_begin_time;
                }
            }
        }
        return minTime;
    }


    public boolean isBillPlaying(XulDataNode item) {
        boolean isPlaying = false;
        if (item != null) {
            String day = item.getAttributeValue("day");
            String curr_begin_time = item.getChildNodeValue("begin");
            String time_len = item.getChildNodeValue("time_len");

            // time_len is in seconds, so 1800 becomes 1,800,000 ms. A missing or non-positive
            // length, day or begin means not playing.
            int nDuration = XulUtils.tryParseInt(time_len);
            long duration = nDuration * 1000;
            if (TextUtils.isEmpty(day) || duration <= 0 || TextUtils.isEmpty(curr_begin_time)) {
                isPlaying = false;
            } else {
                // The day attribute is "yyyyMMdd" and the begin child is "HHmmss". Both ends are
                // exclusive, so the exact begin and end instants count as not playing.
                long beginTime = DateTools.getTime(day + " " + curr_begin_time, "yyyyMMdd HHmmss");
                long endTime = beginTime + duration;
                long currentTime = SystemTimeManager.getCurrentServerTime();

                if (currentTime > beginTime && currentTime < endTime) {
                    isPlaying = true;
                }
            }
        }
        return isPlaying;
    }


    private XulDataNode queryChannelByChannelId(String channelId) {
        if (channelList == null || TextUtils.isEmpty(channelId)) {
            return null;
        }

        String videoId;
        // A parsed videoId is preferred and the raw channelId is the fallback. Matching is a
        // substring test on "id", and the first hit wins. Only the currently loaded channelList is
        // searched.
        DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(channelId);
        videoId = mediaId.videoId;
        if (TextUtils.isEmpty(videoId)) {
            videoId = channelId;
        }

        for (XulDataNode node = channelList.getFirstChild(); node != null; node = node.getNext()) {
            String id = node.getChildNodeValue("id");
            if (!TextUtils.isEmpty(id) && id.contains(videoId)) {
                return node;
            }
        }

        return null;

    }

    private XulDataNode getFirstPlayNode(String channelId) {
        XulDataNode node = null;
        if (xulDataNode == null || TextUtils.isEmpty(channelId)) {
            return node;
        }


        String videoId;
        DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(channelId);
        videoId = mediaId.videoId;
        if (TextUtils.isEmpty(videoId)) {
            videoId = channelId;
        }

        // Side effect: every category scanned overwrites playCategoryId and channelList. On a
        // match they are left pointing at the matching category. With no match they are left at
        // the last category scanned.
        for (XulDataNode categoryNode = getFirstCategory(); categoryNode != null; categoryNode = categoryNode.getNext()) {
            playCategoryId = categoryNode.getChildNodeValue("id");
            channelList = buildChannelNode(xulDataNode, playCategoryId);
            for (XulDataNode channelNode = channelList.getFirstChild(); channelNode != null; channelNode = channelNode.getNext()) {

                String id = channelNode.getChildNodeValue("id");
                if (!TextUtils.isEmpty(id) && id.contains(videoId)) {
                    // A clone is returned, so later edits to the result do not touch the node held
                    // in channelList.
                    node = channelNode.makeClone();
                    return node;
                }

            }

        }

        return node;
    }

    private String queryChannelNameByChannelId(String channelId) {
        if (channelList == null || TextUtils.isEmpty(channelId)) {
            return null;
        }

        for (XulDataNode node = channelList.getFirstChild(); node != null; node = node.getNext()) {
            String id = node.getChildNodeValue("id");
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(channelId);
            String videoId = mediaId.videoId;
            if (TextUtils.isEmpty(videoId)) {
                videoId = channelId;
            }

            if (!TextUtils.isEmpty(id) && id.contains(videoId)) {
                return node.getChildNodeValue("name");
            }
        }

        return null;

    }

    private XulDataNode getFirstCategory() {
        if (categoryList == null) {
            return null;
        }
        for (XulDataNode node = categoryList.getFirstChild(); node != null; node = node.getNext()) {
            String id = node.getChildNodeValue("id");
            if (!TextUtils.isEmpty(id)) {
                return node;
            }
        }

        return null;
    }

    private String queryCategoryByMediaId(String channelId) {
        String ret = "";
        XulDataNode node = queryChannelByChannelId(channelId);
        if (node != null) {
            XulDataNode categoryNode = node.getChildNode("category");
            if (categoryNode != null) {
                ret = categoryNode.getAttributeValue("id");
            }
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        } else {
            // The category id stored on the channel is mapped to the id of the matching entry in
            // categoryList. If no entry matches, the stored value is kept. The result is "" rather
            // than null when nothing is found.
            XulDataNode categoryNode = getCategoryDataNode(ret);
            if (categoryNode != null) {
                ret = categoryNode.getChildNodeValue("id");
            }
        }
        return ret;
    }

    private XulDataNode getCategoryDataNode(String keyId) {
        if (categoryList == null) {
            return null;
        }

        for (XulDataNode node = categoryList.getChildNode("item"); node != null; node = node.getNext()) {
            String id = node.getChildNodeValue("id");

            if (!TextUtils.isEmpty(id) && id.contains(keyId)) {
                return node;
            }
        }
        return null;
    }

    public void onShowPlayList(boolean isShow) {
        if (TextUtils.isEmpty(playChannelId) || !checkValid()) {
            return;
        }
        Logger.i(TAG, "onShowPlayList :" + isShow + ",playCategoryId:" + playCategoryId);
        // Each time the list is shown or hidden, the selected category is reset to the one now
        // playing.
        selectCategoryId = playCategoryId;
        if (isShow) {
            // onFinish is scheduled at both steps before fetchData adds its own queries.
            // Everything then runs together in exec().
            XulQueryScheduler scheduler = XulQueryScheduler.create();
            scheduler.schedule(onFinish, 0);
            scheduler.schedule(onFinish, 1);
            fetchData(scheduler, false);
            scheduler.exec();
        }
    }

    public void onShowPlayBill(boolean isShow) {
        if (TextUtils.isEmpty(playChannelId) || !checkValid()) {
            return;
        }
        Logger.i(TAG, "onShowPlayBill :" + isShow);

        if (isShow) {
            makePlayBillVisible(true);
        } else {
            // When hiding the bill during an activity live, if the first row is an "other live"
            // entry, the activity's own playBillList is rebound.
            if ("activity_live".equals(playChannelType) && isOtherLiveShowing()) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[展示活动节目单为其他直播，开始绑定节目单] playBillList: %s", playBillList));
                syncPlayBill(playBillList);
            }
        }
    }

    private boolean isOtherLiveShowing() {
        boolean isOtherLiveShowing = false;
        XulMassiveAreaWrapper playBillarea = MassiveHelper._getMassiveWrapper(_mp, "playbill_list_massive", "Playbill");
        if (playBillarea == null) {
            return false;
        }
        int itemNum = playBillarea.itemNum();

        if (itemNum > 0) {
            XulDataNode data = playBillarea.getItem(0);
            if (data != null) {
                // Only the first row is checked. An empty or missing playbill area counts as not
                // showing.
                isOtherLiveShowing = "1".equals(data.getChildNodeValue("isLive"));
            }
        }
        return isOtherLiveShowing;


    }

    private void makeCategoryVisible(int position) {
        Logger.i(TAG, "makeCategoryVisible selectedItem: " + position);
        XulMassiveAreaWrapper wrapper = getCategoryMassiveWrapper();
        XulArea sliderArea = wrapper.getAsArea().findParentByType("slider");
        // A non-negative position only scrolls. Otherwise the row for selectCategoryId is scrolled
        // to and given dynamic focus. With no such row, nothing changes.
        if (position > -1) {
            wrapper.makeChildVisible(sliderArea, position, false);
        } else {
            int count = wrapper.itemNum();
            for (int i = 0; i < count; i++) {
                XulDataNode data = wrapper.getItem(i);
                if (data != null) {
                    String categoryId = data.getChildNodeValue("id");
                    if (!TextUtils.isEmpty(categoryId) && categoryId.equals(selectCategoryId)) {
                        wrapper.makeChildVisible(sliderArea, i, false);
                        wrapper.getAsArea().setDynamicFocus(wrapper.getItemView(i));
                        return;
                    }
                }
            }
        }
    }

    private void makePlayBillVisible(final boolean requestFocus) {
        Logger.i(TAG, "makePlayBillVisible.");
        final XulMassiveAreaWrapper massiveWrapper = MassiveHelper._getMassiveWrapper(_mp, "playbill_list_massive", "Playbill");
        if (massiveWrapper == null) {
            return;
        }
        // An empty carousel bill triggers a fetch and returns without scrolling. Scrolling then
        // depends on a later call once the data arrives.
        if (massiveWrapper.itemNum() == 0 && "carousel".equals(playChannelType)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                    String.format("[显示轮播节目单数据为空，开始获取节目单] playChannelId: %s", playChannelId));
            getPlaybill(playChannelId);
            return;
        }


        final XulArea sliderArea = massiveWrapper.getAsArea().findParentByType("slider");
        final int count = massiveWrapper.itemNum();
        for (int i = 0; i < count; i++) {
            XulDataNode data = massiveWrapper.getItem(i);
            if (data == null || !isSamePlayId(data)) {
                continue;
            }
            final int selectedItem = i;
            Logger.i(TAG, "makePlayBillVisible selectedItem:" + selectedItem);
            final int finalSelectedItem = selectedItem;
            // Focus is set in the callback because the item view may not exist until the slider
            // has scrolled it into view. The 0.5f offsets centre the item. Only the first matching
            // row is used.
            massiveWrapper.makeChildVisible(
                    sliderArea, selectedItem, 0.5f, 0.5f, false,
                    new Runnable() {
                        @Override
                        public void run() {
                            XulView childView = massiveWrapper.getItemView(finalSelectedItem);
                            if (childView != null) {
                                massiveWrapper.getAsArea().setDynamicFocus(childView);
                                if (requestFocus) {
                                    sliderArea.getRootLayout().requestFocus(childView);
                                }
                            }
                        }
                    });
            break;
        }

    }

    /**
     * Activity lives match on camera id. Carousels match on the current URL node's id, or by time
     * when no URL node is set. Every other type matches when the row id is a substring of
     * playChannelId.
     */
    private boolean isSamePlayId(XulDataNode data) {
        String id = data.getChildNodeValue("id");
        if ("activity_live".equals(playChannelType)) {
            if (playCameraId.equals(id)) {
                return true;
            }
        } else if ("carousel".equals(playChannelType)) {
            if (curPlayUrlNode != null && !TextUtils.isEmpty(id) && id.equals(curPlayUrlNode.getChildNodeValue("id"))) {
                return true;
            } else if (curPlayUrlNode == null) {
                return isBillPlaying(data);
            }
        } else {
            if (playChannelId.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private HashMap<String, XulDataNode> loadHistory() {
        Map<?, ?> map = ProviderCacheManager.loadPersistentMapFromLocal("live_play_history");
        if (map != null) {
            // The loaded map replaces localHistory outright. If nothing is stored, the current
            // map, possibly empty, is kept.
            this.localHistory = (HashMap<String, XulDataNode>) map;
            Logger.e(TAG, "loadHistory is :" + localHistory.size());
        }

        return localHistory;
    }

    private void addHistory(String channelId, String categoryId) {
        if (TextUtils.isEmpty(channelId) || isPlayingAd()) {
            return;
        }

        long currentTime = XulUtils.timestamp();
        long time = XulTime.timestampToTime(currentTime - playingBeginTime);

        // Playback that has not started (playingBeginTime <= 0) or has run for 3 or less is not
        // recorded.
        if (time <= 3 || playingBeginTime <= 0) {
            return;
        }


        // One record per channel id. An existing record is updated in place, and the whole map is
        // persisted on every call.
        XulDataNode node = localHistory.get(channelId);
        if (node == null) {
            Logger.i(TAG, "addHistory history.");
            node = XulDataNode.obtainDataNode("record");
            localHistory.put(channelId, node);
        }
        setNodeData(node, "channelId", channelId);
        setNodeData(node, "categoryId", categoryId);

        // The camera id is stored only for activity channel types. A record reused from an
        // activity channel keeps any earlier cameraId child.
        if (RollDataHelper.isActivity(playChannelType)) {
            setNodeData(node, "cameraId", playCameraId);
        }

        setNodeData(node, "addPlayTime", String.valueOf(String.valueOf(SystemTimeManager.getCurrentServerTime())));
        ProviderCacheManager.persistentMapInLocal("live_play_history", localHistory);

        Logger.i(TAG, "addHistory: "
                + node.getChildNodeValue("addPlayTime") + ","
                + channelId + ","
                + playCategoryId + "," + localHistory.size());
    }

    private boolean setNodeData(XulDataNode node, String key, String value) {
        boolean isOk = false;
        // Returns false only for a null node. A missing child is created before the value is set.
        if (node != null) {
            isOk = true;
            XulDataNode subNode = node.getChildNode(key);
            if (subNode == null) {
                subNode = node.appendChild(key);
            }

            subNode.setValue(value);

        }
        return isOk;
    }

    public String getChannelType() {
        return playChannelType;
    }

    public String getMediaName() {
        XulDataNode node = queryChannelByChannelId(playChannelId);
        return node != null ? node.getChildNodeValue("name") : "";
    }

    @Override
    public XulDataNode getExtMediaInfo() {
        XulDataNode item = XulDataNode.obtainDataNode("ext_info");
        item.appendChild("name", getMediaName());
        item.appendChild("type", getChannelType());
        item.appendChild("def", playQuality);
        item.appendChild("sourceId", getSourceIdById(playQuality));
        // For activity lives, the parsed channel id is the activity and the camera id is reported
        // as channelId.
        if ("activity_live".equals(playChannelType)) {
            item.appendChild("activityId", DataModelUtils.parseMediaId(playChannelId).videoId);
            item.appendChild("channelId", playCameraId);
        } else {
            item.appendChild("channelId", DataModelUtils.parseMediaId(playChannelId).videoId);
        }
        item.appendChild("channelType", playChannelType);
        item.appendChild("isAd", "0");

        item.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.PAY_LIVE_SOURCE));
        item.appendChild("ptype", "4");
        item.appendChild("reportPlayType", "4");
        item.appendChild("productType", "3");
        return item;
    }

    private XulDataNode getTop() {
        XulDataNode node = null;
        if (localHistory != null && !localHistory.isEmpty()) {
            List<XulDataNode> datas = new ArrayList<>(localHistory.values());

            // Sorted newest first by addPlayTime. A pair in which either time is missing or
            // unparsable compares as equal.
            Collections.sort(datas, new Comparator<XulDataNode>() {
                @Override
                public int compare(XulDataNode lhs, XulDataNode rhs) {
                    String lModifyTime = lhs.getChildNodeValue("addPlayTime");
                    String rModifyTime = rhs.getChildNodeValue("addPlayTime");
                    int ret = 0;
                    if (!TextUtils.isEmpty(lModifyTime) && !TextUtils.isEmpty(rModifyTime)) {
                        try {
                            Long l = Long.valueOf(lModifyTime);
                            Long r = Long.valueOf(rModifyTime);
                            ret = r.compareTo(l);
                        } catch (Exception exx) {
                            exx.printStackTrace();
                        }
                    }
                    return ret;
                }
            });


            // Returns null only when the history is empty.
            node = datas.get(0);
        } else {
            Logger.e(TAG, "localHistory is empty.");
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[播放记录为空]");
        }
        return node;
    }

    private String getPlayUrl() {
        return curPlayUrlNode != null ? curPlayUrlNode.getChildNodeValue("url") : "";
    }


    private String getVideoId() {
        return curPlayUrlNode != null ? curPlayUrlNode.getChildNodeValue("part_id") : "";
    }

    private boolean isPay() {
        XulDataNode node = queryChannelByChannelId(playChannelId);
        String priceCode = "";
        if (node != null) {
            priceCode = node.getChildNodeValue("corner-mark");
        }
        // A channel counts as paid when it has a non-empty corner-mark.
        return !TextUtils.isEmpty(priceCode);
    }

    public static String getPlayerTypeStrFromChannelType(String channelType) {
        // Null and unknown channel types fall back to "CAROUSEL".
        String tmpPlayerTypeStr = "CAROUSEL";
        if (channelType != null) {
            switch (channelType) {
                case "activity_live": {
                    tmpPlayerTypeStr = "LIVE";
                    break;
                }
                case "common_live": {
                    tmpPlayerTypeStr = "LIVE";
                    break;
                }

                case "carousel": {
                    tmpPlayerTypeStr = "CAROUSEL";
                    break;
                }
                case "tv_live": {
                    tmpPlayerTypeStr = "LIVE";
                    break;
                }
            }
        }
        return tmpPlayerTypeStr;
    }

    private String getPlayerPageName() {
        // "IB" for the live types accepted by isLive, and "IA" for everything else, including
        // carousel.
        String playerPageName = "IA";
        if (isLive(playChannelType)) {
            playerPageName = "IB";
        }
        return playerPageName;
    }

    private String queryLiveSourceId(String channelId, String def) {
        if (channelId == null) {
            return "";
        }


        // With no definition requested, the first source is returned. If no source has the
        // requested definition, the first source is also the fallback. A missing channel, sources
        // node or source yields "".
        XulDataNode activityChannelDataNode = getActivityChannel(channelId);
        if (activityChannelDataNode == null) {
            return "";
        }

        XulDataNode sources = activityChannelDataNode.getChildNode("sources");
        if (sources == null) {
            return "";
        }

        XulDataNode firstChild = sources.getFirstChild();
        if (firstChild == null) {
            return "";
        }

        String sourceId = firstChild.getAttributeValue("source_id");
        if (TextUtils.isEmpty(def)) {
            return sourceId;
        }

        while (firstChild != null) {
            String definition = firstChild.getAttributeValue("definition");
            if (TextUtils.equals(def, definition)) {
                return firstChild.getAttributeValue("source_id");
            }
            firstChild = firstChild.getNext();
        }

        return sourceId;
    }

    private void onMediaApiFinish(boolean isUserAction, boolean isAutoJump, ApiCollectInfo apiCollectInfo) {
        if (apiCollectInfo == null) {
            return;
        }
        // After a quality change, the result goes to the quality handler. Otherwise it goes to the
        // normal media API handler.
        if (isChangedQuality) {
            onQualityMediaApiFinish(isUserAction, isAutoJump, buildMediaAPICDNEventNode(isUserAction, isAutoJump, apiCollectInfo, false));
        } else {
            onMediaApiFinish(isUserAction, isAutoJump, buildMediaAPICDNEventNode(isUserAction, isAutoJump, apiCollectInfo, false));
        }
    }

    private void onDispatcherFinish(ReportModelUtil.CDNApiCollInfo dispatcherModel) {
        if (dispatcherModel == null) {
            return;
        }
        // The dispatcher's success flag is passed as isUserAction, and finalInvoke as isAutoJump.
        // The trailing true marks this as a dispatcher event, unlike the false used for the media
        // API.
        boolean isUserAction = dispatcherModel.success;
        boolean isAutoJump = dispatcherModel.finalInvoke;
        ApiCollectInfo apiCollectInfo = dispatcherModel.apiCollectInfo;
        onDispatcherFinish(isUserAction, isAutoJump, buildMediaAPICDNEventNode(isUserAction, isAutoJump, apiCollectInfo, true));
    }

}
