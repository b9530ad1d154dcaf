/*
 * Declares the contract between the web player presenter and its page. The page supplies the
 * Context for player setup and receives callbacks about video-info lookup, authorization, play
 * start, render start, completion and errors.
 */
package com.cyvenor.tv.h5.video.player;

import android.content.Context;

import com.cyvenor.tv.h5.ref.H5Page;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

/**
 * 使用Presenter 模式进行分离
 */
public class WebPlayContract {

    public interface View2 extends H5Page{

        /** The context the presenter's player is set up in. */
        Context getViewContext();

        void onPlayStart();

        void onAuthSuccess(AuthDataModel dataModel, String bootAdTrackAuthMsg);

        void onVideoInfoReady( VideoInfoDataModel dataModel,String bootAdTrackPlayMsg);

        void onVideoInfoError( String bootAdTrackStartMsg, String bootAdTrackStartErrMsg);

        void onPlayError(String errType,String errMsg,String bootAdTrackDestroyDetailMsg);

        /**
         * The presenter passes true for handled only when the error arrives before the first
         * frame. If this returns true, the presenter files a full player-error report.
         */
        boolean checkErrorHandled(String nextStepErrType,boolean handled);

        void onPlayCompleted();

        void onAuthFailed(AuthDataModel dataModel, String bootAdTrackAuthErrMsg);

        void onRenderStart();
    }
}
