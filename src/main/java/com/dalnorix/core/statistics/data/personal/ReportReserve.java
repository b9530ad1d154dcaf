/*
 * Holds a reservation event's channel, subscription type and time as strings and serializes them
 * into a JSON member list without braces; getData returns that text.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约数据统计
 *
 */
public class ReportReserve implements DataPocket {
    private String channel_id = "";
    private String subscribe_type = "";
    private String play_time = "";

    public String getChannel_id() {
        return channel_id;
    }

    public String getData() {
        return toString();
    }

    /**
     * The accessor pair named Pay_time reads and writes the play_time field, which toString emits
     * under the key "play_time".
     */
    public String getPay_time() {
        return play_time;
    }

    public String getSubscribe_type() {
        return subscribe_type;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setPay_time(String pay_time) {
        play_time = pay_time;
    }

    public void setSubscribe_type(String subscribe_type) {
        this.subscribe_type = subscribe_type;
    }

    public String toString() {
        JSONObject jsonvalue = new JSONObject();
        try {
            jsonvalue.put("channel_id", channel_id);
            jsonvalue.put("subscribe_type", subscribe_type);
            jsonvalue.put("play_time", play_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stripping the braces turns {"channel_id":"3",...} into "channel_id":"3",... so it can be
        // joined with other fragments.
        return jsonvalue.toString().substring(1,
                jsonvalue.toString().length() - 1);
    }
}
