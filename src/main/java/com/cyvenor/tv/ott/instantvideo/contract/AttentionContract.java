/*
 * Pairs the followed-artists presenter, which refreshes, pages, deletes entries and reports
 * whether a page has loaded, with a view that receives each batch of artists and a flag saying
 * whether the batch replaces the list.
 */
package com.cyvenor.tv.ott.instantvideo.contract;

import com.cyvenor.tv.ott.instantvideo.base.mvp.BaseView2;
import com.cyvenor.tv.ott.instantvideo.base.mvp.Releasable;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;

import java.util.List;

/**
 * 关注页面契约接口类
 */
public class AttentionContract {

    public interface AttentionPresenter extends Releasable {

        void refresh();

        void loadMore();

        void deleteItem(int position, AttentionModel item);

        boolean hasLoadedPage();
    }

    public interface AttentionView extends BaseView2 {

        void onGetArtists(List<AttentionModel> artists, boolean refresh);

    }
}
