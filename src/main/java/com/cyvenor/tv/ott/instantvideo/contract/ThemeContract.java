/*
 * Declares the theme screens' pieces. A detail presenter handles likes, follows and jumps. A list
 * presenter loads theme detail, video pages and uploader detail, finds indices, and sends play,
 * exposure and click reports. A view receives theme info, uploader detail and video pages, or
 * their failures. A data source offers one request method per endpoint. Failures reach the view
 * with topic or sub-topic id, page index, request id and error text, so it can tell which request
 * failed.
 */
package com.cyvenor.tv.ott.instantvideo.contract;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.ott.instantvideo.base.mvp.BaseView2;
import com.cyvenor.tv.ott.instantvideo.base.mvp.Releasable;
import com.cyvenor.tv.ott.instantvideo.entity.InstantThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantChildThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerUploaderInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.entity.UPDetailModel;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoResponseModel;
import com.cyvenor.tv.ott.instantvideo.request.callback.InstantVideoRequestCallback;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetThemeDetailParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoListParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPDetailParams;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPVideoListParams;

import java.util.List;

/**
 * Serves only as a namespace for the nested interfaces.
 */
public class ThemeContract {

    /**
     * V层P接口
     */
    public interface ThemeDetailPresenter extends Releasable {
        void toggleLike(InstantVideoInfo video);

        void toggleAttention(InstantInnerUploaderInfo uploader, boolean follow);

        void jumpToDetail(String partId);

        void handleJump(String collectionName, InstantInnerRecommendInfo recommend);
    }

    /**
     * V层P接口
     */
    public interface ThemeListPresenter extends Releasable {
        void setThemeSource(boolean fromSplay);

        void setNextIndex(int index);

        void loadThemeDetail(String themeId);

        /**
         * Takes plain values rather than a GetVideoListParameter; only the data source's
         * getVideoList receives that object.
         */
        void loadVideoList(String reqKey, String themeId, String subThemeId, String width,
                           String height, int dataSize, int reqKeyIndex);

        void loadUploaderDetail(String uploaderId);

        /**
         * Returns an int position of selectSubId within subthemes. How a missing id is signalled
         * is left to the implementation.
         */
        int findSubTopicIndex(List<InstantChildThemeInfo> subthemes, String selectSubId);

        int findPartIndex(List<InstantListInnerVideoInfo> videos, String currentPartId);

        void reportPlayEvent(String id, String title, String name, long duration, String uid,
                             boolean isLiked);

        void reportExposure(String id, String title, String name, boolean isLiked);

        void reportModuleClick(int index, String title, String id, String clickedViewName,
                               String name);
    }

    /**
     * V层M接口
     */
    public interface ThemeView extends BaseView2 {

        void onGetThemeInfo(InstantThemeInfo themeInfo);

        void onGetDetailFail(String topicId, String requestId, String errMsg);

        void onGetUpDetail(UPDetailModel upModel);

        /**
         * Success carries page index, sort type and a hasMore flag. The failure counterpart
         * identifies the request by sub-topic and page index instead.
         */
        void onGetVideoList(InstantVideoListInfo videoListInfo, int pageIndex, String sortType, boolean hasMore);

        void onGetListFail(String subTopic, int pageIndex, String errCode, String requestId, String errMsg);
    }


    /**
     * 数据获取接口
     */
    public interface ThemeDataSource {

        /**
         * Theme and uploader detail use NetworkCallback, while both list calls use
         * InstantVideoRequestCallback, so detail and list results arrive through different
         * callback types.
         */
        void getThemeDetail(GetThemeDetailParameter parameter, NetworkCallback<InstantThemeInfo> requestCallback);

        void getVideoList(GetVideoListParameter parameter, InstantVideoRequestCallback<InstantVideoListInfo> requestCallback);

        void getUpDetail(UPDetailParams params, NetworkCallback<UPDetailModel> requestCallback);

        void getUpVideoList(UPVideoListParams params, InstantVideoRequestCallback<UPVideoResponseModel> requestCallback);
    }
}
