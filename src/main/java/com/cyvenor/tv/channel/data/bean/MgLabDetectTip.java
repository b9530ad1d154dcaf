/*
 * Plain holder for the texts shown around a detection check: a name and title, the prompt shown
 * while detecting, a question prompt, failure and success messages, and a count. No logic ties the
 * fields together. Each getter returns exactly what was last set, unset strings stay null and
 * detectCount stays 0.
 */
package com.cyvenor.tv.channel.data.bean;

/**
 * MgLab检测提示文案
 */

public class MgLabDetectTip {
    private String name;
    private String title;
    private String detectTip;
    /**
     * Numeric value kept alongside the tips; it is 0 when never set.
     */
    private int detectCount;
    private String questionTip;
    private String failTip;
    private String successTip;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetectTip(String detectTip) {
        this.detectTip = detectTip;
    }

    public String getDetectTip() {
        return detectTip;
    }

    public int getDetectCount() {
        return detectCount;
    }

    public void setDetectCount(int detectCount) {
        this.detectCount = detectCount;
    }

    public String getQuestionTip() {
        return questionTip;
    }

    public void setQuestionTip(String questionTip) {
        this.questionTip = questionTip;
    }

    public String getFailTip() {
        return failTip;
    }

    public void setFailTip(String failTip) {
        this.failTip = failTip;
    }

    public String getSuccessTip() {
        return successTip;
    }

    public void setSuccessTip(String successTip) {
        this.successTip = successTip;
    }
}
