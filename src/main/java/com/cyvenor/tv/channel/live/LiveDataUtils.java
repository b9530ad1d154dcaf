/*
 * Static helpers that turn live-activity and channel-quality responses into the values the
 * controller and UI need: which camera to play, whether an activity is live by the clock, which
 * definitions are offered and flagged VIP, which one to request, and its source id. Quality
 * selection has two paths. pickQuality applies the server's force value, the caller's sticky
 * choice and the server default, then falls back to defaultQuality's rule of 3, then 2, then the
 * lowest; pickBestQuality takes the highest non-VIP entry. Missing or empty quality lists fall
 * back to stream 2 in the selection and list builders. The to* methods copy server beans into the
 * app's ActivityInfo and CameraInfo models.
 */
package com.cyvenor.tv.channel.live;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.channel.live.model.ActivityInfo;
import com.cyvenor.tv.channel.live.model.CameraInfo;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel.CameraBean;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel.DefinitionsBean;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播—数据处理工具类<br>
 */
public class LiveDataUtils {

    /**
     * 获取首选清晰度
     *
     * @param qualityModel 清晰度列表
     * @param quality      历史清晰度
     * @return 当前可获取的清晰度
     */
    public static QualityInfo pickQuality(ChannelQualityModel qualityModel, QualityInfo quality) {
        // A null model or an empty list yields stream 2 without looking at the requested quality.
        if (qualityModel == null) {
            return new QualityInfo(2);
        }
        List<DefinitionsBean> definitionList = qualityModel.getDefinitions();
        if (definitionList == null || definitionList.size() <= 0) {
            return new QualityInfo(2);
        }

        QualityInfo forceQuality = null;
        QualityInfo stickyQuality = null;
        QualityInfo defaultQuality = null;
        QualityInfo availableQuality = null;
        QualityInfo pickedQuality = null;
        // force and default are server-chosen definition values, and each counts only if it
        // matches a listed definition.
        int force = qualityModel.getForce();
        int defaultQ = qualityModel.getDefaultX();
        // 可获取码率中挑选可用码率
        availableQuality = defaultQuality(qualityModel.getDefinitions());

        // Each definition is checked against all three targets; a duplicate just overwrites with
        // an equal value.
        for (DefinitionsBean e : qualityModel.getDefinitions()) {
            int definition = e.getDefinition();
            if (definition == force) {
                // 强制码率
                forceQuality = new QualityInfo(e.getDefinition());
            }
            if (quality != null && definition == quality.getStream()) {
                // 粘性码率
                stickyQuality = new QualityInfo(e.getDefinition());
            }
            if (definition == defaultQ) {
                // 默认码率
                defaultQuality = new QualityInfo(e.getDefinition());
            }
        }
        // Later assignments win, so the priority is force, then sticky, then default. For example,
        // with list [1,2,4], force 0, default 2 and requested 4, default gives 2, sticky
        // overwrites it with 4, and force never matches, so 4 is returned.
        if (defaultQuality != null) {
            pickedQuality = defaultQuality;
        }
        if (stickyQuality != null) {
            pickedQuality = stickyQuality;
        }
        if (forceQuality != null) {
            pickedQuality = forceQuality;
        }
        // For example, with list [1,4], force 0, default 2 and no requested quality, nothing
        // matches, so defaultQuality gives 1.
        if (pickedQuality == null) {
            pickedQuality = availableQuality;
        }
        return pickedQuality;
    }

    /**
     * 获取默认首选码率
     *
     * @param definitions 可用码率列表
     * @return 首选的码率
     */
    private static QualityInfo defaultQuality(List<DefinitionsBean> definitions) {
        if (definitions == null || definitions.size() <= 0) {
            return new QualityInfo(2);
        }

        // MAX_VALUE marks "not found" for both the running minimum and the preferred value.
        int defaultQ = Integer.MAX_VALUE;
        int preferredQ = Integer.MAX_VALUE;
        for (DefinitionsBean definition : definitions) {
            if (definition == null) {
                continue;
            }
            // Breaking on 3 ends the scan, and 3 wins anyway because preferredQ overrides the
            // minimum.
            if (definition.getDefinition() == 3) {
                // 优先选 3
                preferredQ = 3;
                break;
            }
            if (definition.getDefinition() == 2) {
                // 其次选 2
                preferredQ = 2;
            }
            // Tracks the smallest definition seen before any 3.
            if (defaultQ - definition.getDefinition() > 0) {
                // 最小
                defaultQ = definition.getDefinition();
            }
        }
        // For example, [4,2,1] gives 2, [5,1] gives 1 and [7,3] gives 3.
        if (preferredQ != Integer.MAX_VALUE) {
            defaultQ = preferredQ;
        }
        // Reached only when every entry was null.
        if (defaultQ == Integer.MAX_VALUE) {
            defaultQ = 2;
        }
        return new QualityInfo(defaultQ);
    }

