/*
 * Describes the network request that fetches one sport game's details as a SportGameBean. The base
 * wrapper pairs the API name and API type key returned here with the caller's params and passes
 * the parsed result to the callback.
 */
package com.cyvenor.tv.channel.sports.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;

/**
 * @ClassName SportGameDetailRequest
 *
 * 体育赛事请求接口
 */
public class SportGameDetailRequest extends MgtvRequestWrapper<SportGameBean> {

    public SportGameDetailRequest(NetworkCallback<SportGameBean> callBack, RequestParams params) {
        super(callBack, params);
    }

    @Override
    public String getApiName() {
        return "tvapp/sport/getSportGameDetail";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
