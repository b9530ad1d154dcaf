/*
 * Turns the live catalog held in LiveDataProvider (categories of channels, activity cameras and
 * carousel schedules) into lookups, play statuses and PlayBillModel lists for the player. Channel
 * searches walk categories in list order. getAllChannels flattens them and stamps each channel
 * bean with its category id, and matchesChannel relies on that stamp. Play status compares the
 * current time from TimeUtils2 with parsed yyyy-MM-dd HH:mm:ss timestamps, while carousel items
 * are compared by time of day against the carousel request time stored in the provider. The
 * carousel builder marks the playing item with status 2, which findPlayingItem later looks for.
 * The class keeps no fields of its own; besides the provider singleton, loadLastPlayedData reads
 * saved preferences.
 */
package com.cyvenor.tv.live.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONReader;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.live.data.model.CarouselPlayBillModel;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.ChannelInfoModel;
import com.cyvenor.tv.live.data.model.MgtvMediaId;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.RoomDetailResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.RoomInfoModel;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LiveProgramUtils {

    /**
     * Result of the status checks below: ended, playing now, or not yet started.
     */
    public enum PlayStatus {
        STATUS_END, STATUS_PLAYING, STATUS_NOT_START
    }

    /**
     * 状态
     */
    public static PlayStatus getChannelStatus(CategoryChannelListModel.CategoryBean.ChannelsBean bean) {
        // A missing bean counts as ended, so callers such as isChannelEnd treat a channel that
        // cannot be found as finished.
        if(bean == null) return PlayStatus.STATUS_END;

        String streamBeginTime = bean.getStream_begin_time();
        String currBeginTime = bean.getCurr_begin_time();
        String currEndTime = bean.getCurr_end_time();

        long streamBeginTimeV = TimeUtils2.parseTime(streamBeginTime, "yyyy-MM-dd HH:mm:ss");
        long currBeginTimeV = TimeUtils2.parseTime(currBeginTime, "yyyy-MM-dd HH:mm:ss");
        long currEndTimeV = TimeUtils2.parseTime(currEndTime, "yyyy-MM-dd HH:mm:ss");
        // The window opens at the earlier of the stream start and the current programme start, and
        // it closes just before the current end, so the end instant itself already counts as
        // ended. Example: stream begin 19:50, current begin 20:00, end 21:00; at 19:55 the result
        // is playing, and at 21:00 it is ended.
        long currTime = TimeUtils2.getCurrentTime2();

        // 取较小的开始时间
        long min = Math.min(currBeginTimeV, streamBeginTimeV);

        // 未到播放时间
        if (currTime < min) {
            return PlayStatus.STATUS_NOT_START;
        }
        // 在播出时间
        else if (currTime >= min && currTime < currEndTimeV) {
            return PlayStatus.STATUS_PLAYING;
        }
        // 已经播放结束
        else {
            return PlayStatus.STATUS_END;
        }
    }

    /**
     * 获取赛事状态
     */
    public static PlayStatus getActivityStatus(ActivityLiveInfoModel.ActivityInfoBean bean) {
        // A null activity counts as ended, the same as in getChannelStatus.
        if(bean == null) return PlayStatus.STATUS_END;

        String streamBeginTime = bean.getStream_begin_time();
        String beginTime = bean.getBegin_time();
        String endTime = bean.getEnd_time();

        long streamBeginTimeV = TimeUtils2.parseTime(streamBeginTime, "yyyy-MM-dd HH:mm:ss");
        long beginTimeV = TimeUtils2.parseTime(beginTime, "yyyy-MM-dd HH:mm:ss");
        long endTimeV = TimeUtils2.parseTime(endTime, "yyyy-MM-dd HH:mm:ss");
        long currTime = TimeUtils2.getCurrentTime2();

        // 取较小的开始时间
        long min = Math.min(beginTimeV, streamBeginTimeV);

        // Same half-open window as getChannelStatus, opening at the earlier of the stream begin
        // and the activity begin and closing at the activity end time.
        if (currTime < min) {
            return PlayStatus.STATUS_NOT_START;
        }
        else if (currTime >= min && currTime < endTimeV) {
            return PlayStatus.STATUS_PLAYING;
        }
        else {
            return PlayStatus.STATUS_END;
        }
    }

    /**
     * Reads the channel list held by the LiveDataProvider singleton. A negative or out-of-range
     * tab, an absent list or a null category entry gives null. The lookup is the same as
     * getCategoryIdAt, but on the shared list.
     */
    public static String getCurrentCategoryId(int groupTabPos) {
        String groupId = null;
        CategoryChannelListModel model = LiveDataProvider.getInstance().getCategoryChannelList();
        if (model != null && groupTabPos >= 0) {
            List<CategoryChannelListModel.CategoryBean> categorys = model.getCategory();
            if (categorys != null && categorys.size() > groupTabPos) {
                CategoryChannelListModel.CategoryBean category = categorys.get(groupTabPos);
                if (category != null) {
                    groupId = category.getCategory_id();
                }
            }
        }
        return groupId;
    }

    public static String getCategoryIdByAsset(ChannelInfoModel data, String assetId) {
        // An empty asset id falls back to the rolling-broadcast asset key before matching.
        if (StringUtils2.isEmpty(assetId)) {
            assetId = "RollingBroadcast"; //默认为轮播台
        }
        String resultCatId = null;
        // A null model gives null, and so does an absent or empty asset list.
        if (data == null) {
            return resultCatId;
        }

        List<ChannelInfoModel.AssetsBean> assetsList = data.getAssets();
        // The first asset whose id matches wins. When none matches, the first asset's category is
        // returned, so a non-empty list falls back instead of giving null for a miss.
        if (assetsList != null && assetsList.size() > 0) {
            for (ChannelInfoModel.AssetsBean asset : assetsList) {
                if (assetId.equals(asset.getAsset_id())) {
                    return asset.getCategory_id();
                }
            }
            resultCatId = assetsList.get(0).getCategory_id();

        }
        return resultCatId;
    }

    public static String getActivityCategoryIdByAsset(ActivityLiveInfoModel.ActivityInfoBean data,String assetId) {
        // Same lookup and fallbacks as getCategoryIdByAsset, over an activity's asset list.
        if (StringUtils2.isEmpty(assetId)) {
            assetId = "RollingBroadcast"; //默认为轮播台
        }
        String resultCatId = null;
        if (data == null) {
            return resultCatId;
        }

        List<ActivityLiveInfoModel.ActivityInfoBean.AssetsBean> assetsList = data.getAssets();
        if (assetsList != null && assetsList.size() > 0) {
            for (ActivityLiveInfoModel.ActivityInfoBean.AssetsBean asset : assetsList) {
                if (assetId.equals(asset.getAsset_id())) {
                    return asset.getCategory_id();
                }
            }
            resultCatId = assetsList.get(0).getCategory_id();

        }
        return resultCatId;
    }

    public static RoomInfoModel toRoomInfo(RoomDetailResponseModel model) {
        if (model == null) {
            return null;
        }

        RoomInfoModel result = new RoomInfoModel();
        result.setChatKey(model.getChatKey());
        result.setChatFlag(model.getChatFlag());

        // The chat key and flag are already copied, but the whole result is dropped and null is
        // returned when the user list is absent.
        List<RoomDetailResponseModel.UsersBean> users = model.getUsers();
        if (users == null) {
            return null;
        }

        // The uid comes from the first user whose isowner is "1". If no user matches, the uid
        // stays unset while the chat fields are still returned.
        for (RoomDetailResponseModel.UsersBean user : users) {
            if (user != null && "1".equals(user.getIsowner())) {
                result.setUid(user.getUid());
                break;
            }
        }
        return result;
    }

    /**
     * 将正常的数据格式化为节目单所需要的数据
     */
    public static String formatToMonthDayTime(String dateStr) {
        // Parses a full yyyy-MM-dd HH:mm:ss timestamp and keeps only month, day, hour and minute,
        // dropping the year and the seconds.
        return TimeUtils2.formatTime(TimeUtils2.parseTime(dateStr,"yyyy-MM-dd HH:mm:ss"),"MM-dd HH:mm");
    }

    /**
     * Keeps only the hour and minute of a full timestamp.
     */
    public static String formatToHourMinute(String dateStr) {
        return TimeUtils2.formatTime(TimeUtils2.parseTime(dateStr,"yyyy-MM-dd HH:mm:ss"),"HH:mm");
    }

    /**
     * Keeps the time of day with seconds. isCarouselPlaying uses it to reduce the carousel request
     * time to a time of day.
     */
    public static String formatToHourMinuteSecond(String dateStr) {
        return TimeUtils2.formatTime(TimeUtils2.parseTime(dateStr,"yyyy-MM-dd HH:mm:ss"),"HH:mm:ss");
    }

    /**
     * 形如 13:00:00 --> 13:00
     */
    public static String formatToShortTime(String hourMinuteSecond) {
        // Null or empty input gives null instead of being parsed.
        if (StringUtils2.isEmpty(hourMinuteSecond)) {
            return null;
        }
        return TimeUtils2.formatTime(TimeUtils2.parseTime(hourMinuteSecond, "HH:mm:ss"), "HH:mm");
    }

    /**
     * Maps null or empty input to "" so the result can be shown or concatenated without a null
     * check.
     */
    public static String emptyIfNull(String src) {
        return StringUtils2.isEmpty(src) ? "" : src;
    }

    public static int[] findChannelIndex(CategoryChannelListModel model, String groupId, String channelId) {

        // The result is {category index, channel index}. It stays {-1, -1} when nothing is found,
        // and it is returned as-is for a null model, an empty channel id or an empty category
        // list.
        int[] positions = new int[] {-1, -1};
        if (model == null || StringUtils2.isEmpty(channelId)) {
            return positions;
        }

        List<CategoryChannelListModel.CategoryBean> category = model.getCategory();
        if (category == null || category.size() <= 0) {
            return positions;
        }

        int groupSize = category.size();
        // Two rules run in one pass. An id match inside the category whose id equals groupId
        // returns at once. Otherwise the first id match in list order is remembered and returned
        // at the end. Example: channel 5 appears in categories 0 and 2, and groupId names category
        // 2, so the result is {2, j}; with a null groupId the result is {0, j} from the first
        // occurrence.
        for (int i = 0; i < groupSize; i++) {
            CategoryChannelListModel.CategoryBean categoryBean = category.get(i);
            if (categoryBean == null) {
                continue;
            }

            List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels = categoryBean.getChannels();
            if (channels != null && channels.size() > 0) {

                int channelSize = channels.size();

                for (int j = 0; j < channelSize; j++) {
                    CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean = channels.get(j);
                    if (channelsBean == null) {
                        continue;
                    }
                    //找到唯一
                    if (channelId.equals(channelsBean.getId()) && groupId !=null && groupId.equals(categoryBean.getCategory_id())) {
                        positions[0] = i;
                        positions[1] = j;
                        return positions;
                    }
                    //如果有重复频道的情况,将返回第一个出现的
                    if (channelId.equals(channelsBean.getId()) && positions[0] == -1) {
                        positions[0] = i;
                        positions[1] = j;
                    }
                }

            }
        }

        return positions;
    }

    public static int[] findChannelIndexStrict(CategoryChannelListModel model, String groupId,
        String channelId) {

        int[] positions = new int[] {-1, -1};
        if (model == null || StringUtils2.isEmpty(channelId)) {
            return positions;
        }
        // Unlike findChannelIndex there is no fallback: without a group id nothing can match, so
        // {-1, -1} is returned early.
        if (StringUtils2.isEmpty(groupId)) {
            return positions;
        }

        List<CategoryChannelListModel.CategoryBean> category = model.getCategory();
        if (category == null || category.size() <= 0) {
            return positions;
        }

        int groupSize = category.size();
        for (int i = 0; i < groupSize; i++) {
            CategoryChannelListModel.CategoryBean categoryBean = category.get(i);
            if (categoryBean == null) {
                continue;
            }

            List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels = categoryBean.getChannels();
            if (channels != null && channels.size() > 0) {

                int channelSize = channels.size();

                // Only an id match inside the category whose id equals groupId counts. The same
                // channel id listed under any other category is ignored.
                for (int j = 0; j < channelSize; j++) {
                    CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean = channels.get(j);
                    if (channelsBean == null) {
                        continue;
                    }
                    //找到唯一
                    if (channelId.equals(channelsBean.getId()) && groupId.equals(categoryBean.getCategory_id())) {
                        positions[0] = i;
                        positions[1] = j;
                        return positions;
                    }

                }

            }
        }

        return positions;
    }

    public static CategoryChannelListModel.CategoryBean.ChannelsBean findChannelBean(CategoryChannelListModel model,
        LivePlayerData data) {

        if (model == null || data == null) {
            return null;
        }

        List<CategoryChannelListModel.CategoryBean> category = model.getCategory();
        if (category == null || category.size() <= 0) {
            return null;
        }

        String groupId = data.getCategoryId();
        String channelId = data.getChannelId();
        String albumId = data.getActivityId();
        // Activity data is matched by its activity id. toLivePlayerDataWithCategory fills the
        // activity id from the bean id for activity types, so the bean ids line up with it.
        if (LivePlayerData.isActivityLiveChannelType(data.getChannelType())) {
            channelId = albumId;
        }
        // An empty lookup key gives null before any scan.
        if (StringUtils2.isEmpty(channelId)) {
            return null;
        }

        CategoryChannelListModel.CategoryBean.ChannelsBean founded = null;
        // An id match in the category named by the data's category id returns at once. Otherwise
        // the last id match in list order is returned, unlike findChannelIndex, which keeps the
        // first.
        for (CategoryChannelListModel.CategoryBean categoryBean : category) {
            if (categoryBean == null) {
                continue;
            }

            List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels = categoryBean.getChannels();
            if (channels != null && channels.size() > 0) {
                for (CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean : channels) {
                    if (channelsBean == null) {
                        continue;
                    }

                    //如果找到相同ID返回
                    if (channelId.equals(channelsBean.getId()) && !StringUtils2.isEmpty(groupId)
                        && groupId.equals(categoryBean.getCategory_id())) {
                        return channelsBean;
                    }
                    //如果有重复id，返回最后一个找到的频道
                    if (channelId.equals(channelsBean.getId())) {
                        founded = channelsBean;
                    }
                }
            } else {
                continue;
            }
        }
        return founded;
    }

    public static boolean isChannelEnd(CategoryChannelListModel model, LivePlayerData data) {
        // A channel that cannot be found yields null, and getChannelStatus reports null as ended,
        // so a missing channel counts as ended.
        CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean = findChannelBean(model, data);
        return PlayStatus.STATUS_END == getChannelStatus(channelsBean);
    }

    public static CategoryChannelListModel.CategoryBean.ChannelsBean getChannelAt(CategoryChannelListModel model,
        int categoryPos, int channelPos) {
        if (model == null) {
            return null;
        }

        List<CategoryChannelListModel.CategoryBean> category = model.getCategory();
        // Gives null when either position is past the end of its list or the category entry is
        // null. The channel entry that is returned may itself be null.
        if (category != null && category.size() > categoryPos) {
            CategoryChannelListModel.CategoryBean categoryBean = category.get(categoryPos);
            if (categoryBean == null) {
                return null;
            }
            List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels = categoryBean.getChannels();
            if (channels != null && channels.size() > channelPos) {
                return channels.get(channelPos);
            }
        }
        return null;
    }

    public static String getCategoryIdAt(CategoryChannelListModel listModel, int tabPos) {
        String groupId = null;
        // Same rules as getCurrentCategoryId, but on the list passed in instead of the shared one.
        if (listModel != null && tabPos >= 0) {
            List<CategoryChannelListModel.CategoryBean> categorys = listModel.getCategory();
            if (categorys != null && categorys.size() > tabPos) {
                CategoryChannelListModel.CategoryBean category = categorys.get(tabPos);
                if (category != null) {
                    groupId = category.getCategory_id();
                }
            }
        }
        return groupId;
    }

    /**
     * 左侧补零
     */
    public static String padLeftZeros(String data, int length) {
        // Null or empty input gives null. Input already at or over length is returned unchanged,
        // and shorter input gets zeros in front until it reaches length, e.g. "7" with length 3
        // gives "007".
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        int currLen = data.length();
        StringBuffer buffStr = new StringBuffer(data);
        while (currLen < length) {
            buffStr.insert(0, "0");
            currLen++;
        }
        return buffStr.toString();
    }

    public static List<CategoryChannelListModel.CategoryBean.ChannelsBean> getAllPlayableChannels() {
        // Flattens the shared channel list, which also stamps each channel with its category id,
        // and then keeps only playable entries.
        List<CategoryChannelListModel.CategoryBean.ChannelsBean> allChannels =
            getAllChannels(LiveDataProvider.getInstance().getCategoryChannelList());

        // The LinkedHashSet drops repeated entries, as judged by the bean's equals and hashCode,
        // while keeping first-seen order.
        Set<CategoryChannelListModel.CategoryBean.ChannelsBean> channelsSet =
            new LinkedHashSet<CategoryChannelListModel.CategoryBean.ChannelsBean>();
        if (allChannels != null && allChannels.size() > 0) {
            for (CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean : allChannels) {
                if (channelsBean == null) {
                    continue;
                }
                if (isPlayableChannel(channelsBean)) {
                    channelsSet.add(channelsBean);
                }
            }

            List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels =
                new ArrayList<CategoryChannelListModel.CategoryBean.ChannelsBean>();
            channels.addAll(channelsSet);
            return channels;
        }

        // Null only when the flattened list is empty. If channels exist but none is playable, the
        // result is an empty list.
        return null;
    }

    /**
     * 是否是可以播放的频道
     */
    private static boolean isPlayableChannel(CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean) {
        if (channelsBean == null) {
            return false;
        }
        // Type "2" is always playable. Type "1" is playable only when its channel flag is "0", and
        // any other type is not playable.
        return "2".equals(channelsBean.getType())
            || ("1".equals(channelsBean.getType()) && "0".equals(channelsBean.getChannel_flag()));
    }

    public static String getFirstCameraChannelId(List<ActivityLiveInfoModel.CameraBean> cameras) {
        // Takes the channel id of the first camera. An empty list or a null first entry gives
        // null.
        if (cameras != null && cameras.size() > 0) {
            ActivityLiveInfoModel.CameraBean bean = cameras.get(0);
            if (bean != null) {
                return bean.getChannel_id();
            }
        }
        return null;
    }

    public static String formatTimeCode(String time) {
        // Expects a compact time code of at least six chars and inserts colons after the second
        // and fourth, e.g. "130500" becomes "13:05:00". Chars past the sixth are dropped, and null
        // or shorter input gives null.
        if (time == null || time.length() < 6) {
            return null;
        }
        return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
    }

    public static PlayStatus getStatusByTime(long currTime, long beginTime, long endTime) {
        // A zero in any argument counts as ended before any comparison is made.
        if (currTime == 0 || beginTime == 0 || endTime == 0) {
            return PlayStatus.STATUS_END;
        }
        // 未到播放时间
        if (currTime < beginTime) {
            return PlayStatus.STATUS_NOT_START;
        }
        // 在播出时间
        else if (currTime >= beginTime && currTime <= endTime) {
            return PlayStatus.STATUS_PLAYING;
        }
        // 已经播放结束
        else {
            // Reached only when currTime is past endTime. Unlike getChannelStatus, the end instant
            // itself still counts as playing: with begin 100 and end 200, a time of 200 gives
            // playing and 201 gives ended.
            return PlayStatus.STATUS_END;
        }
    }

    /**
     * 返回当前时间所在的节目，找不到时返回最后一个节目
     */
    public static CategoryChannelListModel.CategoryBean.ChannelsBean.ProgromsBean getCurrentProgram(
        List<CategoryChannelListModel.CategoryBean.ChannelsBean.ProgromsBean> programs) {

        if (programs != null && programs.size() > 0) {
            // Programmes are scanned in list order, and the first one whose half-open window
            // [begin, end) holds the current time is returned.
            long time = TimeUtils2.getCurrentTime2();
            for (CategoryChannelListModel.CategoryBean.ChannelsBean.ProgromsBean bean : programs) {
                long beginTime = TimeUtils2.parseTime(bean.getBegin_time(), "yyyy-MM-dd HH:mm:ss");
                long endTime = TimeUtils2.parseTime(bean.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                if (time >= beginTime && time < endTime) {
                    return bean;
                }
            }

            // When no window matches, the last list entry is returned, whether it lies in the past
            // or the future.
            return programs.get(programs.size() - 1);
        }
        return null;
    }


    public static String getCurrentProgramName(CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean) {
        if (channelsBean == null) {
            return null;
        }

        // curr_program is only a fallback. getCurrentProgram returns a programme for any non-empty
        // list, so the channel's own field is used only when its programme list is null or empty.
        String program = channelsBean.getCurr_program();
        CategoryChannelListModel.CategoryBean.ChannelsBean.ProgromsBean currentProgram =
            LiveProgramUtils.getCurrentProgram(channelsBean.getProgroms());
        if (currentProgram != null) {
            program = currentProgram.getName();
        }
        return program;
    }

    public static LivePlayerData toLivePlayerData(CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean) {
        // Leaves the category id null.
        return toLivePlayerDataWithCategory(channelsBean, null);
    }

    /**
     * 主动指定category id
     */
    public static LivePlayerData toLivePlayerDataWithCategory(
        CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean, String categoryId) {

        if (channelsBean == null) {
            return null;
        }

        LivePlayerData playerData = new LivePlayerData();
        // categoryId is stored as given, including null.
        playerData.setCategoryId(categoryId);

        playerData.setChannelName(channelsBean.getName());

        String type = channelsBean.getType();
        String channelFlag = channelsBean.getChannel_flag();
        // The bean's type string is mapped first, and the mapped type decides which id field is
        // filled.
        playerData.setChannelType(LivePlayerData.parseChannelType(type));

        String channelsBeanId = channelsBean.getId();

        // Carousel channels carry a channel id and flag. Activity channels carry the bean id as
        // their activity id, with no channel id. Any other type is logged and yields null.
        if (LivePlayerData.isCarouselLiveChannelType(playerData.getChannelType())) {
            playerData.setChannelFlag(LivePlayerData.toChannelFlag(channelFlag));
            playerData.setChannelId(channelsBeanId);
        } else if (LivePlayerData.isActivityLiveChannelType(playerData.getChannelType())) {
            playerData.setActivityId(channelsBeanId);
        } else {
            Logger.e("getLivePlayerDataFromChannelBean", "channelsBean type error");
            return null;
        }

        return playerData;
    }

    /**
     * 根据清晰度获取sourceId
     */
    public static String getSourceIdByQuality(ChannelQualityModel channelQuality, QualityInfo qualityInfo) {

        // Returns the source id of the first definition whose value equals the requested stream.
        // Null inputs, an empty list or no matching definition give null.
        if (channelQuality == null || qualityInfo == null) {
            return null;
        }

        List<ChannelQualityModel.DefinitionsBean> definitions = channelQuality.getDefinitions();
        if (definitions != null && definitions.size() > 0) {
            for (ChannelQualityModel.DefinitionsBean definitionsBean : definitions) {
                if (definitionsBean == null) {
                    continue;
                }

                if (qualityInfo.getStream() == (definitionsBean.getDefinition())) {
                    return definitionsBean.getSource_id();
                }
            }
        }
        return null;
    }

    public static int parsePartId(List<CarouselAuthModel.PlayListBean> playListBeans) {
        // Only the first playlist entry's part id is read. A null or unparsable value is logged
        // and becomes 0, the same result as an empty list.
        if (playListBeans != null && playListBeans.size() > 0) {
            String partId = playListBeans.get(0).getPart_id();
            int id = 0;
            try {
                id = Integer.parseInt(partId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                //ignore
            }
            return id;
        }
        return 0;
    }

    public static List<CategoryChannelListModel.CategoryBean.ChannelsBean> getAllChannels(
        CategoryChannelListModel categoryChannelListModel) {
        // Always returns a list, never null; it is empty when the model or its categories are
        // missing.
        List<CategoryChannelListModel.CategoryBean.ChannelsBean> allChannels =
            new ArrayList<CategoryChannelListModel.CategoryBean.ChannelsBean>();

        if (categoryChannelListModel == null) {
            return allChannels;
        }

        List<CategoryChannelListModel.CategoryBean> categorys = categoryChannelListModel.getCategory();
        if (categorys == null || categorys.size() <= 0) {
            return allChannels;
        }

        for (CategoryChannelListModel.CategoryBean category : categorys) {
            if (category == null) {
                continue;
            }

            String categoryId = category.getCategory_id();
            List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels = category.getChannels();
            if (channels == null || categorys.size() <= 0) {
                continue;
            }
            for (CategoryChannelListModel.CategoryBean.ChannelsBean channel : channels) {
                if (channel == null) {
                    continue;
                }

                // Each channel bean is stamped in place with the id of the category it was found
                // in. matchesChannel compares against this stamp, so channels must be flattened
                // here before matching.
                channel.setCategoryId(categoryId);
                allChannels.add(channel);
            }
        }

        return allChannels;
    }


    public static CategoryChannelListModel.CategoryBean.ChannelsBean findRecommendedChannel(
        CategoryChannelListModel categoryChannelListModel, LivePlayerData livePlayerData) {

        if (livePlayerData == null || categoryChannelListModel == null) {
            return null;
        }
        List<CategoryChannelListModel.CategoryBean.ChannelsBean> allChannels =
            LiveProgramUtils.getAllChannels(categoryChannelListModel);
        if (allChannels == null) {
            return null;
        }

        String categoryId = livePlayerData.getCategoryId();
        // Activity data is identified by its activity id, and all other data by its channel id.
        String currentChannel = LivePlayerData.isActivityLiveChannelType(livePlayerData.getChannelType())
            ? livePlayerData.getActivityId() : livePlayerData.getChannelId();

        CategoryChannelListModel.CategoryBean.ChannelsBean nextFreeChannel = null;
        int size = allChannels.size();

        // One pass does two jobs. It remembers the first free live channel in the whole list as a
        // wrap-around fallback, and once the current channel has been passed it returns the next
        // free live one.
        boolean findCurrent = false;
        for (int i = 0; i < size; i++) {

            CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean = allChannels.get(i);
            if (channelsBean == null) {
                continue;
            }
            boolean isFreeChannel = LiveProgramUtils.isFreeChannel(channelsBean);
            boolean isLiveType = LiveProgramUtils.isLiveType(channelsBean);
            if (nextFreeChannel == null && isFreeChannel && isLiveType) {
                nextFreeChannel = channelsBean;
            }

            // The current entry is skipped here, so this branch never returns it as its own
            // successor.
            if (LiveProgramUtils.matchesChannel(categoryId, currentChannel, channelsBean)) {
                findCurrent = true;
                continue;
            }

            if (isFreeChannel && findCurrent && isLiveType) {
                return channelsBean;
            }

        }

        // Reached when nothing free and live follows the current channel, or when the current one
        // was not found. Example: [A free, B current, C paid, D free] gives D; if B were last, the
        // result would be A. If the current channel is the only free live one, it is returned
        // itself, because the fallback was recorded before the match check.
        return nextFreeChannel;

    }

    public static boolean isFreeChannel(CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean) {
        // A channel is free only when its payicon is exactly "0".
        return channelsBean != null && "0".equals(channelsBean.getPayicon());
    }

    public static boolean isLiveType(CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean) {
        // Live type means type "1". Type "2" channels, which isPlayableChannel also accepts, do
        // not count as live here.
        return channelsBean != null && "1".equals(channelsBean.getType());
    }

    public static String getFirstChannelId(CategoryChannelListModel channelListModel) {
        // Returns the id of the first channel in the first category. If either is missing or null
        // the result is null, and no later category is searched.
        if (channelListModel == null) {
            return null;
        }

        List<CategoryChannelListModel.CategoryBean> category = channelListModel.getCategory();
        if (category != null && category.size() > 0) {
            CategoryChannelListModel.CategoryBean categoryBean = category.get(0);
            if (categoryBean == null) {
                return null;
            }
            List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels = categoryBean.getChannels();
            if (channels != null && channels.size() > 0) {
                CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean = channels.get(0);
                if (channelsBean == null) {
                    return null;
                }
                return channelsBean.getId();
            }
        }

        return null;
    }

    private static boolean matchesChannel(String categoryId, String channelId,
        CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean) {
        // Both ids must be non-null, and the category is compared with the id stamped onto the
        // bean by getAllChannels.
        return categoryId != null && channelId != null && channelsBean != null
            && categoryId.equals(channelsBean.getCategoryId()) && channelId.equals(channelsBean.getId());
    }

    /**
     * 根据轮播节目单数据构建节目单
     */
    public static PlayBillModel buildCarouselPlayBill(CarouselPlayBillModel model, String title) {
        if (model == null) {
            return null;
        }
        // A null model or no days gives null. A day with no items adds nothing to the bill.
        List<CarouselPlayBillModel.DayBean> dayBeanList = model.getDay();
        if (dayBeanList == null || dayBeanList.size() <= 0) {
            return null;
        }

        List<PlayBillModel.PlayBillItemModel> programs
                = new ArrayList<PlayBillModel.PlayBillItemModel>();
        // cameraPosition becomes the running index, counted across all days, of the first item
        // whose can_play is 2. It stays -1 while none has been seen.
        int cameraPosition = -1;
        int index = 0;
        for (CarouselPlayBillModel.DayBean day : dayBeanList) {
            List<CarouselPlayBillModel.DayBean.ItemBean> bztItem = day.getItem();

            if (bztItem != null && bztItem.size() > 0) {
                int itemCnt = bztItem.size();
                for (int j = 0; j < itemCnt; j++) {
                    CarouselPlayBillModel.DayBean.ItemBean itemBean = bztItem.get(j);
                    PlayBillModel.PlayBillItemModel data
                            = new PlayBillModel.PlayBillItemModel();
                    data.setId(itemBean.getId());
                    // A begin code such as "130000" becomes "13:00:00". The end is the begin plus
                    // time_len seconds, e.g. begin 13:00:00 and time_len 1800 give 13:30:00. An
                    // empty or unparsable time_len adds nothing, so the end equals the begin.
                    data.setCarouselBeginTime(formatTimeCode(itemBean.getBegin()));
                    String endTime = TimeUtils2.formatTime(
                            TimeUtils2.parseTime(data.getCarouselBeginTime(),
                                    "HH:mm:ss")
                                    + durationToMillis(itemBean.getTime_len()), "HH:mm:ss");
                    data.setCarouselEndTime(endTime);
                    data.setProgramText(itemBean.getText());
                    data.setImgUrl(itemBean.getImg());
                    data.setPayStyle(itemBean.getPayicon());
                    data.setPartId(itemBean.getPart_id());
                    data.setChannelType("channeltype_carousel_live");
                    // An unparsable can_play keeps -1, which never marks the playing position.
                    int canPlay = -1;
                    try {
                        canPlay = Integer.parseInt(itemBean.getCan_play());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (canPlay == 2 && cameraPosition == -1) {
                        cameraPosition = index;
                    }
                    data.setCarouselPlayStatus(canPlay);
                    programs.add(data);
                    index++;
                }
            }
        }

        // The statuses around the first can_play 2 item are then corrected against the carousel
        // request time held by LiveDataProvider.
        updateCarouselStatus(programs, cameraPosition);

        PlayBillModel playBill = new PlayBillModel();
        playBill.setItemList(programs);
        playBill.setTitle(title);
        playBill.setType(PlayBillModel.PlayBillType.TYPE_CAROUSEL);

        return playBill;
    }

    private static void updateCarouselStatus(List<PlayBillModel.PlayBillItemModel> programs, int i) {
        // An index of 0 or -1 (no item with can_play 2), or an index past the end of the list,
        // leaves every status as parsed.
        if (programs == null || i <= 0) {
            return;
        }
        int size = programs.size();
        if (size <= 0 || size <= i) {
            return;
        }
        int leftPosition = i - 1;
        int rightPosition = i + 1;

        PlayBillModel.PlayBillItemModel cameraPosition = programs.get(i);

        PlayBillModel.PlayBillItemModel leftPositionItemBean = null;
        if (leftPosition >= 0 && leftPosition < size) {
            leftPositionItemBean = programs.get(leftPosition);
        }
        PlayBillModel.PlayBillItemModel rightPositionItemBean = null;
        if (rightPosition >= 0 && rightPosition < size) {
            rightPositionItemBean = programs.get(rightPosition);
        }

        // The left neighbour is checked first. If the request time falls in its window, it becomes
        // the playing item (2) and the marked item and the right neighbour get 0. Otherwise, if
        // the right neighbour's window holds the time, the left neighbour and the marked item get
        // 1 and the right neighbour becomes 2. If neither window holds it, all three keep their
        // parsed statuses.
        if (isCarouselPlaying(leftPositionItemBean)) {//左侧的数据在播放
            Logger.d("RollController" , "leftPosition is Playing");
            leftPositionItemBean.setCarouselPlayStatus(2);

            if (cameraPosition != null) {
                cameraPosition.setCarouselPlayStatus(0);
            }
            if (rightPositionItemBean != null) {
                rightPositionItemBean.setCarouselPlayStatus(0);
            }
        } else if (isCarouselPlaying(rightPositionItemBean)) {//右侧的数据在播放
            Logger.d("RollController" , "rightPosition is Playing");

            if (leftPositionItemBean != null) {
                leftPositionItemBean.setCarouselPlayStatus(1);
            }
            if (cameraPosition != null) {
                cameraPosition.setCarouselPlayStatus(1);
            }
            rightPositionItemBean.setCarouselPlayStatus(2);
        }
    }

    /**
     *  判断轮播请求时间是否在此节目的播放区间内
     */
    private static boolean isCarouselPlaying(PlayBillModel.PlayBillItemModel itemBean) {

        if (itemBean == null) {
            return false;
        }
        boolean playStatus;
        // The window bounds and the request time are all reduced to a time of day in HH:mm:ss, so
        // the date plays no part in the check.
        long beginTime = DateUtils.parseTimeMillis(itemBean.getCarouselBeginTime(), "HH:mm:ss");
        long endTime = DateUtils.parseTimeMillis(itemBean.getCarouselEndTime(), "HH:mm:ss");

        // The request time is formatted as a full timestamp and cut back to HH:mm:ss before
        // parsing, which gives a value that can be compared with the bounds.
        String currentTime = LiveProgramUtils.formatToHourMinuteSecond(
                DateUtils.formatTime(LiveDataProvider.getInstance().getCarouselRequestTime(),
                        "yyyy-MM-dd HH:mm:ss"));
        long time = DateUtils.parseTimeMillis(currentTime, "HH:mm:ss");
        Logger.d("RollController" , "currentTime:" + currentTime +
                "beginTime:" + itemBean.getCarouselBeginTime() +
                "endTime:" + itemBean.getCarouselEndTime());

        // The window is half-open: the begin time counts as playing and the end instant does not.
        if (beginTime <= time && endTime > time) {//当前时间在播放时间区间内
            playStatus = true;
        } else {
            playStatus = false;
        }
        return playStatus;
    }

    /**
     * 秒转换为毫秒
     */
    private static long durationToMillis(String duration) {
        // Converts seconds to milliseconds, e.g. "90" gives 90000. Empty or unparsable input gives
        // 0.
        if (StringUtils2.isEmpty(duration)) {
            return 0;
        } else {
            try {
                return Long.parseLong(duration) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                //ignore
            }
            return 0;
        }
    }

    public static PlayBillModel buildLivePlayBill(List<CategoryChannelListModel.CategoryBean.ChannelsBean> itemBeans, String title) {
        // A null or empty list gives null. Otherwise the bill gets one item per channel, in list
        // order.
        if (itemBeans == null || itemBeans.size() <= 0) {
            return null;
        }

        List<PlayBillModel.PlayBillItemModel> bChannel =
                new ArrayList<PlayBillModel.PlayBillItemModel>();
        for (CategoryChannelListModel.CategoryBean.ChannelsBean itemBean : itemBeans) {
            String beginTime;
            // The live begin time is the stream begin time when it is present, and otherwise the
            // current programme's begin time.
            if (StringUtils2.isEmpty(
                    itemBean
                            .getStream_begin_time())) {
                beginTime = itemBean.getCurr_begin_time();
            } else {
                beginTime = itemBean
                        .getStream_begin_time();
            }
            PlayBillModel.PlayBillItemModel data
                    = new PlayBillModel.PlayBillItemModel();
            data.setId(itemBean.getId());
            data.setImgUrl(itemBean.getChannel_image());
            data.setPayStyle(itemBean.getPayicon());
            data.setLiveTitle(itemBean.getName());
            data.setLiveBeginTime(beginTime);
            data.setLiveEndTime(itemBean.getCurr_end_time());
            data.setChannelType(LivePlayerData.parseChannelType(itemBean.getType()));
            // The status comes from getStatusByTime, whose end is inclusive. The same value is
            // copied to the activity status, so both read alike for TV live entries.
            data.setLiveStatus(LiveProgramUtils.getStatusByTime(
                    TimeUtils2.getCurrentTime2(),
                    TimeUtils2.parseTime(beginTime, "yyyy-MM-dd HH:mm:ss"),
                    TimeUtils2.parseTime(itemBean.getCurr_end_time(), "yyyy-MM-dd HH:mm:ss")));
            data.setActivityLiveStatus(data.getLiveStatus());
            bChannel.add(data);
        }

        PlayBillModel playBill = new PlayBillModel();
        playBill.setItemList(bChannel);
        playBill.setTitle(title);
        playBill.setType(PlayBillModel.PlayBillType.TYPE_TV_LIVE);

        return playBill;
    }

    public static PlayBillModel buildActivityPlayBill(List<ActivityLiveInfoModel.CameraBean> cameras, String title) {
        if (cameras == null || cameras.size() <= 0) {
            return null;
        }

        // Needs the activity info held by LiveDataProvider; without it the result is null even
        // when cameras are given.
        ActivityLiveInfoModel liveInfoModel = LiveDataProvider.getInstance().getActivityLiveInfo();
        if (liveInfoModel == null || liveInfoModel.getActivity_info() == null) {
            return null;
        }

        List<PlayBillModel.PlayBillItemModel> programList =
            new ArrayList<PlayBillModel.PlayBillItemModel>();

        // 计算赛事区间
        long actStart =
            TimeUtils2.parseTime(liveInfoModel.getActivity_info().getStream_begin_time(), "yyyy-MM-dd HH:mm:ss");
        // The event window runs from the activity's stream begin time to its end time and is the
        // same for every camera.
        long actEnd = TimeUtils2.parseTime(liveInfoModel.getActivity_info().getEnd_time(), "yyyy-MM-dd HH:mm:ss");

        for (ActivityLiveInfoModel.CameraBean bean : cameras) {
            PlayBillModel.PlayBillItemModel data = new PlayBillModel.PlayBillItemModel();

            data.setId(bean.getChannel_id());
            data.setImgUrl(bean.getChannel_image());
            data.setPayStyle(String.valueOf(bean.getPayicon()));
            data.setCameraText(bean.getChannel_name());
            data.setLiveBeginTime(bean.getBegin_time());
            data.setLiveEndTime(bean.getEnd_time());
            data.setChannelType("channeltype_activity_live");
            data.setPartId(bean.getPart_id());

            // 计算当前状态
            long now = TimeUtils2.getCurrentTime2();
            long time = TimeUtils2.parseTime(bean.getBegin_time(), "yyyy-MM-dd HH:mm:ss");
            long endTime = TimeUtils2.parseTime(bean.getEnd_time(), "yyyy-MM-dd HH:mm:ss");

            // Each camera gets two statuses, both from getStatusByTime: one for its own begin and
            // end times, and one for the shared event window.
            data.setLiveStatus(LiveProgramUtils.getStatusByTime(now, time, endTime));
            data.setActivityLiveStatus(LiveProgramUtils.getStatusByTime(now, actStart, actEnd));

            programList.add(data);
        }

        PlayBillModel playBill = new PlayBillModel();
        playBill.setItemList(programList);
        playBill.setTitle(title);
        playBill.setType(PlayBillModel.PlayBillType.TYPE_ACTIVITY_LIVE);

        return playBill;
    }

    public static PlayBillModel.PlayBillItemModel getCurrentCarouselItem() {
        // Reads the carousel bill cached in LiveDataProvider.
        PlayBillModel carouselPlayBill = LiveDataProvider.getInstance().getCarouselPlayBill();
        return findPlayingItem(carouselPlayBill);
    }

    public static PlayBillModel.PlayBillItemModel findPlayingItem(
            PlayBillModel carouselPlayBill) {
        if (carouselPlayBill == null) {
            return null;
        }

        List<PlayBillModel.PlayBillItemModel> itemList = carouselPlayBill.getItemList();
        PlayBillModel.PlayBillItemModel carouselItem = null;
        // Returns the first non-null item with carousel status 2, or null when no item has that
        // status.
        for (PlayBillModel.PlayBillItemModel item : itemList) {
            if (item == null) {
                continue;
            }

            if (2 == item.getCarouselPlayStatus()) {
                carouselItem = item;
                break;
            }
        }

        return carouselItem;
    }

    /**
     * 读取上一次观看记录
     */
    public static LivePlayerData loadLastPlayedData() {
        //获取上次播放节目的id、类型
        String lastProgramCategoryId =
            SharedPreferenceUtils2.getString2("mgtv_live_module", "last_program_category_id", null);
        String lastProgramId =
            SharedPreferenceUtils2.getString2("mgtv_live_module", "last_program_id", null);
        String lastProgramPartId =
            SharedPreferenceUtils2.getString2("mgtv_live_module", "last_program_camera_id", null);
        // All four values come from the same preferences file. Missing keys give null ids and
        // false, and false selects the carousel branch.
        boolean isActivityLive = SharedPreferenceUtils2.getBoolean2("mgtv_live_module",
            "last_program_is_activity_live", false);

        // A non-null object is returned even when nothing was saved, so callers have to check its
        // ids themselves.
        LivePlayerData playerData = new LivePlayerData();
        playerData.setCategoryId(lastProgramCategoryId);

        // For activity live, the saved program id fills the activity id and the saved camera value
        // fills the camera id. Otherwise the program id fills the channel id.
        if (isActivityLive) {
            playerData.setActivityId(lastProgramId);
            playerData.setCameraId(lastProgramPartId);
            playerData.setChannelType("channeltype_activity_live");
        } else {
            playerData.setChannelId(lastProgramId);
            playerData.setChannelType("channeltype_carousel_live");
        }

        return playerData;
    }

    public static int parseIntOrDefault(String partId) {
        // Gives the int value, or -1 for input that is empty, non-numeric or outside the int
        // range. For example, "12" gives 12, and "99999999999" gives -1 because Integer.valueOf
        // throws and the catch maps the error.
        if (!StringUtils2.isEmpty(partId) && StringUtils2.isNumeric(partId)) {
            try {
                return Integer.valueOf(partId);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    public static ActivityLiveInfoModel.CameraBean findCameraBean(List<ActivityLiveInfoModel.CameraBean> activityLiveCameraList,
        String partId) {

        if (activityLiveCameraList != null && activityLiveCameraList.size() > 0) {
            // An empty part id, or one that matches no camera's channel id, falls back to the
            // first camera. The result is null only for a null or empty list.
            if (StringUtils2.isEmpty(partId)) {//直接取第一个
                return activityLiveCameraList.get(0);
            } else {
                for (ActivityLiveInfoModel.CameraBean cameraBean : activityLiveCameraList) {
                    if (cameraBean != null && partId.equals(cameraBean.getChannel_id())) {
                        return cameraBean;
                    }
                }
                return activityLiveCameraList.get(0);
            }
        }
        return null;
    }

    public static boolean isUnresolvedChannel(LivePlayerData data) {
        if (data == null) {
            return false;
        }
        // True only for activity-type or flagged data that has no matching bean in the shared
        // channel list. Any bean found by findChannelBean, even through its fallback match, makes
        // the result false.
        return (LivePlayerData.isActivityLiveChannelType(data.getChannelType())
            || LivePlayerData.isFlagged(data.getChannelFlag()))
            && LiveProgramUtils.findChannelBean(LiveDataProvider.getInstance().getCategoryChannelList(), data) == null;
    }

    public static boolean hasPlaybackFlag(LivePlayerData pendingPlayData) {
        // Null-safe wrapper around the data's own playback-flag check.
        return pendingPlayData != null && pendingPlayData.hasPlaybackFlag();
    }

    public static String ellipsize(String s, int len) {
        if (s != null && s.length() > len) {
            // Binary search over code points for a prefix whose UTF-16 length is exactly len,
            // cutting only at code point boundaries so a surrogate pair is never split.
            int charLen = s.codePointCount(0, s.length()), start = 0, mid = (start + charLen) / 2;
            String ret = "";
            while (start <= charLen) {
                ret = s.substring(0, s.offsetByCodePoints(0, mid));
                // Example with "abcdefgh" and len 5: mid 4 gives "abcd", which is too short; mid 6
                // gives "abcdef", which is too long; mid 5 gives "abcde", which is returned as
                // "abcde...".
                if (ret.length() == len) {
                    return ret + "...";
                } else if (ret.length() < len) {
                    mid++;
                    start = mid;
                } else {
                    mid--;
                    charLen = mid;
                }
                mid = (start + charLen) / 2;
            }
            // If no prefix has exactly len chars, for example because a surrogate pair straddles
            // position len, the search ends when start passes charLen and the last tried prefix is
            // used.
            return ret + "...";
        }
        // Null input, or a string of at most len chars, comes back unchanged without "...".
        return s;
    }

    /**
     * 解析媒资ID
     */
    public static MgtvMediaId parseMediaId(String mediaID) {
        // Empty input gives null.
        if (TextUtils.isEmpty(mediaID))
            return null;

        JSONReader reader = null;
        MgtvMediaId mgtvMetaId = null;
        try {
            reader = new JSONReader(new StringReader(mediaID));
            // Reads one object of three key/value pairs by position. The keys are read and
            // discarded, and the 2nd, 4th and 6th strings become the part, video and clip ids.
            // Example: {"a":"1","b":"2","c":"3"} gives part 1, video 2 and clip 3. Key names are
            // never checked, so the field order is what matters.
            reader.startObject();
            reader.readString();
            String partId = reader.readString();
            reader.readString();
            String videoID = reader.readString();
            reader.readString();
            String clipID = reader.readString();
            reader.endObject();
            mgtvMetaId = new MgtvMediaId(partId, videoID, clipID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mgtvMetaId;
    }
}
