package com.cyvenor.tv.ad.api.advertising.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.advertising.listener.AdRenderer;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.TimeUtils;
import com.cyvenor.tv.ad.library.baseutil.ViewHelper;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.download.WeakHandler;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageResultListener;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.library.report.impl.BaseAdReportEventListener;
import com.cyvenor.tv.ad.parse.model.BaseCommonAd;

/**
 * 开机大屏广告播放业务抽象、适用图片型广告
 */
public abstract class HugeScreenAdImagePlayer<K extends BaseCommonAd>
        implements AdRenderer<K> {
    /**
     * In this class pause() pauses, resume() resumes, reset() resets state, and release() does
     * nothing.
     */
    private final String logTag = "HugeScreenAdImgPlayer";
    protected K ad;
    protected long startTime;
    private AdEventListener eventListener;
    private BaseAdReportEventListener reportListener;
    private ViewGroup container;
    private boolean paused;
    private long pauseTime;
    private long resumeTime;
    private long pausedDuration;
    private WeakHandler handler = new WeakHandler();
    private boolean imageShown;

    public HugeScreenAdImagePlayer() {
        startTime = 0;
    }

    @Override
    public void attach(ViewGroup parentView, ViewGroup covertLayer, IAdCorePlayer player,
                       BaseAdReportEventListener reportListener, AdEventListener eventListener) {
        this.reportListener = reportListener;
        this.eventListener = eventListener;
        container = parentView;
    }

    @Override
    public void resumeStartPlay(String url, int duration, K ad, Context context) {
        startPlay(url, duration, ad, context);
    }

    @Override
    public void startPlay(String url, final int duration, final K ad, Context context) {
        try {
            paused = false;
            this.ad = ad;
            AdMGLog.i(logTag, "startPlay---> " + url);
            if (context == null || ad == null
                    || StringUtils.equalsNull(url) || container == null) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
                return;
            }
            ImageView imageView = null;

            // The image view is created only before the first successful load; once imageShown is
            // true, a repeat startPlay adds no view and returns below without loading.
            if (!imageShown) {
                imageView = new ImageView(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(params);
                ViewHelper.addView(container, imageView, null);
            }
            if (null == imageView) {
                return;
            }
            ImageLoaderOptions imageLoaderOptions = ImageLoaderOptions.createImageOptions(imageView, url).build();
            ImageLoader.get().showImage(imageLoaderOptions, LoaderEnum.GLIDE, new ImageResultListener() {
                @Override
                public void onSuccess() {
                    // Exposure and impression are reported only on the first success, and
                    // startTime is set there so getCurrentPosition() counts from the image
                    // appearing.
                    if (!imageShown) {
                        // 素材展现成功
                        if (null != reportListener) {
                            reportListener.onShowSrcSuccess(ad);
                            reportListener.onImpression(ad);
                        }

                        dispatchEvent(AdEventType.EVENT_TYPE_AD_EXPOSURE);
                        startTime = TimeUtils.getSystemCurrentTime();
                    }
                    imageShown = true;
                    // getDuration() is treated as seconds and duration as milliseconds; e.g. 5 and
                    // 2000 give a 3000 ms delay, and a negative result is clamped to 0. A picture
                    // that comes while the ad is paused (its page went away first) waits: resume()
                    // posts the completion when the page comes back.
                    if (!paused) {
                        handler.postDelayed(completionTask, getDuration() * 1000L - duration < 0 ? 0
                                : getDuration() * 1000L - duration);
                    }
                }

                @Override
                public void onError() {
                    // 素材展示失败
                    if (null != reportListener) {
                        reportListener.onSrcLoadError("page", "bitmap is null", HugeScreenAdImagePlayer.this.ad);
                    }

                    // startTime is set on failure too, so getCurrentPosition() measures from the
                    // failure.
                    startTime = TimeUtils.getSystemCurrentTime();

                    // onPlayError runs on a later handler pass, so reset() or onPlayComplete can
                    // still drop it with removeCallbacksAndMessages.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPlayError();
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    public int getCurrentPosition() {
        // Elapsed whole seconds since display, minus time spent paused; e.g. 7500 ms elapsed with
        // 2000 ms paused gives 5. The result is 0 before display or past getDuration().
        long type = (TimeUtils.getSystemCurrentTime() - startTime - pausedDuration) / 1000;
        return (int) (type < 0 || type > getDuration() ? 0 : type);
    }

    /**
     * 重置
     */
    @Override
    public void reset() {
        AdMGLog.i(logTag, "reset---> ");
        imageShown = false;
        ad = null;
        paused = false;
        startTime = 0;

        resumeTime = 0;
        pauseTime = 0;
        pausedDuration = 0;
        if (null != handler && null != completionTask) {
            handler.removeCallbacks(completionTask);
        }
        if (null != handler) {
            // Clears every pending post, including a queued error callback, not just the
            // completion task.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {

    }

    /**
     * 暂停广告
     */
    @Override
    public void pause() {
        try {
            // Cancels the completion task so the ad cannot finish while paused; pauseTime is the
            // base for the paused span added in resume().
            paused = true;
            pauseTime = TimeUtils.getSystemCurrentTime();

            if (null != handler && null != completionTask) {
                handler.removeCallbacks(completionTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 恢复广告
     */
    @Override
    public void resume() {
        try {
            AdMGLog.i(logTag, "resumeAd: " + paused);
            // Only acts after pause(); a second call is a no-op and dispatches no resume event.
            if (!paused) {
                return;
            }

            resumeTime = TimeUtils.getSystemCurrentTime();
            // Pauses accumulate, so getCurrentPosition() keeps excluding all of them.
            pausedDuration += (resumeTime - pauseTime);

            paused = false;
            if (null != handler && imageShown) {
                // Reposts completion for the remaining time; e.g. getDuration() 5 and
                // getCurrentPosition() 3 give 2000 ms. getCurrentPosition() truncates, so this can
                // run up to just under a second longer than the exact remainder.
                handler.postDelayed(completionTask, getDuration() * 1000L - getCurrentPosition() * 1000 < 0 ? 0 : getDuration() * 1000L - getCurrentPosition() * 1000);
            }

            dispatchEvent(AdEventType.EVENT_TYPE_AD_RESUME);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 播放完成
     */
    private void onPlayComplete() {
        if (null != reportListener) {
            reportListener.onVideoComplete(ad);
        }
        dispatchEvent(AdEventType.EVENT_TYPE_AD_COMPLETED);
        if (null != handler && null != completionTask) {
            handler.removeCallbacks(completionTask);
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 播放失败
     */
    private void onPlayError() {
        // A failure is also reported as onVideoComplete before the error event.
        if (null != reportListener) {
            reportListener.onVideoComplete(ad);
        }
        dispatchEvent(AdEventType.EVENT_TYPE_AD_PLAYE_ERROR);
    }

    /**
     * 广播事件
     */
    private void dispatchEvent(AdEventType eventType, Object... args) {
        AdMGLog.i(logTag, "onEvent---> " + eventType.name());
        if (null != eventListener) {
            eventListener.onEvent(eventType, args);
        }
    }

    /**
     * The same instance is posted and removed, so removeCallbacks can cancel it.
     */
    Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            onPlayComplete();
        }
    };
}
