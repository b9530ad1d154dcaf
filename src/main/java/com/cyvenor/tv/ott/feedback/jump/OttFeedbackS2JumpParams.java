/*
 * Carries the selected feedback type from S1 to S2 as JumpParams2, together with its id and its
 * questions as a list of QuestionDetail. Every field is stored as given, with no checks.
 */
package com.cyvenor.tv.ott.feedback.jump;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

import java.io.Serializable;
import java.util.List;

/**
 * S1 页选中的反馈类型及其问题列表，传给 S2 页
 */
public class OttFeedbackS2JumpParams extends JumpParams2 {
    private String feedbackType;
    private String feedbackId;
    /**
     * May be null or empty, since the setter takes any list, and S2 must handle both.
     */
    private List<QuestionDetail> questionDetailList;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public List<QuestionDetail> getQuestionDetailList() {
        return questionDetailList;
    }

    public void setQuestionDetailList(List<QuestionDetail> questionDetailList) {
        this.questionDetailList = questionDetailList;
    }

    /**
     * 具体问题：subType 为问题名称，subId 为问题 id
     */
    public static class QuestionDetail implements Serializable {
        /**
         * subType is the question's display name and subId its id; both are kept as text.
         */
        private String subType;
        private String subId;

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getSubId() {
            return subId;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }
    }
}
