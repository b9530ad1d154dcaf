/*
 * Holds the fields of one on-demand video play event and serializes them for a report payload.
 * Every field starts as an empty string, and the constructor stamps a fresh random UUID as the
 * play session. getData returns toString's output, so callers of the DataPocket interface get the
 * serialized text. That text is a JSON fragment: a play_session member followed by a video_info
 * object, with no enclosing braces. The caller must therefore place it inside a larger JSON
 * object.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportVideoInfVod implements DataPocket {

    private  String fstlvl_id = "";

    private  String sndlvl_id = "";

    private  String clip_id = "";

    private  String file_id = "";

    private  String vip_id = "";

    private  String is_trylook = "";

    private  String is_charge = "";

    private  String definition = "";

    private  String is_recommend = "";

    private String tag ="";

    private String epg_time ="";

    /**
     * Protected, unlike the other fields, and written into the output by plain string
     * concatenation rather than through JSONObject, so any value set here must not contain quotes
     * or backslashes.
     */
    protected String play_session = "";

    public String getClip_id() {
        return clip_id;
    }

    public String getDefinition() {
        return definition;
    }

    public String getEpg_time() {
        return epg_time;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFstlvl_id() {
        return fstlvl_id;
    }

    public String getIs_charge() {
        return is_charge;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public String getIs_trylook() {
        return is_trylook;
    }

    public String getPlay_session() {
        return play_session;
    }

    public String getSndlvl_id() {
        return sndlvl_id;
    }

    public String getTag() {
        return tag;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setClip_id(String clip_id) {
        this.clip_id = clip_id;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setEpg_time(String epg_time) {
        this.epg_time = epg_time;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFstlvl_id(String fstlvl_id) {
        this.fstlvl_id = fstlvl_id;
    }

    public void setIs_charge(String is_charge) {
        this.is_charge = is_charge;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setIs_trylook(String is_trylook) {
        this.is_trylook = is_trylook;
    }

    public void setPlay_session(String play_session) {
        this.play_session = play_session;
    }

    public void setSndlvl_id(String sndlvl_id) {
        this.sndlvl_id = sndlvl_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public ReportVideoInfVod()
    {
        // Each instance gets its own random session identifier, so separately built events carry
        // different sessions unless setPlay_session overrides them.
        play_session = UUID.randomUUID() + "";
    }

    @Override
    public String getData() {
        return toString();
    }


    @Override
    public String toString()
    {
        String value ="";
        JSONObject json = new JSONObject();
        // With non-null string keys these puts do not throw; a field set to null is simply absent
        // from video_info, because org.json's put removes the key for a null value.
        try {
            json.put("fstlvl_id", fstlvl_id);
            json.put("sndlvl_id", sndlvl_id);
            json.put("clip_id", clip_id);
            json.put("file_id", file_id);
            json.put("vip_id", vip_id);
            json.put("definition", definition);
            json.put("is_recommend", is_recommend);
            json.put("is_charge", is_charge);
            json.put("tag", tag);
            json.put("is_trylook", is_trylook);
            json.put("epg_time", epg_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For a new instance this yields
        // "play_session":"<uuid>","video_info":{"fstlvl_id":"",...}, with the separating comma
        // placed before video_info.
        value  += ("\"play_session\":" +"\""+play_session+"\"" + ",");
        value += ("\"video_info\":" + json.toString());

        return value;
    }
}
