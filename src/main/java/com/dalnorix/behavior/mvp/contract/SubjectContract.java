/*
 * Declares three interfaces for a playback page. View is called back for loading, preview,
 * progress, auth, error and episode UI, and is queried for current play state. UiPresenter covers
 * parameter setup, start, stop, loading the video list and adding play history. PlayAuthPresenter
 * authorizes a media id, fetches the video attachment for a start item, and retries with a boolean
 * result.
 */
package com.dalnorix.behavior.mvp.contract;

import android.os.Bundle;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulPullDataCollection;

public class SubjectContract {
    /**
     * Mixes UI commands with state queries such as the current play node, media id, plid and media
     * end time. setAuthNode and getAuthNode let an auth result be stored on the view and read back
     * later.
     */
    public interface View{
        void showPageLoading(boolean show);

        void hidePoster();

        void syncPreviewView(boolean show);

        void addPlayHistory();

        void refreshDefaultSeekTip(float previewSeek, String content);

        void showDefaultProgress(boolean show);

        void syncDefaultProgressTimeInfo(String currentTime, String totalTime);

        boolean canPreview();

        boolean isPreview();

        int getPreviewTime();

        XulDataNode getCurrentPlayNode();

        String getCurrentMediaId();

        boolean isNoAuthMode();

        void setAuthNode(XulDataNode node);

        boolean isUseCoupon();

        void onApiError(String errCode, ApiCollectInfo collectInfo);

        void showErrorDialog(String msg, ApiCollectInfo info, String closeToHome);

        void onFetchAttachSucceed(XulDataNode node);

        boolean retryAuth();

        XulDataNode getDetailNode();

        void onDetailDataSucceed(XulDataNode node);

        void onFirstFrame();

        void onPosterClick();

        /**
         * Hands over everything needed to start playback in one call: the data node, the play url,
         * whether this is a preview, and the API collect info.
         */
        void onReadyToPlay(XulDataNode data, String url, boolean isPreview, ApiCollectInfo apiCollectInfo);

        void refreshEpisode(XulDataNode detail, XulPullDataCollection coll, boolean reset);

        void playNext();

        XulDataNode getAuthNode();

        String getMediaName();

        long getMediaEndTime();

        void showAuthFailedDialog();

        XulDataService getDataService();

        String getPlid();


    }

    public interface UiPresenter {
        void initParam(Bundle param);

        void start();

        void stop();

        void loadVideoList();

        //生成播放历史
        void addPlayHistory(XulDataNode node);
    }

    /**
     * auth takes a media id, while fetchVideoAttach and retry both take a start item id.
     */
    public interface PlayAuthPresenter {

        void auth(String mediaId);

        void fetchVideoAttach(String startItemId);

        void stop();

        boolean retry(String startItemId);
    }
}
