/*
 * Helpers for reading ad data. They turn an H:M:S duration into seconds, check time windows
 * against the current time, parse numbers leniently with -1 on failure, sort URLs into image or
 * video by suffix and derive the task id that DataSaveTools uses as its cache key. They also
 * compare AdXmlBean.Type values, look up video tabs in front, mid and boot ad models with index
 * checks, and read the app's received byte count.
 */
package com.cyvenor.tv.ad.utils;

import android.net.TrafficStats;

import com.cyvenor.tv.ad.library.baseutil.MD5Utils;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.TimeUtils;
import com.cyvenor.tv.ad.parse.model.BootBannerAdModel;
import com.cyvenor.tv.ad.parse.model.FrontAdModel;
import com.cyvenor.tv.ad.parse.model.MidBaseAdModel;
import com.cyvenor.tv.ad.parse.xml.AdXmlBean;
import com.cyvenor.tv.ad.parse.xml.BaseAdTab;
import com.cyvenor.tv.ad.parse.xml.VideoAdTab;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DataUtils {
    private static final String TIME_FORMAT_STR = "HH:mm:ss";//广告时长格式化字符串
    private static final String TIME_SPLIT = ",";
    private static final int TIME_UNIT_HOUR = 60 * 60;
    private static final int TIME_UNIT_MINUTES = 60;
    public static final int TIME_UNIT_MS = 1000;

    public static final String IMG_SUFFIX_JPG = ".jpg";
    public static final String VIDEO_URL_EXT_M3U8 = ".m3u8";
    private static final String VIDEO_URL_EXT_MP4 = ".mp4";
    private static final String VIDEO_URL_EXT_TS = ".ts";

    private static final String[] IMG_URL_SUFFIX = {IMG_SUFFIX_JPG, ".jpeg", ".png", ".bmp", ".webp"};
    private static final String[] VIDEO_URL_SUFFIX = {VIDEO_URL_EXT_M3U8, VIDEO_URL_EXT_MP4, VIDEO_URL_EXT_TS};

    /**
     * 解析广告时长 H:M:S
     *
     * @param content
     * @return
     */
    public static int getDuration(String content) {
        // A new formatter is built on every call. The parsed time is summed as hours*3600 +
        // minutes*60 + seconds, so "00:01:30" gives 90. Text that does not parse gives 0.
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT_STR);
        int duration = 0;
        try {
            Date date = formatter.parse(content);
            duration = date.getHours() * TIME_UNIT_HOUR + date.getMinutes() * TIME_UNIT_MINUTES + date.getSeconds();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 判断是否是M3U8文件
     *
     * @return
     */
    public static boolean isM3U8(String filePath) {
        return isValid(filePath, VIDEO_URL_EXT_M3U8);
    }

    /**
     * 判断是否是暂停广告
     *
     * @param type
     * @return
     */
    public static boolean isPauseAd(AdXmlBean.Type type) {
        return type == AdXmlBean.Type.PAUSE;
    }

    /**
     * 判断是否是前贴广告
     *
     * @param type
     * @return
     */
    public static boolean isFrontAd(AdXmlBean.Type type) {
        return type == AdXmlBean.Type.FRONT;
    }

    /**
     * 判断是否是中插广告
     *
     * @param type
     * @return
     */
    public static boolean isMidAd(AdXmlBean.Type type) {
        return type == AdXmlBean.Type.MID;
    }

    /**
     * 判断是否是旗帧广告
     *
     * @param type
     * @return
     */
    public static boolean isBannerAd(AdXmlBean.Type type) {
        if (type == null) {
            return false;
        }
        return type == AdXmlBean.Type.BANNER;
    }

    /**
     * 判断是否是全屏广告
     *
     * @param type
     * @return
     */
    public static boolean isHugeAd(AdXmlBean.Type type) {
        if (type == null) {
            return false;
        }
        return type == AdXmlBean.Type.HUGESCREEN;
    }

    /**
     * 判断是否是站外广告
     *
     * @param type
     * @return
     */
    public static boolean isOutAd(AdXmlBean.Type type) {
        if (type == null) {
            return false;
        }
        return type == AdXmlBean.Type.OUTSCREEN;
    }

    /**
     * 判断是否是悬浮广告
     *
     * @param type
     * @return
     */
    public static boolean isFloatAd(AdXmlBean.Type type) {
        return type == AdXmlBean.Type.FLOAT;
    }


    /**
     * 判断时间是否满足广告要求
     *
     * @param times
     * @return
     */
    public static boolean matchTime(List<String> times) {
        // Each entry is "start,end". The result is true as soon as the current time lies strictly
        // between the bounds of any entry, and a null or empty list matches every time. Entries
        // that fail to split or parse are skipped, and false is returned if none match. Example:
        // "100,200" matches at 150 but not at 200.
        if (times != null && times.size() > 0) {
            for (String time : times) {
                try {
                    String[] times_array = time.split(TIME_SPLIT);
                    // The current time is divided by 1000 before it is compared with the window
                    // bounds.
                    long now = TimeUtils.getCurrentTime() / 1000;
                    long startTime = Long.parseLong(times_array[0]);
                    long endTime = Long.parseLong(times_array[1]);
                    if (startTime < now && endTime > now) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 判断图片广告是否有效
     *
     * @param url
     * @return
     */
    public static boolean checkImgAdValid(String url) {
        // Matches by the URL ending, ignoring case: "A.PNG" is valid but "a.png?x=1" is not.
        for (String suffix : IMG_URL_SUFFIX) {
            if (isValid(url, suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断视频广告是否有效
     *
     * @param url
     * @return
     */
    public static boolean checkVideoAdValid(String url) {
        // Uses contains rather than endsWith, so a video URL with a query such as "a.mp4?t=1"
        // still passes.
        for (String suffix : VIDEO_URL_SUFFIX) {
            if (isContains(url, suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 for empty or unparsable input, so a real value of -1 cannot be told apart from a
     * failure; parseInt below does the same.
     */
    public static float parseFloat(String input) {
        if (StringUtils.equalsNull(input)) {
            return -1;
        }
        try {
            return Float.parseFloat(input);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int parseInt(String input) {
        if (StringUtils.equalsNull(input)) {
            return -1;
        }
        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getTargetPlayUrl(FrontAdModel frontAdModels, int selectIndex) {
        VideoAdTab videoAdTab = getTargetVideo(frontAdModels, selectIndex);
        return (videoAdTab == null || videoAdTab.getMediaFile() == null)
                ? null : videoAdTab.getMediaFile().getUrl();
    }

    public static VideoAdTab getTargetVideo(FrontAdModel frontAdModels, int selectIndex) {
        // Gives null when the model or its list is null or selectIndex is not below the list size;
        // the element found is cast to VideoAdTab.
        if (frontAdModels != null && frontAdModels.getVideoInfos() != null
                && frontAdModels.getVideoInfos().size() > selectIndex) {
            return (VideoAdTab) frontAdModels.getVideoInfos().get(selectIndex);
        }
        return null;
    }

    public static String getTargetPlayUrl(MidBaseAdModel frontAdModels, int selectIndex) {
        VideoAdTab videoAdTab = getTargetVideo(frontAdModels, selectIndex);
        return (videoAdTab == null || videoAdTab.getMediaFile() == null)
                ? null : videoAdTab.getMediaFile().getUrl();
    }

    public static VideoAdTab getTargetVideo(MidBaseAdModel frontAdModels, int selectIndex) {
        if (frontAdModels != null && frontAdModels.getVideoInfos() != null
                && frontAdModels.getVideoInfos().size() > selectIndex) {
            return (VideoAdTab) frontAdModels.getVideoInfos().get(selectIndex);
        }
        return null;
    }

    //========================= Boot AD =====================

    public static VideoAdTab getTargetVideo(BootBannerAdModel model) {
        // Gives a tab only when it is a VideoAdTab; for other tab kinds use getTargetTab.
        if (model != null && model.getBaseAdTab() != null && model.getBaseAdTab() instanceof VideoAdTab) {
            return (VideoAdTab) model.getBaseAdTab();
        }
        return null;
    }

    public static BaseAdTab getTargetTab(BootBannerAdModel model) {
        if (model != null && model.getBaseAdTab() != null) {
            return model.getBaseAdTab();
        }
        return null;
    }

    /**
     * 根据url获取视频流播放地址md5值，用于多次重启app清理旧文件
     *
     * @param url
     * @return
     */
    public static String getTaskIdByUrl(String url) {
        // Cuts the URL right after the first video suffix found, checked in the order m3u8, mp4,
        // ts, so query strings do not change the id: "h/a.m3u8?k=1" and "h/a.m3u8?k=2" hash the
        // same. URLs without a video suffix are hashed whole.
        if (StringUtils.equalsNull(url)) {
            return null;
        }
        for (String suffix : VIDEO_URL_SUFFIX) {
            if (isContains(url, suffix)) {
                int endIndex = url.toLowerCase().lastIndexOf(suffix) + suffix.length();
                url = url.substring(0, endIndex);
                break;
            }
        }
        return MD5Utils.encode(url);
    }

    public static boolean isContains(String src, String target) {
        // Only src is lower-cased, so target must already be lower case to match.
        return !StringUtils.equalsNull(src) && src.toLowerCase().contains(target);
    }

    private static boolean isValid(String src, String target) {
        return !StringUtils.equalsNull(src) && src.toLowerCase().endsWith(target);
    }

    private static boolean isValidStart(String src, String target) {
        return !StringUtils.equalsNull(src) && src.toLowerCase().startsWith(target);
    }

    public static long getUidRxBytes() {
        final int uid = android.os.Process.myUid();
        // Returns 0 when TrafficStats reports UNSUPPORTED for this app's uid, otherwise the
        // received byte count.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(uid));
    }
}
