/*
 * Groups the player list's MVP pieces: a view that receives results, a presenter marker and a data
 * source. The data source answers a video's info through a NetworkCallback and a list page through
 * an InstantVideoRequestCallback. The view has one method for each success and one for each
 * failure.
 */
package com.cyvenor.tv.ott.instantvideo.contract;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.ott.instantvideo.base.mvp.BaseView2;
import com.cyvenor.tv.ott.instantvideo.base.mvp.Releasable;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.request.callback.InstantVideoRequestCallback;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoInfoParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoListParameter;

/**
 * Contract of the player list: the view gets each video's info and the list's pages, the data
 * source asks the server for them.
 */
public class InstantVideoContract {

    public interface InstantVideoView2 extends BaseView2 {
        /**
         * videoUuid tells the view which list entry this info answers.
         */
        void onResponseVideoInfo(InstantVideoInfo instantVideoInfo, String videoUuid);

        void onGetVideoInfoFail();

        /**
         * isServerHasMore tells whether the server can give more pages for this list.
         */
        void onGetVideoList(InstantVideoListInfo instantVideoListInfo, int loadType, boolean isServerHasMore);

        /**
         * Carries the failed request's message, code, type and URL so the view can show or report
         * the failure.
         */
        void onGetVideoListFail(String message, int what, String errorCode, String type, String url);
    }

    /**
     * Adds nothing to Releasable, so a presenter implementing it only has to be releasable.
     */
    public interface VideoInfoPresenterContract extends Releasable {

    }

    public interface VideoInfoDataSource {
        void getVideoInfo(GetVideoInfoParameter parameter, NetworkCallback<InstantVideoInfo> requestCallback);

        void getVideoList(GetVideoListParameter parameter, InstantVideoRequestCallback<InstantVideoListInfo> requestCallback);
    }
}
