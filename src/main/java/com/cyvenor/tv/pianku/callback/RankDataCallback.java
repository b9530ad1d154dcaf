/*
 * Receives ranking loads: start and end markers, the loaded RankDataBean list, and a server error
 * or an error with a message.
 */
package com.cyvenor.tv.pianku.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.pianku.http.bean.RankDataBean;

import java.util.List;

public interface RankDataCallback {
    void onError(ErrorObject errorObject, String message);

    void onLoadStart();

    void onLoadEnd();

    void onRankDataLoaded(List<RankDataBean> data);

    void onServerError(ServerErrorObject errorObject);
}
