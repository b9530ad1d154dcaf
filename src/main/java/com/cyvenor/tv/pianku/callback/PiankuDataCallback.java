/*
 * Carries results for config, channel tags and paged data, each data page with its page count and
 * size per page. It also has three error forms, load start and end, showing and hiding tips, and
 * setting the title. getChannelTag reads back the current tag.
 */
package com.cyvenor.tv.pianku.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.pianku.http.bean.ChannelTagBean;
import com.cyvenor.tv.pianku.http.bean.PiankuConfigBean;
import com.cyvenor.tv.pianku.http.bean.PiankuDataBean;

/**
 * 获取pianku所需数据
 */
public interface PiankuDataCallback {
    void onServerError(ServerErrorObject errorObject);

    void onError(ErrorObject errorObject);

    void onErrorMessage(ErrorObject errorObject, String message);

    void onConfigLoaded(PiankuConfigBean configData);

    void onChannelTagLoaded(ChannelTagBean tagBean);

    void onDataLoaded(PiankuDataBean data, int pageCount, int sizePerPage);

    ChannelTagBean getChannelTag();

    void onLoadStart();

    void onLoadEnd();

    void onTipShow(String tips);

    void onTipHide(String tips);

    void setTitle(CharSequence title);
}
