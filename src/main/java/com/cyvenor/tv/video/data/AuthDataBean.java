/*
 * Holds one authorization result for playback. It carries a server address and play URL, format
 * and preview values, and two parallel sets of DRM fields, a plain set and an inner set. It also
 * carries reporting identifiers, a retry index and a duration. Every field is set and read through
 * plain accessors with no checks; the exception is getPlid, which derives a number from the
 * reporting ids. toString prints every field.
 */
package com.cyvenor.tv.video.data;

import com.cyvenor.tv.video.PlayerUtils;

/**
 * 鉴权数据
 */
public class AuthDataBean {

    /**
     * Stored as received strings; nothing here parses or validates them, so callers must interpret
     * values such as flags themselves.
     */
    private String svrip;
    private String url;
    private String isothercdn;
    private String videoFormat;
    private String fileformat;
    private String perview;
    private String previewRange;
    /**
     * These DRM fields and the innerDrm fields below mirror each other one to one, but the two
     * sets are stored independently and never copied into each other.
     */
    private String drmToken;
    private String drmFlag;
    /**
     * Starts as "0" rather than null, so getDrmFirm returns "0" until setDrmFirm is called;
     * innerDrmFirm follows the same rule, and passing null to either setter removes that default.
     */
    private String drmFirm = "0";
    private String drmType;
    private String drmCid;
    private String isForceOuterPlay;
    private String innerDrmToken;
    private String innerDrmFlag;
    private String innerDrmFirm = "0";
    private String innerDrmType;
    private String innerDrmCid;
    /**
     * Reporting identifiers are kept as strings; getPlid is the only method in this class that
     * turns any of them into a number.
     */
    private String reportCid;
    private String reportFstlvlId;
    private String reportVid;
    private String reportPlid;
    private String reportDefinition;
    private String reportPlayType;
    private String reportIsIntact;
    private String reportSeriesId;

    /**
     * Both ints start at 0 and change only through their setters.
     */
    private int mRetryIndex;
    private int duration;

    /**
     * Returns reportCid parsed as an int when that is positive, otherwise reportPlid parsed by the
     * same helper. For example, reportCid "12" gives 12, while reportCid "0" with reportPlid "345"
     * gives 345. What an unparsable or null string yields depends on
     * PlayerUtils.parseIntOrDefault.
     */
    public int getPlid() {
        int cid = PlayerUtils.parseIntOrDefault(reportCid);
        // Only a strictly positive value wins; a zero or negative result from the helper means the
        // second id is used instead.
        if (cid > 0) {
            return cid;
        }
        return PlayerUtils.parseIntOrDefault(reportPlid);
    }

    public String getSvrip() {
        return svrip;
    }

