package com.dalnorix.behavior.mvp.presenter.subject;

import android.text.TextUtils;

import com.dalnorix.behavior.mvp.contract.SubjectContract;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.xul.XulDataNode;

/**
 * Play "authorization" of a recommended short video: the feed gives each video its own address,
 * so a video is ready to play at once with that address; there is no source list and no preview.
 */
public class ShortAuthPresenter implements SubjectContract.PlayAuthPresenter {
    private static final int MAX_RETRY_COUNT = 3;

    private SubjectContract.View mView;
    private int mRetryCount;

    public ShortAuthPresenter(SubjectContract.View view) {
        mView = view;
    }

    @Override
    public void fetchVideoAttach(String url) {
        if (TextUtils.isEmpty(url)) {
            mView.showErrorDialog("2010261", null, null);
            return;
        }
        auth(url);
    }

    @Override
    public void auth(String url) {
        if (mView != null) {
            mRetryCount = 0;
            ready(url);
        }
    }

    @Override
    public boolean retry(String url) {
        if (mView != null && ++mRetryCount < MAX_RETRY_COUNT) {
            ready(url);
            return true;
        }
        return false;
    }

    private void ready(String url) {
        XulDataNode play = XulDataNode.obtainDataNode("play");
        play.appendChild("url", url);
        mView.onReadyToPlay(play, url, false, new ApiCollectInfo());
    }

    @Override
    public void stop() {
        mView = null;
    }
}
