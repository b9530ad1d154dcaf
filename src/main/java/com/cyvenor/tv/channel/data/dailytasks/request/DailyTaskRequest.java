/*
 * Calls the getEvents API with the in_ott_api_addr API type and delivers the answer to the
 * callback, parsed as a DailyTaskEventBean.
 */
package com.cyvenor.tv.channel.data.dailytasks.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskEventBean;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * The daily task events that are open for this box and user.
 */
public class DailyTaskRequest extends MgtvRequestWrapper<DailyTaskEventBean> {

    /**
     * Accepts any MgtvParameterWrapper, whereas the sign and phone-upload requests each take their
     * own parameter class.
     */
    public DailyTaskRequest(NetworkCallback<DailyTaskEventBean> callback, MgtvParameterWrapper params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return "tvapp/dailyTask/getEvents";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
