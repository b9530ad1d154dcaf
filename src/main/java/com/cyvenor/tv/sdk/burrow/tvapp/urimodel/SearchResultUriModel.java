/*
 * Collects a search key and a voice search key and packs both into a JSON object attached to a
 * plain JumpParams2.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;

public class SearchResultUriModel extends BaseUriModel<JumpParams2> {
    private static final String KEY_SEARCH_KEY = "searchKey";
    private static final String KEY_SEARCH_VOICE_KEY = "searchVoiceKey";

    private String searchKey;
    private String searchVoiceKey;

    public String getSearchVoiceKey() {
        return searchVoiceKey;
    }

    public void setSearchVoiceKey(String searchVoiceKey) {
        setValue(KEY_SEARCH_VOICE_KEY, searchVoiceKey);
    }

    @Override
    public void setValue(String key, String value) {
        if (KEY_SEARCH_KEY.equals(key)) {
            this.searchKey = value;
        } else if (KEY_SEARCH_VOICE_KEY.equals(key)) {
            this.searchVoiceKey = value;
        }

        super.setValue(key, value);
    }

    @Override
    JumpParams2 onGetParams() {
        JumpParams2 params = new JumpParams2();
        // Both values go into one fastjson object under the same key strings used for input, so a
        // reader of the params looks them up by "searchKey" and "searchVoiceKey".
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(KEY_SEARCH_KEY, searchKey);
            jsonObj.put(KEY_SEARCH_VOICE_KEY, searchVoiceKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setObj(jsonObj);
        return params;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String title) {
        setValue(KEY_SEARCH_KEY, title);
    }
}
