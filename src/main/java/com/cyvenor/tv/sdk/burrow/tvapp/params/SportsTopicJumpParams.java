/*
 * Carries a sports topic id, beside the inherited jump fields; SportsTopicUriModel fills it from
 * the uri key topicId.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of a sports topic page.
 */
public class SportsTopicJumpParams extends JumpParams2 {
    private String sportTopicId;

    public String getSportTopicId() {
        return sportTopicId;
    }

    public void setSportTopicId(String sportTopicId) {
        this.sportTopicId = sportTopicId;
    }
}
