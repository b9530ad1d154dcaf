/*
 * Declares the operations on a controller for one ad during video playback. They cover lifecycle
 * notifications from start and prepared through tick, completion, error, skip, exposure, click,
 * back and finish. They also cover output settings (visibility, full screen, adjust type, mute,
 * display rect, skippability), showing in and hiding from a container, key handling, pause, resume
 * and mid-ad suspension. State queries and setters for the event listener, play callback,
 * parameters and parsed XML result complete the set.
 */
package com.cyvenor.tv.ad.api.control;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.bean.BaseAdParams;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.impl.enumtype.AdLostType;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

/**
 * 广告播放控制器接口
 *
 */
public interface AdPlayerController {

    void stop();

    void load();

    void onStart();

    void onPrepared();

    void onTick();

    void onComplete();

    void onError();

    void onSkip();

    void onExposure();

    void onClick();

    void onBack();

    void onFinish();

    void setVisible(boolean visible);

    int getCurrentProgress();

    void setFullScreen(boolean fullScreen);

    void setAdJustType(AdJustType type);

    void setMuted(boolean aMuted);

    void setDisplayRect(Rect rect);

    void updateRect(Rect rect);

    void setSkippable(boolean skippable);

    void reset();

    void showAd(ViewGroup container, AdTargetTimeBean tgtTime, boolean isImax);

    void hide();

    void onLost(AdLostType type);

    boolean onKeyEvent(KeyEvent event);

    void setEventListener(AdEventListener callback);

    void setPlayCallback(AdVideoPlayCallback callback);

    void pauseVideo();

    void resumeVideo();

    void suspendMidAd();

    boolean isPrepared();

    boolean isRunning();

    boolean isFinished();

    void reportLost(AdLostType type);

    void setAdParams(BaseAdParams params);

    void setXmlResult(AdXmlResult xmlResult);
}
