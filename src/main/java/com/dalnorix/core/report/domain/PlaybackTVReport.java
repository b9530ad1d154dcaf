/*
 * Catch-up playback report that adds a channel, server address, playback start time and offset to
 * the shared video report fields.
 */
package com.dalnorix.core.report.domain;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

// 回看视频上报
public class PlaybackTVReport extends VODReport {
    protected static final String TAG = "PlaybackTVReport";

    private String channel_id = null;
    private String server_ip = null;
    /**
     * Separate from the inherited play_start_time; it holds the programme start as a formatted
     * date string.
     */
    private String start_time = null; // 播放起始时间
    private String offset_time = null; // 播放到的时间点

    public PlaybackTVReport(Context context) {
        super(context);
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getOffset_time() {
        return offset_time;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Stored as its decimal text, for example 3600 becomes "3600".
     */
    public void setOffset_time(long offset_time) {
        this.offset_time = offset_time + "";
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    // 参数为秒
    public void setStart_time(long start_time) {
        // Seconds become milliseconds: 60 gives 60000 ms, one minute after the epoch, formatted in
        // the device's default time zone.
        try {
            this.start_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(1000l * start_time));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
