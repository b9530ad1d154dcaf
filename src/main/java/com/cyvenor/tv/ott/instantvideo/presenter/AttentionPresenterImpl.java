/*
 * Pages through the followed-artists list with AttentionManager and passes each non-empty page to
 * the view. refresh and loadMore both go through loadPage, where the loading flag allows one
 * request at a time. nextPage carries paging state between calls: the next page to fetch, a failed
 * page to retry, or -1 once the last page is reached. Deleting sends a remove request and only
 * logs a failure; the view is not notified either way.
 */
package com.cyvenor.tv.ott.instantvideo.presenter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.ott.instantvideo.base.BasePresenter2;
import com.cyvenor.tv.ott.instantvideo.contract.AttentionContract;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;
import com.cyvenor.tv.sdk.attention.bean.AttentionResponseModel;
import com.cyvenor.tv.sdk.attention.callback.AttentionActionListener;
import com.cyvenor.tv.sdk.attention.callback.AttentionListListener;
import com.cyvenor.tv.sdk.attention.controller.AttentionManager;

/**
 * 关注契约接口实现类
 */
public class AttentionPresenterImpl extends BasePresenter2<AttentionContract.AttentionView> implements AttentionContract.AttentionPresenter {

    /**
     * 下一页索引
     */
    private int nextPage;
    /**
     * 当前请求状态
     */
    private boolean loading;


    public AttentionPresenterImpl(AttentionContract.AttentionView view) {
        super(view);
    }

    @Override
    public void refresh() {
        if (!isViewAttached() || loading) {
            return;
        }
        getView().showLoading();
        loadPage(1);
    }

    @Override
    public void loadMore() {
        int pageIndex = nextPage;
        // nextPage starts at 0 and becomes -1 after the last page, so loadMore does nothing before
        // a first page has set it or after the end.
        if (pageIndex < 1) {
            //已经是最后一页，无须再加载
            return;
        }
        loadPage(pageIndex);
    }

    @Override
    public void deleteItem(int position, AttentionModel item) {
        // Items without an artist id are ignored.
        if (item == null || StringUtils2.isEmpty(item.getArtistId())) {
            return;
        }
        final String artistId = item.getArtistId();
        Logger.info("VideoLikePresenter", "delete item !artistId:" + artistId);
        AttentionManager.getInstance().removeAttention(artistId, new AttentionActionListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                Logger.error("VideoLikePresenter", "delete item failed !artistId:" + artistId);
            }
        });
    }

    @Override
    public boolean hasLoadedPage() {
        // True only when nextPage is 1 or more, which happens after a page that has a next index
        // or after a later-page failure kept for retry. It stays false after a failed refresh
        // (nextPage stays 0) and after the last page (-1).
        return nextPage >= 1;
    }

    private void loadPage(final int pageIndex) {
        if (loading) {
            return;
        }
        loading = true;
        Logger.info("VideoLikePresenter", "load page !pageIndex:" + pageIndex);
        AttentionManager.getInstance().fetchAttentionList(pageIndex, new AttentionListListener() {
            @Override
            public void onResult(AttentionResponseModel response, boolean success) {
                // Results that arrive after release, or after the view has been collected, are
                // dropped.
                if (!isViewAttached()) {
                    return;
                }
                boolean isRefresh = pageIndex == 1;
                if (isRefresh) {
                    getView().hideLoading();
                }
                loading = false;
                // Example: a failed refresh of page 1 shows the error view and keeps nextPage. A
                // failed page 3 sets nextPage to 3, so the next loadMore retries it. A successful
                // page with no next page sets nextPage to -1.
                if (!success && isRefresh) {
                    //若刷新时加载失败展示错误视图
                    getView().showError();
                    return;
                } else if (!success) {
                    //记录失败页码用于重试
                    Logger.error("VideoLikePresenter", "load failed !pageIndex:" + pageIndex);
                    nextPage = pageIndex;
                } else if (response == null || !response.hasNextPage()) {
                    Logger.error("VideoLikePresenter", "load finished !hasn't nextPage!");
                    nextPage = -1;
                } else {
                    nextPage = response.getNextIndex();
                }
                // Paging state is updated before this check, so an empty page still advances or
                // ends paging without notifying the view.
                if (response == null || response.getArtists() == null || response.getArtists().size() <= 0) {
                    return;
                }
                getView().onGetArtists(response.getArtists(), isRefresh);
            }
        });
    }

}
