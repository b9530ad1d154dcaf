/*
 * Rotates through a float ad's image URLs, playing an entrance animation on each image and posting
 * a delayed handler message that advances to the next one. start drops any queued advance and
 * shows index 0. Each showFloatImage call posts a msgPlayNext message carrying the index it
 * showed, and handleMessage passes that index to showNextImage, which wraps back to 0 after the
 * last URL. The pendingStart flag lets only the first successful load after start call
 * startDisplay. stop clears that flag and cancels the animation, and pause cancels the animation.
 * canPlay rejects a missing model or an empty URL list with a float-null event.
 */
package com.cyvenor.tv.ad.api.advertising.floating;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageResultListener;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;

public class FloatAdRollAnimPlayer extends FloatAdBasePlayer {
    private final String tag = "SDKFloatAdRollAnimPlayer";
    /**
     * Message code for advancing the rotation; arg1 carries the index of the image just shown.
     */
    private final int msgPlayNext = 1;

    private Animation anim;
    /**
     * Set by start and cleared by the first successful image load or by stop, so startDisplay runs
     * at most once per start.
     */
    private boolean pendingStart;
    private final int switchIntervalMs = 4000;

    public FloatAdRollAnimPlayer(AdReportEventListener reportEventListener) {
        super(reportEventListener);
    }

    @Override
    protected boolean canPlay() {
        if (adModel == null) {
            AdMGLog.i(tag, " on play float ad completed.");
            dispatchEvent(AdEventType.EVENT_TYPE_AD_FLOAT_NULL);
            return false;
        }
        // The model is also dropped here, so later calls fall into the null branch above.
        if (adModel.getImgUrls() == null || adModel.getImgUrls().length == 0) {
            clearAd();
            adModel = null;
            dispatchEvent(AdEventType.EVENT_TYPE_AD_FLOAT_NULL);
            return false;
        }

        return true;
    }

    @Override
    public void stop() {
        if (anim != null) {
            anim.cancel();
        }
        pendingStart = false;
        super.stop();
    }

    @Override
    protected void start() {
        try {
            if (adModel == null) {
                return;
            }
            pendingStart = true;

            // Removes any advance already queued, so restarting does not leave two rotation chains
            // posting messages.
            handler.removeMessages(msgPlayNext);
            showFloatImage(0, adModel.getImgUrls());
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    protected void pause() {
        if (anim != null) {
            anim.cancel();
        }
        super.pause();

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case msgPlayNext:
                try {
                    showNextImage(msg.arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdMGLog.i("AdError", e.getMessage());
                }
                break;
        }
    }

    /**
     * 展示指定位置的悬停图片
     */
    private void showFloatImage(int index, String[] urls) {
        try {
            //不能渲染则结束
            if (imageView == null || urls == null
                    || urls.length <= index) {
                return;
            }
            // Loaded once and reused for every image.
            if (anim == null) {
                anim = AnimationUtils.loadAnimation(context,
                        R.anim.mgunion_sdk_ad_float_img_anim);
            }
            imageView.startAnimation(anim);
            ImageLoaderOptions opts = ImageLoaderOptions.createImageOptions(imageView, urls[index]).build();

            ImageLoader.get().showImage(opts, LoaderEnum.FRESCO, new ImageResultListener() {
                @Override
                public void onSuccess() {
                    // onSuccess fires for every image load, but only the first one after start
                    // finds the flag set.
                    if (pendingStart) {
                        pendingStart = false;
                        startDisplay();
                    }
                }

                @Override
                public void onError() {
                    //显示图片失败直接关闭广告
                    clearAd();
                }
            });

            // Posted as soon as the load is requested rather than when it finishes, so the 4000 ms
            // interval is counted from the request.
            Message message = Message.obtain();
            message.what = msgPlayNext;
            message.arg1 = index;
            //间隔4秒显示下一张图片
            handler.sendMessageDelayed(message, switchIntervalMs);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 显示后一张悬停图片
     */
    private void showNextImage(int lastShowIndex) {
        try {
            if (anim != null) {
                anim.cancel();
            }
            if (adModel == null || adModel.getImgUrls() == null) {
                return;
            }
            //如果是最后一张了
            if (adModel.getImgUrls().length - 1 == lastShowIndex) {
                showFloatImage(0, adModel.getImgUrls());
            } else {
                showFloatImage(lastShowIndex + 1, adModel.getImgUrls());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

}
