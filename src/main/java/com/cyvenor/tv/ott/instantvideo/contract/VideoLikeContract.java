/*
 * Pairs the liked-videos presenter, which refreshes, pages, deletes entries and reports whether a
 * page has loaded, with a view that receives each batch of liked videos and a flag saying whether
 * the batch replaces the list.
 */
package com.cyvenor.tv.ott.instantvideo.contract;

import com.cyvenor.tv.ott.instantvideo.base.mvp.BaseView2;
import com.cyvenor.tv.ott.instantvideo.base.mvp.Releasable;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;

import java.util.List;

/**
 * 我的喜欢契约接口类
 */
public class VideoLikeContract {

    public interface VideoLikePresenter extends Releasable {

        void refresh();

        void loadMore();

        void deleteItem(int position, VideoLikeModel item);

        boolean hasLoadedPage();
    }

    public interface VideoLikeView extends BaseView2 {

        void onGetVideoLikes(List<VideoLikeModel> videoLikes, boolean refresh);

    }
}