    public void setSvrip(String svrip) {
        this.svrip = svrip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * isothercdn, videoFormat, fileformat, perview and previewRange are stored verbatim; their
     * getters return null until the matching setter runs.
     */
    public String getIsothercdn() {
        return isothercdn;
    }

    public void setIsothercdn(String isothercdn) {
        this.isothercdn = isothercdn;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public String getFileformat() {
        return fileformat;
    }

    public void setFileformat(String fileformat) {
        this.fileformat = fileformat;
    }

    public String getPerview() {
        return perview;
    }

    public void setPerview(String perview) {
        this.perview = perview;
    }

    public String getPreviewRange() {
        return previewRange;
    }

    public void setPreviewRange(String previewRange) {
        this.previewRange = previewRange;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public String getDrmFlag() {
        return drmFlag;
    }

    public void setDrmFlag(String drmFlag) {
        this.drmFlag = drmFlag;
    }

    public String getDrmType() {
        return drmType;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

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

    public String getIsForceOuterPlay() {
        return isForceOuterPlay;
    }

    public void setIsForceOuterPlay(String isForceOuterPlay) {
        this.isForceOuterPlay = isForceOuterPlay;
    }

    public String getInnerDrmToken() {
        return innerDrmToken;
    }

    public void setInnerDrmToken(String innerDrmToken) {
        this.innerDrmToken = innerDrmToken;
    }

    public String getInnerDrmFlag() {
        return innerDrmFlag;
    }

    public void setInnerDrmFlag(String innerDrmFlag) {
        this.innerDrmFlag = innerDrmFlag;
    }

    public String getInnerDrmFirm() {
        return innerDrmFirm;
    }

    public void setInnerDrmFirm(String innerDrmFirm) {
        this.innerDrmFirm = innerDrmFirm;
    }

    public String getInnerDrmType() {
        return innerDrmType;
    }

    public void setInnerDrmType(String innerDrmType) {
        this.innerDrmType = innerDrmType;
    }

    public String getInnerDrmCid() {
        return innerDrmCid;
    }

    public void setInnerDrmCid(String innerDrmCid) {
        this.innerDrmCid = innerDrmCid;
    }

    public String getReportCid() {
        return reportCid;
    }

    public void setReportCid(String reportCid) {
        this.reportCid = reportCid;
    }

    public String getReportVid() {
        return reportVid;
    }

    public void setReportVid(String reportVid) {
        this.reportVid = reportVid;
    }

    public String getReportPlid() {
        return reportPlid;
    }

    public void setReportPlid(String reportPlid) {
        this.reportPlid = reportPlid;
    }

    public String getReportDefinition() {
        return reportDefinition;
    }

    public void setReportDefinition(String reportDefinition) {
        this.reportDefinition = reportDefinition;
    }

    public String getReportPlayType() {
        return reportPlayType;
    }

    public void setReportPlayType(String reportPlayType) {
        this.reportPlayType = reportPlayType;
    }

    public String getReportIsIntact() {
        return reportIsIntact;
    }

    public void setReportIsIntact(String reportIsIntact) {
        this.reportIsIntact = reportIsIntact;
    }

    /**
     * Only a holder: nothing here increments or bounds the retry index, so callers own its range.
     */
    public int getRetryIndex() {
        return mRetryIndex;
    }

    public void setRetryIndex(int retryIndex) {
        this.mRetryIndex = retryIndex;
    }

    /**
     * Returned exactly as the setter received it; this class applies no unit or range to the
     * duration.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getReportSeriesId() {
        return reportSeriesId;
    }

    public void setReportSeriesId(String reportSeriesId) {
        this.reportSeriesId = reportSeriesId;
    }

    public String getReportFstlvlId() {
        return reportFstlvlId;
    }

    public void setReportFstlvlId(String reportFstlvlId) {
        this.reportFstlvlId = reportFstlvlId;
    }

    @Override
    public String toString() {
        // Includes every field, the DRM tokens among them, with string values wrapped in single
        // quotes; null fields print as null.
        return "AuthDataBean{" +
                "svrip='" + svrip + '\'' +
                ", url='" + url + '\'' +
                ", isothercdn='" + isothercdn + '\'' +
                ", videoFormat='" + videoFormat + '\'' +
                ", fileformat='" + fileformat + '\'' +
                ", perview='" + perview + '\'' +
                ", previewRange='" + previewRange + '\'' +
                ", drmToken='" + drmToken + '\'' +
                ", drmFlag='" + drmFlag + '\'' +
                ", drmFirm='" + drmFirm + '\'' +
                ", drmType='" + drmType + '\'' +
                ", drmCid='" + drmCid + '\'' +
                ", isForceOuterPlay='" + isForceOuterPlay + '\'' +
                ", innerDrmToken='" + innerDrmToken + '\'' +
                ", innerDrmFlag='" + innerDrmFlag + '\'' +
                ", innerDrmFirm='" + innerDrmFirm + '\'' +
                ", innerDrmType='" + innerDrmType + '\'' +
                ", innerDrmCid='" + innerDrmCid + '\'' +
                ", reportCid='" + reportCid + '\'' +
                ", reportFstlvlId='" + reportFstlvlId + '\'' +
                ", reportVid='" + reportVid + '\'' +
                ", reportPlid='" + reportPlid + '\'' +
                ", reportDefinition='" + reportDefinition + '\'' +
                ", reportPlayType='" + reportPlayType + '\'' +
                ", reportIsIntact='" + reportIsIntact + '\'' +
                ", reportSeriesId='" + reportSeriesId + '\'' +
                ", mRetryIndex=" + mRetryIndex +
                ", duration=" + duration +
                '}';
    }
}
