/*
 * Keeps the latest hot-activity recommendation in a lazily created singleton. requestHotActivity
 * stores the first item of the response in fetchedData and first moves the previous fetched value
 * into hotActivityData, so hotActivityData serves as the copy from the prior request. setListener
 * replays the current state at once: onCached with the old copy if no response has arrived,
 * otherwise onCached(null) followed by onFetched with the latest result. reset drops the listener
 * and all data.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;
import com.cyvenor.tv.loft.channel.data.bean.RecommendModel;
import com.cyvenor.tv.loft.channel.request.RecommendRequest;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;

import java.util.List;

public class HotActivityDataController {
    /**
     * Turns true once the current request ends by success, server error or failure; cleared at the
     * start of each request and by reset.
     */
    private boolean fetched;
    /**
     * hotActivityData is the value fetchedData held before the latest response; fetchedData is the
     * latest response's first item, or null after an error.
     */
    private RecommendContentDatas hotActivityData, fetchedData;
    private HotActivityCallback listener;

    private static HotActivityDataController instance;

    private HotActivityDataController() {
    }

    public static HotActivityDataController getInstance() {
        if (instance == null) {
            instance = new HotActivityDataController();
        }
        return instance;
    }

    public void setListener(HotActivityCallback listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
        // The replay lets a listener attached after the response still receive it, always in the
        // order cached then fetched.
        if (fetched) {
            listener.onCached(null);
            listener.onFetched(fetchedData);
        } else {
            listener.onCached(hotActivityData);
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    public void requestHotActivity() {
        fetched = false;
        NetworkCallback<RecommendModel> callback = new NetworkCallback<RecommendModel>() {
            @Override
            public void onSuccess(NetworkResponse<RecommendModel> response) {
                fetched = true;
                // The shift happens before fetchedData is replaced. Example: a first request
                // yields A and a second yields B, so afterwards hotActivityData is A and
                // fetchedData is B.
                hotActivityData = fetchedData;

                if (response == null) {
                    ChannelReportController.getInstance().reportCommonError("Q1", null, null);

                    fetchedData = null;
                    if (listener != null) {
                        listener.onFetched(null);
                    }
                    return;
                }

                if (String.valueOf(0).equals(response.getCode()) && response.getData() != null) {
                    List<RecommendContentDatas> list = response.getData().getData();
                    // If the list is null or empty, fetchedData keeps its earlier value and that
                    // value is what onFetched delivers.
                    if (list != null && list.size() > 0) {
                        fetchedData = list.get(0);
                    }
                    if (listener != null) {
                        listener.onFetched(fetchedData);
                    }
                } else {
                    // A non-"0" code or a null body is reported as a server error with code
                    // "2010204" and then handled like a failure.
                    ChannelReportController.getInstance().reportCommonError("A", null,
                            ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(), response, "2010204"));
                    Logger.i("ChannelModule", "requestHotActivityData server error : " + response.getMsg());

                    fetchedData = null;
                    if (listener != null) {
                        listener.onFetched(null);
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                //上报错误数据
                ChannelReportController.getInstance().reportCommonError("A", errorObject, null);
                Logger.w("ChannelModule", "requestHotActivityData onFailure : " + msg);

                fetched = true;
                hotActivityData = fetchedData;
                fetchedData = null;
                if (listener != null) {
                    listener.onFetched(null);
                }
            }
        };
        // Until the response arrives, fetched stays false, so setListener replays only the cached
        // copy.
        new RecommendRequest(callback, new MgtvParameterWrapper()).execute();
    }

    public void reset() {
        clearListener();
        fetched = false;
        hotActivityData = null;
        fetchedData = null;
    }

    public interface HotActivityCallback {
        void onCached(RecommendContentDatas recommendContentDatas);

        void onFetched(RecommendContentDatas recommendContentDatas);
    }
}
