/*
 * Collects playback details for a video and renders them as a URL query fragment of twelve
 * parameters, each led by an ampersand. Values are concatenated as stored. Only the video name is
 * percent-encoded, and that happens when it is set, so getVideo_name returns the encoded form.
 * Three setters skip null, so their fields keep the previous or empty value.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportN600Content implements DataPocket {

    private String video_id = "";        // 视频id
    private String video_name = "";      // 视频名称
    private String video_type = "";      // 视频类型
    private String package_id = "";      // 包id
    private String category_id = "";     // ci
    private String play_time = "";       // b 本次播放结束时间
    private String time_len = "";        // l 视频总时长
    private String date = "";     // 日期
    private String play_start_time = ""; // f 开始时段

    private String play_time_len = ""; //t 该时段播放时长

    private String content_id = ""; // ct
    private String content_or_id = ""; // o

    public String getCategory_id() {
        return category_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_or_id() {
        return content_or_id;
    }

    @Override
    public String getData() {
        return toString();
    }

    public String getDate() {
        return date;
    }


    public String getPackage_id() {
        return package_id;
    }

    public String getPlay_start_time() {
        return play_start_time;
    }


    public String getPlay_time() {
        return play_time;
    }

    public String getPlay_time_len() {
        return play_time_len;
    }


    public String getTime_len() {
        return time_len;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_or_id(String content_or_id) {
        this.content_or_id = content_or_id;
    }

    public void setDate(String date) {
        // Null is ignored here, as in setPlay_time and setTime_len. The other setters store null,
        // which the string concatenation in toString would print as null.
        if (date != null) {
            this.date = date;
        }
    }


    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPlay_start_time(String play_start_time) {
        this.play_start_time = play_start_time;
    }

    public void setPlay_time(String play_time) {
        if (play_time != null) {
            this.play_time = play_time;
        }
    }

    public void setPlay_time_len(String play_time_len) {
        this.play_time_len = play_time_len;
    }

    public void setTime_len(String time_len) {
        if (time_len != null) {
            this.time_len = time_len;
        }
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_name(String video_name) {
        try {
            // Encodes with UTF-8 in form style, so a name such as "A B&C" is stored as "A+B%26C";
            // this keeps spaces and ampersands from breaking the query. On the encoding exception
            // only a stack trace is printed and the old name stays.
            this.video_name = URLEncoder.encode(video_name,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String toString() {
        // Parameter order is fixed, and the short keys map to fields as the field comments note: f
        // is play_start_time, t is play_time_len, b is play_time and l is time_len. With nothing
        // set, the result begins "&vi=&vt=&vn=".
        String result = "&vi=" + video_id + "&vt=" + video_type + "&vn=" + video_name + "&ai=" + package_id
                + "&ci=" + category_id + "&f=" + play_start_time + "&t=" + play_time_len + "&dt=" + date + "&b=" + play_time + "&l=" + time_len
                + "&ct=" + content_id + "&o=" + content_or_id;
        return result;
    }

}
