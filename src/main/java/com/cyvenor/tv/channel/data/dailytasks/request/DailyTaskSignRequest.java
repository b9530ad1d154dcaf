package com.cyvenor.tv.channel.data.dailytasks.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskSignResultBean;
import com.cyvenor.tv.channel.data.dailytasks.params.DailyTaskSignParam;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * Signs the user in for today on a daily task; the answer holds the state and the gift.
 */
public class DailyTaskSignRequest extends MgtvRequestWrapper<DailyTaskSignResultBean> {

    public DailyTaskSignRequest(NetworkCallback<DailyTaskSignResultBean> callback, DailyTaskSignParam params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return "tvapp/dailyTask/sign";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
