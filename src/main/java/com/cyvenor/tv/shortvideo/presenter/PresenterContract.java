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
         * The player stopped at a voice command.
         */
        void onPlayerStopped();

        /**
         * The player went back to its small window.
         */
        void onSmallWindowMode();

        /**
         * 判断是否是当前播放
         * 等于当前播放的item，判断是否刷新
         */
        void onItemSelected(IShortVideoContentItem data);

        /**
         * The player went full screen.
         */
        void onFullScreenMode();

        void onIndexLocated(int index, boolean postMessage);

        /**
         * A failed play asks for the play address again; true while that request runs.
         */
        boolean isRequesting();

        boolean isFirstPage();

        /**
         * The pay tip's confirm: opens the purchase; true when it opened.
         */
        boolean hasNextVideo();

        boolean isPagePaused();

        boolean isEmpty();

        void onPreviewFinished();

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
         * The small window's place after the list moved.
         */
        void updatePlayerRect(Rect rect);

        /**
         * 设置焦点落入当前控件时默认落入的view
         */
        void requestFocus();

        /**
         * 播放某个视频
         */
        void play(PlayerModel model);

        /**
         * 短视频基本信息：演员、简介等
         */
        void setVideoInfo(VideoInfoDataModel data);

        /**
         * No play address: shows the error code's tip.
         */
        void onPlayUrlFailed(String errorCode);

        /**
         * 短视频列表数据
         */
        void setVideoList(List<? extends IShortVideoContentItem> videos);

        void onItemFocused();

        void onListFocusChanged();

        void selectItem(int index);

        void refresh();

        void release();

        boolean dispatchKeyEvent(KeyEvent event);

        /**
         * 重置各播放器状态
         */
        void clear();

        void setForeground(boolean foreground);

        void show();

        void hide();

        boolean isFullScreen();

        boolean isPlaying();
    }
}
