/*
 * Describes a job failure by job name, numeric code and message, with an optional detail that is
 * set separately.
 */
package com.cyvenor.tv.sdk.playerframework.player.job;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.playerframework.R;

public class JobError {
    /**
     * This is read through AppContext during class initialization, so a context must already be
     * available the first time JobError is used.
     */
    public static final String MEDIA_NOT_EXIST = AppContext.getContext().getResources().getString(R.string.sdkplayer_media_not_exit);

    private int code;
    private String message;
    private String detail;
    private String jobName;

    public JobError(String jobName, int code, String message) {
        this.message = message;
        this.code = code;
        this.jobName = jobName;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "JobError[jobName: " + jobName + ", code : " + code + ", msg: " + message + "]";
    }

}
