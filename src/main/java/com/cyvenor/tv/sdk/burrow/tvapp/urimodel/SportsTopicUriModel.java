/*
 * Turns a sports topic uri into SportsTopicJumpParams, taking its topic id from the key topicId.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.SportsTopicJumpParams;

/**
 * The uri of a sports topic page: its topic id.
 */
public class SportsTopicUriModel extends BaseUriModel<SportsTopicJumpParams> {
    public static final String KEY = "topicId";

    private String sportTopicId;

    @Override
    public void setValue(String key, String value) {
        if (KEY.equals(key)) {
            this.sportTopicId = value;
        }
        // Every key, topicId included, still goes to the base map, so getParams can fill in the
        // shared keys.
        super.setValue(key, value);
    }

    @Override
    SportsTopicJumpParams onGetParams() {
        SportsTopicJumpParams params = new SportsTopicJumpParams();
        // Stays null when the uri had no topicId key.
        params.setSportTopicId(sportTopicId);
        return params;
    }
}
