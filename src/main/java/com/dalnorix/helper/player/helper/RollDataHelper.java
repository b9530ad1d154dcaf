package com.dalnorix.helper.player.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulQueryScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * The roll (carousel and live) channels of the main page's window player and the live players:
 * the channel list as (category, its "channels") pairs, a channel's definitions, info and
 * activity, and the rules on a channel node: its kind ("carousel", "tv_live", "common_live",
 * "activity_live"), whether its program is on air, the next channel to play.
 */
public class RollDataHelper {
    private static boolean buyIngFlag;
    private static XulDataNode rollChannel;

    private final XulDataService dataService;

    public RollDataHelper(XulDataService dataService) {
        this.dataService = dataService;
    }

    /** The whole list, as a first load. */
    public void fetchRollList(BaseApiCallBack callBack) {
        fetchRollList("1", callBack);
    }

    /**
     * The channel list by the provider's fetch mode ("0"/"1" a load, "2" a refresh, whose empty
     * answer means nothing changed: the callback then gets no list).
     */
    public void fetchRollList(final String loadType, final BaseApiCallBack callBack) {
        dataService.query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("sdk_fetch_data_mode").is(loadType)
                .where("category-id").is(getAssetCategoryId())
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        if (data == null) {
                            callBack.notifyDataError(-3, getApiCollectInfo());
                            return;
                        }
                        List<Pair<XulDataNode, XulDataNode>> list = new ArrayList<Pair<XulDataNode, XulDataNode>>();
                        for (XulDataNode category = data.getFirstChild(); category != null; category = category.getNext()) {
                            list.add(new Pair<XulDataNode, XulDataNode>(category, category.getChildNode("channels")));
                        }
                        if (list.isEmpty() && "2".equals(loadType)) {
                            callBack.notifyDataSuccess(loadType, false, null);
                        } else {
                            callBack.notifyDataSuccess(loadType, true, list);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        callBack.notifyDataError(code, getApiCollectInfo());
                    }
                });
    }

    public void getChannelQuality(String mediaId, BaseApiCallBack callBack) {
        dataService.query(TestProvider.DP_CATALOGS)
                .where("category").is("@channelQuality")
                .where("media-id").is(mediaId)
                .exec(nodeCallback(callBack));
    }

    public void getChannelInfo(String channelId, XulQueryScheduler scheduler, BaseApiCallBack callBack) {
        dataService.query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("media-id").is(channelId)
                .where("category-id").is(getAssetCategoryId())
                .where("filter").is("@video-info")
                .exec(scheduler.wrap(nodeCallback(callBack)));
    }

    public void getActivityInfo(String activityId, XulQueryScheduler scheduler, BaseApiCallBack callBack) {
        dataService.query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("activity-id").is(activityId)
                .where("category-id").is(getAssetCategoryId())
                .where("filter").is("@video-info")
                .exec(scheduler.wrap(nodeCallback(callBack)));
    }

    private static XulDataCallback nodeCallback(final BaseApiCallBack callBack) {
        return new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                if (data == null) {
                    callBack.notifyDataError(-3, getApiCollectInfo());
                } else {
                    callBack.notifyDataSuccess(data);
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int code) {
                callBack.notifyDataError(code, getApiCollectInfo());
            }
        };
    }

    /** The live category of the app's media asset, as the start-up fetches the roll list. */
    private static String getAssetCategoryId() {
        return DataModelUtils.buildCategoryId(ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id"), "1000", "live");
    }

    /** The error page's code of a failed request: 2010203 no network, 2010205 a bad answer, else 2010204. */
    public static String getApiErrorCode(int errCode, ApiCollectInfo info) {
        if (errCode == -1 && info != null && info.httpCode == 0 || errCode == -2) {
            return "2010203";
        }
        if (errCode == -3 || errCode == -4) {
            return "2010205";
        }
        return "2010204";
    }

    public static boolean isRoll(String type) {
        return "carousel".equals(type);
    }

    public static boolean isActivity(String type) {
        return "activity_live".equals(type);
    }

    public static boolean isLive(String type) {
        return "common_live".equals(type) || "activity_live".equals(type) || "tv_live".equals(type);
    }

    /** On air now: no play window, or now within it (always, where the build plays directly). */
    public static boolean checkPlayTime(XulDataNode node) {
        return node != null && getPlayState(node) == 0;
    }

    public static boolean checkCanPlay(XulDataNode node) {
        return checkPlayTime(node);
    }

    public static boolean isLiveEnd(XulDataNode node) {
        return node != null && getPlayState(node) == -1;
    }

    /** -1 ended, 1 not begun, 0 on air. */
    private static int getPlayState(XulDataNode node) {
        String begin = node.getChildNodeValue("beginTime");
        String end = node.getChildNodeValue("endTime");
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end) || GlobalLogic.getInstance().directPlay()) {
            return 0;
        }
        long now = SystemTimeManager.getCurrentServerTime();
        if (now <= DateTools.getTime(begin, "yyyy-MM-dd HH:mm:ss")) {
            return 1;
        }
        return now >= DateTools.getTime(end, "yyyy-MM-dd HH:mm:ss") ? -1 : 0;
    }

    /** A channel for VIPs carries the VIP corner mark. */
    public static boolean checkIsVip(XulDataNode node) {
        return node != null && !TextUtils.isEmpty(node.getChildNodeValue("corner-mark"));
    }

    public static int getPartId(XulDataNode node) {
        return node == null ? 0 : XulUtils.tryParseInt(node.getChildNodeValue("part_id"), 0);
    }

    /** An ended show that has a catch-up part plays on demand. */
    public static boolean isCanVodPlay(XulDataNode node) {
        return getPartId(node) > 0;
    }

    /** Plays the ended show's catch-up part on demand; from names the play's source. */
    public static void goVodPlayer(String partId, String from) {
        XulDataNode extInfo = XulDataNode.obtainDataNode("ext_info");
        extInfo.appendChild("assetId", partId);
        extInfo.appendChild("formType", from);
        UiManager.openUiPageByAction(App.getInstance(), "act_play_video_part", extInfo);
    }

    public static boolean getBuyIngFlag() {
        return buyIngFlag;
    }

    /** Set when a purchase starts from the player, so its return keeps the channel. */
    public static void setBuyIngFlag(boolean flag) {
        buyIngFlag = flag;
    }

    /** The channel the full-screen live player left ("channelId", "categoryId", "cameraId"). */
    public static XulDataNode getRollChannel() {
        return rollChannel;
    }

    public static void setRollChannel(XulDataNode node) {
        rollChannel = node;
    }

    private static boolean isCategory(XulDataNode category, String categoryId) {
        String id = category == null ? null : category.getChildNodeValue("id");
        return id != null && (id.equals(categoryId) || DataModelUtils.parseCategoryId(id).categoryId.equals(categoryId));
    }

    /** The channel of that id in that category (any category for an empty one). */
    public static XulDataNode getChannelNode(String categoryId, String channelId, List<Pair<XulDataNode, XulDataNode>> list) {
        if (list == null || channelId == null) {
            return null;
        }
        for (Pair<XulDataNode, XulDataNode> pair : list) {
            if (pair.second != null && (TextUtils.isEmpty(categoryId) || isCategory(pair.first, categoryId))) {
                for (XulDataNode channel = pair.second.getFirstChild(); channel != null; channel = channel.getNext()) {
                    if (channelId.equals(channel.getChildNodeValue("id"))) {
                        return channel;
                    }
                }
            }
        }
        return null;
    }

    /** The channel of a history record. */
    public static XulDataNode getHistoryNode(XulDataNode history, List<Pair<XulDataNode, XulDataNode>> list) {
        return getChannelNode(history.getChildNodeValue("categoryId"), history.getChildNodeValue("channelId"), list);
    }

    public static XulDataNode getFirstPlayNode(List<Pair<XulDataNode, XulDataNode>> list) {
        if (list != null) {
            for (Pair<XulDataNode, XulDataNode> pair : list) {
                if (pair.second != null && pair.second.getFirstChild() != null) {
                    return pair.second.getFirstChild();
                }
            }
        }
        return null;
    }

    public static XulDataNode getFirstCanPlayNode(List<Pair<XulDataNode, XulDataNode>> list) {
        if (list != null) {
            for (Pair<XulDataNode, XulDataNode> pair : list) {
                XulDataNode node = getFirstCanPlayNode(pair.second);
                if (node != null) {
                    return node;
                }
            }
        }
        return null;
    }

    /** The first channel on air of a category's channels. */
    public static XulDataNode getFirstCanPlayNode(XulDataNode channels) {
        for (XulDataNode channel = channels == null ? null : channels.getFirstChild(); channel != null; channel = channel.getNext()) {
            if (checkCanPlay(channel)) {
                return channel;
            }
        }
        return null;
    }

    /** The next channel on air after that one in its category, or null. */
    public static XulDataNode getNextCanPlay(String categoryId, String channelId, List<Pair<XulDataNode, XulDataNode>> list) {
        XulDataNode channel = getChannelNode(categoryId, channelId, list);
        for (channel = channel == null ? null : channel.getNext(); channel != null; channel = channel.getNext()) {
            if (checkCanPlay(channel)) {
                return channel;
            }
        }
        return null;
    }

    /** The channels of the first category after that one that has channels, or null. */
    public static XulDataNode getNextCategoryChannel(String categoryId, List<Pair<XulDataNode, XulDataNode>> list) {
        int idx = indexOf(categoryId, list);
        for (int i = idx + 1; idx >= 0 && i < list.size(); i++) {
            if (list.get(i).second != null) {
                return list.get(i).second;
            }
        }
        return null;
    }

    public static XulDataNode getNexCategoryNode(String categoryId, List<Pair<XulDataNode, XulDataNode>> list) {
        int idx = indexOf(categoryId, list);
        return idx >= 0 && idx + 1 < list.size() ? list.get(idx + 1).first : null;
    }

    public static XulDataNode getPreCategoryNode(String categoryId, List<Pair<XulDataNode, XulDataNode>> list) {
        int idx = indexOf(categoryId, list);
        return idx > 0 ? list.get(idx - 1).first : null;
    }

    private static int indexOf(String categoryId, List<Pair<XulDataNode, XulDataNode>> list) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (isCategory(list.get(i).first, categoryId)) {
                return i;
            }
        }
        return -1;
    }
}
