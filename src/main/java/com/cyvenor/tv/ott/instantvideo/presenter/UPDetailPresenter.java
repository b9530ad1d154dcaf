/*
 * Presents an author detail page by fetching the author detail and a paged video list for one
 * themeId through two network requests, then rendering the combined result on the attached view.
 * loadData resets both requests and hands them one shared LoadCallback, which acts only once
 * detailLoaded is true and videosLoading is false. loadMore reuses the video request, starting
 * from the page index kept in nextIndex. The fields detail, videoList, totalNumber and the two
 * flags are shared state written by the network callbacks. toggleFollow adds or removes an
 * attention entry, and when the user is logged out it first opens login and waits for a user
 * update.
 */
package com.cyvenor.tv.ott.instantvideo.presenter;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.ott.instantvideo.base.BasePresenter2;
import com.cyvenor.tv.ott.instantvideo.contract.UpDetailContract;
import com.cyvenor.tv.ott.instantvideo.entity.UPDetailModel;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoModel;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoResponseModel;
import com.cyvenor.tv.ott.instantvideo.report.InstantVideoReportUtils;
import com.cyvenor.tv.ott.instantvideo.request.UPDetailRequest;
import com.cyvenor.tv.ott.instantvideo.request.UPVideoListRequest;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPDetailParams;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPVideoListParams;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;
import com.cyvenor.tv.sdk.attention.controller.AttentionManager;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;

import java.util.List;
import java.util.Observable;

public class UPDetailPresenter extends BasePresenter2<UpDetailContract.UpView> implements UpDetailContract.UpPresenter {

    private String themeId;
    /**
     * True once the detail request has finished, whether or not it succeeded, or once it was
     * skipped because themeId is empty.
     */
    private boolean detailLoaded;
    /**
     * Set while a video request is in flight; requestVideos returns without calling its callback
     * while this is true.
     */
    private boolean videosLoading;
    private UPDetailModel detail;
    private List<UPVideoModel> videoList;
    /**
     * Page index for the next video request. It starts at 0 and becomes -1 once a response reports
     * no next page, which makes hasMore false.
     */
    private int nextIndex;

    private String totalNumber;

    /**
     * Pending login listener created by toggleFollow, kept so that a repeated call can unregister
     * the previous listener before adding a new one.
     */
    private BaseObserver<UserInfo> loginObserver;

    public UPDetailPresenter(UpDetailContract.UpView view, String themeId) {
        super(view);
        this.themeId = themeId;
    }

