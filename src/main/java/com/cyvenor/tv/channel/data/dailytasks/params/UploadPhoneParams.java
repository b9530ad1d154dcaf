/*
 * Carries a task id and a phone number into the phone upload request's parameters.
 */
package com.cyvenor.tv.channel.data.dailytasks.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of the phone upload: the task and the phone number.
 */
public class UploadPhoneParams extends MgtvParameterWrapper {
    private final String taskId;
    private final String phone;

    public UploadPhoneParams(String taskId, String phone) {
        this.taskId = taskId;
        this.phone = phone;
    }

    /**
     * Puts both values, even when null, then returns what the base wrapper combines.
     */
    @Override
    public RequestParams combineParams() {
        put("taskId", taskId);
        put("phone", phone);
        return super.combineParams();
    }
}
