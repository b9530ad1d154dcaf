/*
 * Collects a live-TV playback event and renders it as a JSON member list without braces. getData
 * puts the fragment from a pocket passed to FillVideoInfo in front, separated by a comma. The
 * start time arrives in seconds and is stored already formatted; the offset arrives as a number
 * and is stored as its decimal text.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视播放统计数据
 *
 */
public class ReportTV implements DataPocket {
    /**
     * Starts as null, and JSONObject drops keys whose value is null, so channel_id is missing from
     * the output until a setter supplies a value.
     */
    private String channel_id = null;    //频道Id
    private String channel_name = "";        //频道名称
    private String server_ip = "";        //直播服务器ip
    private String start_time = "";        //开始时间
    private String offset_time = "";        //播放的时长
    private DataPocket mdata = null;

    public ReportTV() {
    }

    /**
     * Replaces any earlier pocket; passing null makes getData emit only this object's fields
     * again.
     */
    public void FillVideoInfo(DataPocket data) {
        mdata = data;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getData() {
        if (mdata != null) return mdata.getData() + "," + toString();
        return toString();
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

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    /**
     * A long such as 125 is stored as "125" and emitted as a quoted string.
     */
    public void setOffset_time(long offset_time) {
        this.offset_time = offset_time + "";
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    // time is given in seconds
    public void setStart_time(long time) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Multiplies by 1000 to get the milliseconds that Date expects, then formats in the
            // default time zone: 0 becomes 1970-01-01 00:00:00 when that zone is UTC. A new
            // formatter is built on each call, so no SimpleDateFormat instance is shared between
            // calls.
            this.start_time = dateFormat.format(new Date(time * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toString() {
        JSONObject jsonvalue = new JSONObject();
        try {
            jsonvalue.put("channel_id", channel_id);
            jsonvalue.put("server_ip", server_ip);
            jsonvalue.put("start_time", start_time);
            jsonvalue.put("offset_time", offset_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonvalue.toString().substring(1,
                jsonvalue.toString().length() - 1);
    }
}