    public void loadData() {
        if (!isViewAttached()) {
            return;
        }
        // Updates the view once both the detail and the first video page have finished
        LoadCallback completeCallback = new LoadCallback() {
            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
                // Both requests call this callback, so it waits until neither is pending. A null
                // detail shows the error state even if videos loaded, and a detail with no videos
                // shows the detail together with the empty state.
                if (!videosLoading && detailLoaded) {
                    getView().hideLoading();
                    if (detail == null) {
                        getView().showError();
                    } else if (videoList != null && videoList.size() > 0) {
                        getView().onGetUpDetail(detail, totalNumber);
                        getView().onGetUpVideos(videoList);
                    } else {
                        getView().onGetUpDetail(detail, totalNumber);
                        getView().showEmpty();
                    }
                }
            }
        };
        getView().showLoading();
        // attachView starts the detail request and requestVideos starts page 1, both reporting to
        // the same callback.
        attachView(completeCallback);
        requestVideos(1, completeCallback);
    }

    public void loadMore() {
        if (!hasMore()) {
            return;
        }
        // Later pages are pushed to the view only when they contain items; failed or empty pages
        // leave the view as it is.
        LoadCallback completeCallback = new LoadCallback() {
            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
                if (videoList != null && videoList.size() > 0) {
                    getView().onGetUpVideos(videoList);
                }
            }
        };
        // After a null result nextIndex still holds the failed index, so the same page is
        // requested again.
        requestVideos(nextIndex, completeCallback);
    }

    public void toggleFollow(final boolean follow) {
        if (!isViewAttached()) {
            return;
        }
        UserPayManager manager = UserPayManager.getInstance();
        // A logged-in user gets the change applied at once; otherwise login is opened and a
        // one-shot observer is registered.
        if (manager.isLoggedIn()) {
            updateFollow(follow);
            getView().onGetUpVideosEmpty();
        } else {
            TvAppJumper.jumpToLogin(new UserLoginJumpParams());
            if (loginObserver != null) {
                manager.removeUserObserver(loginObserver);
            }
            loginObserver = new BaseObserver<UserInfo>() {
                @Override
                public void onUpdate(Observable o, UserInfo info) {
                    // The observer unregisters itself on the first user update, so it fires at
                    // most once. It clears loginObserver only if no newer observer has replaced
                    // it.
                    super.onUpdate(o, info);
                    UserPayManager manager = UserPayManager.getInstance();
                    manager.removeUserObserver(this);
                    if (loginObserver == this) {
                        loginObserver = null;
                    }
                    // The follow change runs only if the update shows a logged-in user, and it
                    // runs even if the view has detached.
                    if (manager.isLoggedIn()) {
                        if (isViewAttached()) {
                            getView().onGetUpVideosEmpty();
                        }
                        //如果已登录则继续执行操作
                        updateFollow(follow);
                    }
                }
            };
            manager.addUserObserver(loginObserver);
        }
    }

    /**
     * Does nothing until detail is loaded. followed=false builds an AttentionModel from the detail
     * fields and adds it; true removes the attention keyed by themeId. Both calls pass a null
     * callback, so no result comes back here.
     */
    private void updateFollow(boolean followed) {
        if (detail == null) {
            return;
        }
        if (!followed) {
            AttentionModel model = new AttentionModel();
            model.setIntroduction(detail.getIntroduction());
            model.setAvatar(detail.getPhoto());
            model.setNickname(detail.getNickName());
            model.setArtistId(detail.getArtistId());
            AttentionManager.getInstance().addAttention(model, null);
        } else {
            AttentionManager.getInstance().removeAttention(themeId, null);
        }
    }

    public boolean hasMore() {
        return nextIndex >= 0;
    }

    /**
     * Clears detail and detailLoaded first, so the shared callback cannot act on a previous load.
     * An empty themeId marks the detail as finished with detail null, which the callback turns
     * into showError.
     */
    private void attachView(final LoadCallback completeCallback) {
        detail = null;
        detailLoaded = false;
        if (StringUtils2.isEmpty(themeId)) {
            detailLoaded = true;
            completeCallback.onComplete();
            return;
        }
        UPDetailParams params = new UPDetailParams(themeId);
        UPDetailRequest request = new UPDetailRequest(new NetworkCallback<UPDetailModel>() {
            @Override
            public void onSuccess(NetworkResponse<UPDetailModel> response) {
                // Returning here while the view is detached skips both setting detailLoaded and
                // calling the callback.
                if (!isViewAttached()) {
                    return;
                }
                detailLoaded = true;
                if (response == null) {
                    reportError(null, null);
                    completeCallback.onComplete();
                    return;
                }
                // A response with a null result is reported as a server error and leaves detail
                // null.
                detail = response.getResult();
                if (detail == null) {
                    reportError(response, null);
                }
                completeCallback.onComplete();
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                // A failure still marks the detail as finished, so the callback shows the error
                // state instead of waiting.
                detailLoaded = true;
                reportError(null, errorObject);
                Logger.w("UPDetailPresenter", "load failed !msg:" + errorMsg);
                completeCallback.onComplete();
            }
        }, params);
        request.execute();
    }

    /**
     * videoList is cleared before each request, so after a failed or empty page the callbacks see
     * null and skip the videos. An empty themeId completes at once without touching videosLoading
     * or nextIndex.
     */
    private void requestVideos(final int nextPageIndex, final LoadCallback completeCallback) {
        if (videosLoading) {
            return;
        }
        videoList = null;
        if (StringUtils2.isEmpty(themeId)) {
            completeCallback.onComplete();
            return;
        }
        videosLoading = true;
        UPVideoListParams params = new UPVideoListParams(themeId, nextPageIndex);
        UPVideoListRequest request = new UPVideoListRequest(new NetworkCallback<UPVideoResponseModel>() {
            @Override
            public void onSuccess(NetworkResponse<UPVideoResponseModel> response) {
                if (!isViewAttached()) {
                    return;
                }
                videosLoading = false;
                if (response == null) {
                    reportError(null, null);
                    completeCallback.onComplete();
                    return;
                }
                UPVideoResponseModel responseModel = response.getResult();
                videosLoading = false;
                // A null result keeps nextIndex at the requested page so it can be retried. "No
                // next page" sets -1 but keeps this page's videos. Otherwise the next index comes
                // from the response: for example, requesting page 1 with a returned next index of
                // 2 makes loadMore ask for page 2.
                if (responseModel == null) {
                    Logger.e("UPDetailPresenter", "load failed !nextPageIndex:" + nextPageIndex);
                    nextIndex = nextPageIndex;
                    reportError(response, null);
                } else if (!responseModel.hasNextPage()) {
                    Logger.e("UPDetailPresenter", "load finished !hasn't nextPage!");
                    nextIndex = -1;
                    videoList = responseModel.getVideoList();
                    totalNumber = responseModel.getTotalNumber();
                } else {
                    nextIndex = responseModel.getNextIndex();
                    videoList = responseModel.getVideoList();
                    totalNumber = responseModel.getTotalNumber();
                }
                completeCallback.onComplete();
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                videosLoading = false;
                reportError(null, errorObject);
                Logger.w("UPDetailPresenter", "load failed !msg:" + errorMsg);
                completeCallback.onComplete();
            }
        }, params);
        request.execute();
    }

    /**
     * Reports the ErrorObject when one is given; otherwise it reports the response, which may be
     * null, as a server error. Both paths use the "theme_author" tag.
     */
    private <T> void reportError(NetworkResponse<T> response, ErrorObject errorObject) {
        if (errorObject != null) {
            InstantVideoReportUtils.reportErrorObject(errorObject, "theme_author");
        } else {
            InstantVideoReportUtils.reportServerError(response, "theme_author");
        }
    }

    /**
     * Completion hook that lets one handler be driven by both the detail request and the video
     * request.
     */
    private interface LoadCallback {
        void onComplete();
    }
}
