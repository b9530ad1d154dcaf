/*
 * Holds the id returned for a submitted feedback, as a Serializable bean.
 */
package com.cyvenor.tv.ott.feedback.data;

import java.io.Serializable;

/**
 * 反馈提交结果：id 为反馈单号
 */
public class OttFeedbackResultModel implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
