package com.cyvenor.tv.h5.video.interf;

import com.cyvenor.tv.h5.video.model.WebPlayVideoBean;

/**
 * The player calls a web page makes through its JS bridge (JsExposeObjectImpl): the page that
 * shows the player implements them.
 */
public interface IJsExposeObject {
    void initPlayer(int left, int top, int width, int height);

    void onPlayVideo(WebPlayVideoBean playVideoBean);

    void onControlVideo(int operationType);

    void onSeekVideo(int position);

    void onSeekFastVideo(int seekOffset, boolean forward);

    void onSeekFastCancel();

    void onReleasePlayer();
}
