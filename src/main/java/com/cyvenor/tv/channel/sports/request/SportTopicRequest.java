/*
 * Describes the request that fetches a sport topic's content as a SportTopicModel. It uses the
 * same API type key as the game-detail request and differs only in its API name and result type.
 */
package com.cyvenor.tv.channel.sports.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.SportTopicModel;

/**
 * @ClassName SportTopicRequest
 *
 * 体育频道请求接口
 */
public class SportTopicRequest extends MgtvRequestWrapper<SportTopicModel> {
    public SportTopicRequest(NetworkCallback<SportTopicModel> callBack, RequestParams params) {
        super(callBack, params);
    }

    @Override
    public String getApiName() {
        return "tvapp/sport/getSportTopicInfo";
    }


    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }

}
