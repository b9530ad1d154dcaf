/*
 * Contract for a renderer that plays one kind of ad; BootAdPresenter picks a video or image
 * implementation. attach supplies the root and event layouts, player core, report listener and
 * event listener. Playback then runs through startPlay, pause, resume, reset and release, with
 * position and duration queries.
 */
package com.cyvenor.tv.ad.api.advertising.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.library.report.impl.BaseAdReportEventListener;
import com.cyvenor.tv.ad.parse.model.BaseCommonAd;

/**
 * 自定义广告控制器
 */

public interface AdRenderer<T extends BaseCommonAd> {

    int getCurrentPosition();

    void attach(ViewGroup root, ViewGroup eventNode, IAdCorePlayer corePlayer,
            BaseAdReportEventListener reportEventListener, AdEventListener adEventListener);

    void startPlay(String reportId, int materialIdx, T commonAd, Context context);

    void resumeStartPlay(String reportId, int materialIdx, T commonAd, Context context);

    void reset();

    void release();

    void pause();

    void resume();

    long getDuration();
}
