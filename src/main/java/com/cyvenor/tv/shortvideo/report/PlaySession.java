/*
 * Keeps the state of the current short-video page and playback in one lazily created shared
 * instance that other code fills through setters and reads back, mostly as plain fields. The
 * fields fall into two groups. Per-play values are returned to their defaults by resetPlayState,
 * while page-level values such as page type, times, cached ids, report tag and session id are
 * cleared only by resetAll. The video id, cached channel id and source type getters fall back to
 * device information while their field is empty, and applyFallbackIds can replace those cached
 * values with page-based ones when a video id is known.
 */
package com.cyvenor.tv.shortvideo.report;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;

import java.util.UUID;

public class PlaySession {

    private static PlaySession sInstance;

    private String pageType;
    private long startTime;
    private long enterTime;
    /**
     * Starts true and is set back to true only by resetAll; resetPlayState leaves it unchanged.
     */
    private boolean firstPlay = true;
    private String videoId;
    private String cachedChannelId;
    private String playToken;
    private String cachedSourceType;
    private boolean isFinished;
    private String reportTag;
    private String sessionId;

    private String refPage;
    private String refModule;

    private String defaultVideoId;
    private String sourceTag;
    private String channelId;
    private String albumId;
    private String clipId;
    private int positionInList;
    private String sourceUrl;
    /**
     * Defaults to true, and both reset methods restore it to true rather than false.
     */
    private boolean isEnabled = true;
    private long duration;
    private String columnId;
    private String traceId;
    private String sourceId;
    private String lastRefId;
    private String extraInfo;
    private String overrideId;
    private PearVideoItem currentItem;
    private long historyTime;
    private int playIndex;

    private PlaySession() {}

    public static PlaySession getInstance() {
        if (sInstance == null) {
            sInstance = new PlaySession();
        }
        return sInstance;
    }

    public void setReferrer(String page, String module) {
        refPage = page;
        refModule = module;
    }

    public String getRefPage() {
        return refPage;
    }

    public String getRefModule() {
        return refModule;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void recordEnterTime() {
        // Stores the current time from TimeUtils2, whereas startTime is set only from outside
        // through setStartTime.
        enterTime = TimeUtils2.getCurrentTime2();
    }

    public boolean isFirstPlay() {
        return firstPlay;
    }

    public void setFirstPlay(boolean first) {
        firstPlay = first;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String type) {
        pageType = type;
    }

    public String getDefaultVideoId() {
        return defaultVideoId;
    }

    public void setDefaultVideoId(String id) {
        defaultVideoId = id;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String tag) {
        sourceTag = tag;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String id) {
        channelId = id;
    }

    public String getReportTag() {
        return reportTag;
    }

    public void setReportTag(String tag) {
        reportTag = tag;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String id) {
        albumId = id;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String id) {
        clipId = id;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int pos) {
        positionInList = pos;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String url) {
        sourceUrl = url;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long dur) {
        duration = dur;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String id) {
        columnId = id;
    }

    public void generateTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public String getTraceId() {
        return traceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String id) {
        sourceId = id;
    }

    public String getLastRefId() {
        return lastRefId;
    }

    public void setLastRefId(String id) {
        lastRefId = id;
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    /**
     * Seeds the three cached values from device information: video id from the device id, cached
     * channel id from the device model, and play token from the OS version. The source type is
     * left to its getter's fallback.
     */
    public void loadCachedIds() {
        videoId = DeviceInfoManager2.getInstance().getDeviceId();
        cachedChannelId = DeviceInfoManager2.getInstance().getDeviceModel();
        playToken = DeviceInfoManager2.getInstance().getOsVersion();
    }

    public void applyFallbackIds() {
        // The override id wins when it is non-empty; otherwise the default video id is used. If
        // both are empty, nothing changes and the device-based values stay in place.
        String effectiveId = StringUtils2.isEmpty(overrideId) ? defaultVideoId : overrideId;
        if (StringUtils2.isEmpty(effectiveId)) {
            return;
        }
        // Example: page type "a" and default id "42" with no override give videoId "a",
        // cachedChannelId "42", source type "0" and a null play token.
        videoId = pageType;
        cachedChannelId = effectiveId;
        cachedSourceType = "0";
        playToken = null;
    }

    public String getVideoId() {
        // An empty or null field falls back to the device id on every call, so values set by
        // loadCachedIds or applyFallbackIds take precedence only while they are non-empty.
        return StringUtils2.isEmpty(videoId) ? DeviceInfoManager2.getInstance().getDeviceId() : videoId;
    }

    public String getCachedChannelId() {
        return StringUtils2.isEmpty(cachedChannelId) ? DeviceInfoManager2.getInstance().getDeviceModel() : cachedChannelId;
    }

    public String getCachedSourceType() {
        // Falls back to the network type, so until applyFallbackIds sets "0" this returns the
        // current network type.
        return StringUtils2.isEmpty(cachedSourceType) ? DeviceInfoManager2.getInstance().getNetworkType() : cachedSourceType;
    }

    public String getPlayToken() {
        // Unlike the other cached values it has no fallback, and it returns null after
        // applyFallbackIds or a reset.
        return playToken;
    }

    public String getOverrideId() {
        return overrideId;
    }

    public void setOverrideId(String id) {
        overrideId = id;
    }

    public PearVideoItem getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(PearVideoItem item) {
        currentItem = item;
    }

    public long getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(long time) {
        historyTime = time;
    }

    public String getEffectiveVideoId() {
        // Makes the same choice as applyFallbackIds: the override id when it is non-empty,
        // otherwise the default video id, which may be null.
        return !StringUtils2.isEmpty(overrideId) ? overrideId : defaultVideoId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void generateSessionId() {
        sessionId = ShortVideoUtils.randomId();
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int index) {
        playIndex = index;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    /**
     * Clears only per-play values; page type, times, the first-play flag, cached ids, report tag
     * and session id survive for the next video on the same page.
     */
    public void resetPlayState() {
        defaultVideoId = null;
        sourceTag = null;
        channelId = null;
        albumId = null;
        clipId = null;
        positionInList = 0;
        sourceUrl = null;
        isEnabled = true;
        duration = 0;
        columnId = null;
        traceId = null;
        sourceId = null;
        lastRefId = null;
        overrideId = null;
        currentItem = null;
        historyTime = 0;
        playIndex = 0;
    }

    /**
     * Also clears the page-level values, but neither reset touches the referrer page and module or
     * the extra info.
     */
    public void resetAll() {
        resetPlayState();
        pageType = null;
        startTime = 0;
        enterTime = 0;
        firstPlay = true;
        cachedChannelId = null;
        videoId = null;
        playToken = null;
        cachedSourceType = null;
        isFinished = false;
        reportTag = null;
        sessionId = null;
    }
}
