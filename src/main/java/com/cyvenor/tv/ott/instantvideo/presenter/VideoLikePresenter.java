/*
 * Loads the user's liked videos page by page from LikeManager and passes each non-empty page to
 * the view, flagging whether it is the first page. refresh starts at index 0 and shows a loading
 * indicator; loadMore continues from nextIndex, which becomes -1 once no next page is reported.
 * The loading flag keeps at most one request in flight. deleteItem asks LikeManager to remove one
 * like and does not change the view.
 */
package com.cyvenor.tv.ott.instantvideo.presenter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.ott.instantvideo.base.BasePresenter2;
import com.cyvenor.tv.ott.instantvideo.contract.VideoLikeContract;
import com.cyvenor.tv.sdk.like.bean.LikeResponseModel;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;
import com.cyvenor.tv.sdk.like.a.LikeActionCallback;
import com.cyvenor.tv.sdk.like.a.LikeResultCallback;
import com.cyvenor.tv.sdk.like.b.LikeManager;

public class VideoLikePresenter extends BasePresenter2<VideoLikeContract.VideoLikeView> implements
        VideoLikeContract.VideoLikePresenter {

    /**
     * Next page to request. It starts at 0, and -1 means there are no more pages.
     */
    private int nextIndex;
    private boolean loading;

    public VideoLikePresenter(VideoLikeContract.VideoLikeView view) {
        super(view);
    }

    @Override
    public void refresh() {
        if (!isViewAttached() || loading) {
            return;
        }
        getView().showLoading();
        requestPage(0);
    }

    @Override
    public void loadMore() {
        if (nextIndex < 0) {
            return;
        }
        requestPage(nextIndex);
    }

    @Override
    public void deleteItem(int position, VideoLikeModel node) {
        // Nodes without a partId are skipped. A successful removal needs no action here, and a
        // failure is only logged.
        if (node != null && !StringUtils2.isEmpty(node.getPartId())) {
            final String partId = node.getPartId();
            Logger.i("VideoLikePresenter", "delete item !partId:" + partId);

            LikeManager.getInstance().removeLikeVideo(partId, new LikeActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    Logger.e("VideoLikePresenter", "delete item failed !partId:" + partId);
                }
            });
        }
    }

    @Override
    public boolean hasLoadedPage() {
        // True until a response reports no next page or arrives as null.
        return nextIndex >= 0;
    }

    private void requestPage(final int index) {
        if (loading) {
            return;
        }
        loading = true;
        Logger.i("VideoLikePresenter", "load page !nextIndex:" + index);
        LikeManager.getInstance().refreshWithType(index, new LikeResultCallback() {
            @Override
            public void onResult(LikeResponseModel responseModel, boolean success) {
                if (!isViewAttached()) {
                    return;
                }
                // Only the first page controls the loading indicator and the error state. A failed
                // later page falls through to the normal handling below.
                boolean first = index == 0;
                if (first) {
                    getView().hideLoading();
                }
                loading = false;
                if (!success && first) {
                    getView().showError();
                    return;
                }
                // A null response also ends paging, so loadMore stops after it.
                if (responseModel == null || !responseModel.hasNextPage()) {
                    Logger.e("VideoLikePresenter", "load finished !hasn't nextPage!");
                    nextIndex = -1;
                } else {
                    nextIndex = responseModel.getNextIndex();
                }
                if (responseModel != null) {
                    if (responseModel.getVideoList() != null && responseModel.getVideoList().size() > 0) {
                        getView().onGetVideoLikes(responseModel.getVideoList(), first);
                    }
                }
            }
        });
    }

}
