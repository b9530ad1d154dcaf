/*
 * Holds the fields of one payment-success statistics event as strings and renders them as a JSON
 * member list without the enclosing braces, so the text can be spliced into a larger JSON body.
 * getData can put the output of another DataPocket, passed to the constructor, in front of that
 * fragment. Every field starts as an empty string, so an instance with nothing set still emits all
 * six keys with "" values.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功统计数据
 *
 */
public class ReportPaySuccess implements DataPocket {
    private String act = "";
    private String vip_id = "";
    private String type = "";
    private String id = "";
    private String pay_channel = "";
    private String duration = "";

    /**
     * Optional pocket whose getData text is placed in front of this event's fields; it is null
     * when the no-argument constructor is used.
     */
    private DataPocket mdatapocket = null;


    public ReportPaySuccess() {
    }

    public ReportPaySuccess(DataPocket mdatapocket) {
        this.mdatapocket = mdatapocket;
    }

    public String getAct() {
        return act;
    }

    public String getData() {
        // The wrapped text and this fragment are joined directly, with no comma added between
        // them.
        if (mdatapocket != null) return mdatapocket.getData() + toString();

        return toString();
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public String getType() {
        return type;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String toString() {
        JSONObject jsonvalue = new JSONObject();
        try {
            jsonvalue.put("act", act);
            jsonvalue.put("vip_id", vip_id);
            jsonvalue.put("type", type);
            jsonvalue.put("id", id);
            jsonvalue.put("pay_channel", pay_channel);
            jsonvalue.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cuts off the first and last characters of the serialized object, which are its braces:
        // {"act":"buy"} becomes "act":"buy". toString is called twice on the same object, and both
        // calls give the same text.
        return jsonvalue.toString().substring(1, jsonvalue.toString().length() - 1);
    }
}
