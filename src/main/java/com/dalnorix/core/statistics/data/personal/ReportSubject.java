/*
 * Stores a topic id and a clip id and renders them as a two-member JSON fragment without braces,
 * which getData returns.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题统计
 */
public class ReportSubject implements DataPocket {

    private String subject_id = "";
    private String clip_id = "";

    public String getClip_id() {
        return clip_id;
    }

    public String getData() {
        return toString();
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setClip_id(String clip_id) {
        this.clip_id = clip_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String toString() {
        JSONObject jsonvalue = new JSONObject();
        try {
            jsonvalue.put("subject_id", subject_id);
            jsonvalue.put("clip_id", clip_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: subject "12" and clip "34" give the comma-separated pairs "subject_id":"12" and
        // "clip_id":"34"; fields that were never set come out as empty strings.
        return jsonvalue.toString().substring(1,
                jsonvalue.toString().length() - 1);
    }

}