    /**
     * 获取最高码率
     *
     * @param qualityInfos 清晰度列表
     * @return 最高的码率
     */
    public static QualityInfo pickBestQuality(List<QualityInfo> qualityInfos) {
        if (qualityInfos == null || qualityInfos.size() <= 0) {
            return new QualityInfo(2);
        }
        QualityInfo hQuality = null;
        // Null and VIP entries are skipped; of the rest the highest stream wins, and the first one
        // wins on ties. For example, streams 2, 3 and 4 (VIP) give 3.
        for (int i = 0; i < qualityInfos.size(); i++) {
            QualityInfo e = qualityInfos.get(i);
            if (e == null || e.isVip()) {
                continue;
            }
            if (hQuality == null) {
                hQuality = e;
            }
            if (hQuality.getStream() < e.getStream()) {
                hQuality = e;
            }
        }

        // When every entry is null or VIP, the result is a new stream 2.
        if (hQuality == null) {
            hQuality = new QualityInfo(2);
        }
        return hQuality;
    }

    public static List<QualityInfo> buildQualityList(ChannelQualityModel qualityModel) {
        List<DefinitionsBean> definitionList = null;
        List<Integer> vipDefinitions = null;
        if (qualityModel != null) {
            definitionList = qualityModel.getDefinitions();
            // Without VIP info, vipDefinitions stays null, which isInVipList reads as the
            // four-and-above rule.
            vipDefinitions = qualityModel.getOttVipInfo() == null ? null : qualityModel.getOttVipInfo().getVip_defs();
        }
        List<QualityInfo> qualities = new ArrayList<>();
        // An absent or empty list still yields one entry, stream 2, so callers always get at least
        // one quality.
        if (definitionList == null || definitionList.size() <= 0) {
            // 没有清晰度时，返回默认清晰度
            QualityInfo quality = new QualityInfo(2);
            qualities.add(quality);
            return qualities;
        }
        // Order follows the server list. For example, definitions [2,3,4] with VIP list [3] give 3
        // as the only VIP entry; with no VIP list, 4 alone is VIP.
        for (DefinitionsBean definition : definitionList) {
            int definitionValue = definition.getDefinition();
            boolean inVipDefinitionList = isInVipList(definitionValue, vipDefinitions);
            qualities.add(new QualityInfo(definitionValue, inVipDefinitionList));
        }
        return qualities;
    }

    /**
     * 判断清晰度是否在vip清晰度列表内
     *
     * @param vipDefinitions vip清晰度列表，小于4的清晰度不一定是免费的
     */
    private static boolean isInVipList(int definitionValue, List<Integer> vipDefinitions) {
        if (vipDefinitions == null) {
            // 没有vip清晰度列表时，4及以上视为vip
            return definitionValue >= 4;
        }
        // A VIP list that is present but empty marks nothing as VIP.
        return vipDefinitions.contains(definitionValue);
    }

    /**
     * 根据channelId，从模型数据中找到对应的对象
     *
     * @param channelId 没有 channelId 字段 播放第一个
     */
    public static CameraBean findCamera(ActivityLiveInfoModel activityLiveInfoModel, String channelId) {
        // activityLiveInfoModel must not be null. The result is null when there are no cameras or
        // no camera has the given channel id.
        List<CameraBean> cameras = activityLiveInfoModel.getCameras();
        if (cameras != null && cameras.size() > 0) {
            // An empty channelId takes the first camera as it is, even if that entry is null.
            if (StringUtils2.isEmpty(channelId)) {
                //兼容：没有channelId 字段 播放第一个
                return cameras.get(0);
            }
            for (CameraBean e : cameras) {
                if (e != null && channelId.equals(e.getChannel_id())) {
                    return e;
                }
            }
        }
        return null;
    }

