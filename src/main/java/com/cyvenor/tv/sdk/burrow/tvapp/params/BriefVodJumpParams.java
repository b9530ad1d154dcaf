/*
 * Carries the query values for a brief VOD jump as plain strings. Callers either use the setters
 * or call buildByUri, which copies seven known query parameters from a Uri into the matching
 * fields. Duration can only be filled through its setter. No id, time or type is parsed or
 * validated; every value stays the raw text from the URI or the setter.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import android.net.Uri;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

import java.util.Set;

public class BriefVodJumpParams extends JumpParams2 {

    /**
     * These are the query parameter keys that buildByUri reads. Each must match the URI key
     * exactly, case included, because the comparison uses String.equals.
     */
    private final String FIELD_VIDEO_ID = "videoId";
    private final String FIELD_INNER_PLAY_PATG = "innerPlayPath";
    private final String FIELD_DRM_TYPE = "drmType";
    private final String FIELD_FILE_HASH = "fileHash";
    private final String FIELD_PALY_TIME = "playTime";
    private final String FIELD_TITLE = "title";
    private final String FIELD_REPORT_TIME = "reportTime";

    private String videoId;
    private String innerPlayPath;
    private String drmType;
    private String fileHash;
    private String playTime;
    private String reportTime;
    private String title;
    /**
     * This is not one of the keys buildByUri reads, so it keeps whatever setDuration stored, or
     * null.
     */
    private String duration;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getInnerPlayPath() {
        return innerPlayPath;
    }

    public void setInnerPlayPath(String innerPlayPath) {
        this.innerPlayPath = innerPlayPath;
    }

    public String getDrmType() {
        return drmType;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Fills fields from the Uri's query string and leaves any field whose key is absent untouched,
     * so values set earlier survive. Example: ?videoId=42&title=Hi&foo=1 sets videoId to 42 and
     * title to Hi, ignores foo, and leaves drmType and the other fields as they were.
     */
    public void buildByUri(Uri uri) {
        if (uri == null) {
            return;
        }
        // On Android this call throws UnsupportedOperationException for an opaque Uri such as
        // mailto:x, so only hierarchical URIs get past this point.
        Set<String> filelds = uri.getQueryParameterNames();
        if (filelds.isEmpty()) {
            return;
        }
        for (String field : filelds) {
            if (FIELD_VIDEO_ID.equals(field)) {
                // When a key repeats, getQueryParameter returns the first decoded value. When a
                // key is present with no value, it returns an empty string.
                videoId = uri.getQueryParameter(field);
            } else if (FIELD_DRM_TYPE.equals(field)) {
                drmType = uri.getQueryParameter(field);
            } else if (FIELD_FILE_HASH.equals(field)) {
                fileHash = uri.getQueryParameter(field);
            } else if (FIELD_INNER_PLAY_PATG.equals(field)) {
                innerPlayPath = uri.getQueryParameter(field);
            } else if (FIELD_PALY_TIME.equals(field)) {
                playTime = uri.getQueryParameter(field);
            } else if (FIELD_TITLE.equals(field)) {
                title = uri.getQueryParameter(field);
            } else if (FIELD_REPORT_TIME.equals(field)) {
                reportTime = uri.getQueryParameter(field);
            }
        }
    }

}
