package com.cyvenor.tv.shortvideo.presenter;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.shortvideo.data.FetchMode;
import com.cyvenor.tv.shortvideo.data.model.CDNUrlModel;
import com.cyvenor.tv.shortvideo.data.model.IShortVideoContentItem;
import com.cyvenor.tv.shortvideo.data.model.PlayerModel;

import java.util.List;

/**
 * DataCallback is the view side fed by DataPresenter, PlayerController is the logic side, and
 * PlayerView is the player widget.
 */
public interface PresenterContract {
    /**
     * 负责向view层提供：视频播放相关数据
     * title、pic、url、duration 等
     */
    interface DataCallback {
        /**
         * 视频播放地址：切换列表中其他视频等时会被调用
         * 不包含下一个视频地址
         */
        void onCdnUrl(CDNUrlModel info);

        /**
         * 获取播放地址失败
         */
        void onUrlFailed(String url, boolean clearUrl);

        /**
         * 视频相关信息
         * 更新分发的播放地址时会被调用
         */
        void onVideoInfo(VideoInfoDataModel videoInfoData, FetchMode loadMode);


        /**
         * 剧集数据固定：选集被调用
         */
        void onVideoList(List<? extends IShortVideoContentItem> videos, FetchMode loadMode);

        /**
         * Controller鉴权返回
         */
        void onAuthResult(AuthDataModel authInfo, boolean canPlay);

        /**
         * 网络错误
         */
        void onError(String errorCode, FetchMode fetchMode);

        /**
         * 加载结束
         */
        void onFinish();

        /**
         * 没有更多数据时回调
         */
        void scrollToTop();

        /**
         * 判断是否是当前播放
         * 等于当前播放的item，判断是否刷新
         */
        void onItemSelected(IShortVideoContentItem data);

        /**
         * 清空列表数据
         */
        void clearList();

        void onIndexLocated(int index, boolean postMessage);

        boolean hasNext();

        boolean isFirstPage();

        boolean isFullscreen();

        boolean isPlaying();

        boolean isEmpty();

        void showEmpty();

        boolean isLoading();

    }

    /**
     * 用于负责 [视频播放+列表]等相关业务请求数据的业务逻辑
     */
    public interface PlayerController {
        /**
         * DataPresenter retries CDN dispatch or auth for the current model and returns that
         * result. It returns false when no model has been fetched yet.
         */
        boolean canPlay();

        /**
         * 先调用setLocatePartId再调用此方法
         */
        void loadVideoList(String clipId, String plId, String partId, FetchMode loadMode);

        /**
         * A null model is logged and ignored. A non-empty vid goes to CDN dispatch, otherwise to
         * auth by part id.
         */
        void fetchPlayUrl(PlayerModel info);

        void setLocatePartId(String partId);

        void pausePlayback();

        boolean resumePlayback();

        void release();

        /**
         * 点击暂停播放时
         */
        void stopPlayback();

    }

    public interface PlayerView {
        /**
         * 绑定到最外层layout上
         */
        void attachToParent(ViewGroup parent);

        /**
         * 设置焦点放回长视频播放器
         */
        void setFocusRect(Rect rect);

        /**
         * 设置焦点落入当前控件时默认落入的view
         */
        void requestFocus();

        /**
         * 播放某个视频
         */
        void showPlayer(PlayerModel model);

        /**
         * 短视频基本信息：演员、简介等
         */
        void showVideoInfo(VideoInfoDataModel data);

        /**
         * 短视频标题
         */
        void showTitle(String title);

        /**
         * 短视频列表数据
         */
        void showVideoList(List<? extends IShortVideoContentItem> videos);

        void showLoading();

        void hideLoading();

        void setCurrentIndex(int index);

        void refresh();

        void release();

        boolean handleKeyEvent(KeyEvent event);

        /**
         * 重置各播放器状态
         */
        void clear();

        void setListVisible(boolean b);

        void show();

        void hide();

        boolean hasFocus();

        boolean isVisible();
    }
}