    public static LiveStatus getLiveStatus(ActivityLiveInfoModel.ActivityInfoBean activityInfo) {
        if (activityInfo == null) {
            // Missing activity info counts as ended.
            return LiveStatus.STATUS_END;
        }
        String streamBeginTime = activityInfo.getStream_begin_time();
        String beginTime = activityInfo.getBegin_time();
        String endTime = activityInfo.getEnd_time();
        long timeStreamBegin = TimeUtils2.parseTime(streamBeginTime, "yyyy-MM-dd HH:mm:ss");
        long timeBegin = TimeUtils2.parseTime(beginTime, "yyyy-MM-dd HH:mm:ss");
        long timeEnd = TimeUtils2.parseTime(endTime, "yyyy-MM-dd HH:mm:ss");
        long timeCurrent = TimeUtils2.getCurrentTime2();

        // The start is the earlier of begin and stream begin. For example, with stream begin
        // 09:50, begin 10:00 and end 12:00, the result at 09:55 is STATUS_PLAYING and at 12:00 is
        // STATUS_END.
        if (timeCurrent < Math.min(timeBegin, timeStreamBegin)) {
            return LiveStatus.STATUS_NO_START;
        } else if (timeCurrent < timeEnd) {
            return LiveStatus.STATUS_PLAYING;
        } else {
            return LiveStatus.STATUS_END;
        }
    }

    public static ActivityInfo toActivityInfo(ActivityLiveInfoModel.ActivityInfoBean activityInfoBean, List<CameraBean> cameras) {
        if (activityInfoBean == null) {
            return null;
        }
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.setId(activityInfoBean.getId());
        activityInfo.setName(activityInfoBean.getName());
        activityInfo.setSubName(activityInfoBean.getSub_name());
        activityInfo.setSummary(activityInfoBean.getSummary());
        activityInfo.setImg(activityInfoBean.getImg());
        // The begin time prefers the stream begin time and falls back to the scheduled begin time
        // when that is empty.
        activityInfo.setBeginTime(StringUtils2.isEmpty(activityInfoBean.getStream_begin_time()) ? activityInfoBean.getBegin_time() : activityInfoBean.getStream_begin_time());
        activityInfo.setEndTime(activityInfoBean.getEnd_time());
        activityInfo.setPartId(activityInfoBean.getPart_id());
        // Free only when payicon is exactly "0"; null or any other value counts as paid.
        activityInfo.setFree("0".equals(activityInfoBean.getPayicon()));
        activityInfo.setRoomId(activityInfoBean.getRoom_id());
        // A null camera list leaves the cameras unset. An empty list, or one whose entries all
        // convert to null, sets them to null rather than to an empty list.
        if (cameras != null) {
            List<CameraInfo> cameraInfos = null;
            for (CameraBean e : cameras) {
                CameraInfo cameraInfo = toCameraInfo(e);
                if (cameraInfo != null) {
                    if (cameraInfos == null) {
                        cameraInfos = new ArrayList<>();
                    }
                    cameraInfos.add(cameraInfo);
                }
            }
            activityInfo.setCameras(cameraInfos);
        }
        return activityInfo;
    }

    public static CameraInfo toCameraInfo(ActivityLiveInfoModel.CameraBean cameraBean) {
        // Null input gives null, which toActivityInfo skips.
        if (cameraBean == null) {
            return null;
        }
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setChannelId(cameraBean.getChannel_id());
        cameraInfo.setChannelName(cameraBean.getChannel_name());
        cameraInfo.setChannelImage(cameraBean.getChannel_image());
        cameraInfo.setActivityId(cameraBean.getActivity_id());
        cameraInfo.setBeginTime(cameraBean.getBegin_time());
        cameraInfo.setEndTime(cameraBean.getEnd_time());
        cameraInfo.setPartId(cameraBean.getPart_id());
        cameraInfo.setFree("0".equals(cameraBean.getPayicon()));
        cameraInfo.setRoomId(cameraBean.getRoom_id());
        return cameraInfo;
    }

    /**
     * Returns the source_id of the first non-null definition whose value equals the quality's
     * stream, or null when either input is missing or nothing matches.
     */
    public static String getSourceId(ChannelQualityModel qualityModel, QualityInfo quality) {
        if (qualityModel == null || quality == null) {
            return null;
        }
        List<DefinitionsBean> definitions = qualityModel.getDefinitions();
        if (definitions == null || definitions.size() <= 0) {
            return null;
        }
        for (DefinitionsBean e : definitions) {
            if (e == null) {
                continue;
            }
            if (quality.getStream() == e.getDefinition()) {
                return e.getSource_id();
            }
        }
        return null;
    }
}
