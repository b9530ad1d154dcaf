/*
 * Extends JobError with a retry count fixed at construction plus AAA authentication data, a
 * QualityInfo and a source tag. Those three stay null until their setters are called.
 */
package com.cyvenor.tv.vod.player.controllers.auth2;

import com.cyvenor.tv.loft.vod.data.model.auth.AAAAuthDataModel;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

/**
 * 携带AAA鉴权数据与清晰度信息的任务错误结果
 */
public class PlayerJobResult extends JobError {

    private AAAAuthDataModel authData;
    private QualityInfo qualityInfo;
    private String sourceTag;
    /**
     * Set only through the constructor and exposed without a setter, so it cannot change after
     * creation.
     */
    private int retryCount;

    public PlayerJobResult(String name, int code, String description,int retryCount) {
        super(name, code, description);
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }


    /**
     * 获取AAA返回结果
     */
    public AAAAuthDataModel getAuthData() {
        return authData;
    }
    public void setAuthData(AAAAuthDataModel authData) {
        this.authData = authData;
    }

    public QualityInfo getQualityInfo() {
        return qualityInfo;
    }

    public void setQualityInfo(QualityInfo qualityInfo) {
        this.qualityInfo = qualityInfo;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

}
