/*
 * Holds the data part of an auth response: the play URL and server IP, preview settings, DRM flags
 * and tokens, codec and file formats, seek data, key frames, start and end points, and the chosen
 * quality. It meets IAuthModel partly under other names: getKeyFrames returns pickeyframes,
 * getQualityInfo returns bitStream, and isPreview returns isPreviewStream. The DRM and codec
 * checks are worked out on each call from the raw string and int fields rather than stored.
 */
package com.cyvenor.tv.loft.vod.data.model.auth;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoPointModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

public class AuthDataModel implements IAuthModel {
    private String svrip;
    private String url;// 试播、正片播放地址
    private String isothercdn;
    private int preview;// 试看标记
    private int duration;
    private int urlType;// 1.试看
    /**
     * Kept apart from preview and urlType. canPreview reads those two, while isPreview returns
     * only this flag.
     */
    private boolean isPreviewStream = false;
    private int retry;
    private List<KeyFrameData> pickeyframes;// 精彩看点
    private List<VideoPointModel> point;  // 开头、结尾
    private String previewRange;// 试看文案
    private QualityInfo bitStream;// 播放码流
    private SeekData seek;
    private String videoFormat;
    private String fileFormat;
    private String drmFlag;
    private String drmToken;// 用于DRM
    private String drmCid;// 给DRM 用的cid
    private String ottDrmFlag;
    /**
     * isDrmRootControl reads this as a flag, and getDrmRootControl also exposes the raw int.
     */
    private int drmRootControl;
    private String drmFirm;
    private AAAAuthDataModel aaaAuth; //校验数据

    @Override
    public String getDrmFirm() {
        return drmFirm;
    }

    public void setDrmFirm(String drmFirm) {
        this.drmFirm = drmFirm;
    }

    public String getDrmCid() {
        return drmCid;
    }

    public void setDrmCid(String drmCid) {
        this.drmCid = drmCid;
    }

    @Override
    public String getDrmFlag() {
        return drmFlag;
    }

    @Override
    public boolean isDrm() {
        // Only the exact string "1" counts as DRM, so null, "0" or "true" all give false. isOttDrm
        // applies the same rule to ottDrmFlag, which has a setter but no plain getter.
        return "1".equals(drmFlag);
    }

    @Override
    public boolean isOttDrm() {
        return "1".equals(ottDrmFlag);
    }

    @Override
    public boolean isDrmRootControl() {
        // Only the value 1 turns root control on; 0, 2 or any other value gives false.
        return drmRootControl == 1;
    }

    @Override
    public boolean isH265() {
        // Worked out again from videoFormat on every call, so setVideoFormat changes the result at
        // once.
        return PlayerUtils.isHevcCodec(videoFormat);
    }

    public void setDrmFlag(String drmFlag) {
        this.drmFlag = drmFlag;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public String getSvrip() {
        return svrip;
    }

    public void setSvrip(String svrip) {
        this.svrip = svrip;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsothercdn() {
        return isothercdn;
    }

    public void setIsothercdn(String isothercdn) {
        this.isothercdn = isothercdn;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public String getPreviewRange() {
        return previewRange;
    }

    public void setPreviewRange(String previewRange) {
        this.previewRange = previewRange;
    }

    public List<VideoPointModel> getPoint() {
        return point;
    }

    public void setPoint(List<VideoPointModel> point) {
        this.point = point;
    }

    public boolean isPreviewStream() {
        return isPreviewStream;
    }

    public void setPreviewStream(boolean previewStream) {
        isPreviewStream = previewStream;
    }

    public QualityInfo getBitStream() {
        return bitStream;
    }

    public void setBitStream(QualityInfo bitStream) {
        this.bitStream = bitStream;
    }

    @Override
    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    @Override
    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDrmRootControl() {
        return drmRootControl;
    }

    public void setDrmRootControl(int drmRootControl) {
        this.drmRootControl = drmRootControl;
    }

    @Override
    public AAAAuthDataModel getAaaAuth() {
        return aaaAuth;
    }

    public void setAaaAuth(AAAAuthDataModel aaaAuth) {
        this.aaaAuth = aaaAuth;
    }

    @Override
    public List<KeyFrameData> getKeyFrames() {
        return pickeyframes;
    }

    public void setOttDrmFlag(String ottDrmFlag) {
        this.ottDrmFlag = ottDrmFlag;
    }

    public void setPickeyframes(List<KeyFrameData> pickeyframes) {
        this.pickeyframes = pickeyframes;
    }

    public boolean canPreview() {
        // All three must hold: preview == 1, a non-empty url and urlType == 1. For example,
        // preview 1 with a url set and urlType 0 gives false. This check does not look at
        // isPreviewStream.
        return preview == 1 && !StringUtils2.isEmpty(url) && urlType == 1;
    }

    @Override
    public int getPreviewDuration() {
        // Parses previewRange through VodParamUtils on every call and caches nothing, so a new
        // previewRange shows up at once.
        return VodParamUtils.parsePreviewRange(getPreviewRange());
    }

    //实现interface方法
    @Override
    public QualityInfo getQualityInfo() {
        return getBitStream();
    }

    @Override
    public boolean isPreview() {
        return isPreviewStream();
    }

    public String getSeekFile() {
        // Returns the seek data's file name, or null when no seek data was set.
        if (seek != null) {
            return seek.getFileName();
        }
        return null;
    }

    public SeekData getSeek() {
        return seek;
    }

    public void setSeek(SeekData seek) {
        this.seek = seek;
    }

    @Override
    public String toString() {
        // Log line built from the raw fields plus the three derived DRM checks. aaaAuth, seek, key
        // frames, retry and duration are left out.
        return "[ svrip: " + svrip + ", videoFormat:  " + videoFormat + ", fileFormat:  " + fileFormat
                + ", drmToken:  " + drmToken + ", isDrm:  " + isDrm() + ", drmCid:  "
                + drmCid + ", isOttDrm:  " + isOttDrm() + ", isDrmRootControl:  " + isDrmRootControl()
                + ", url:  " + url + ", isothercdn: " + isothercdn + ", point: " + VodParamUtils.pointsToString(point)
                + ", isPreview: " + isPreviewStream + "，bitStream" + bitStream + " ]";
    }
}
