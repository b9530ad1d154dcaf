/*
 * Image-based floating ad player built on FloatAdBasePlayer. canPlay rejects a model without an
 * image URL and dispatches a float-null event. start loads that URL through ImageLoader using
 * Fresco and forwards the outcome to onLoadSuccess or onLoadError; exceptions thrown by either are
 * logged and swallowed. release drops the bitmap list before the base release.
 */
package com.cyvenor.tv.ad.api.advertising.floating;

import android.graphics.Bitmap;
import android.os.Message;

import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageResultListener;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;

import java.util.List;

public class FloatAdImagePlayer extends FloatAdBasePlayer {
    private final String TAG = "SDkFloatAdImgPlayer";
    private final int offsetX = 0;
    private final int imageHeight = 125;
    private List<Bitmap> bitmaps;

    public FloatAdImagePlayer(AdReportEventListener listener) {
        super(listener);
    }

    /**
     * Left empty, so this player ignores every message it receives.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void release() {
        if (bitmaps != null) {
            bitmaps.clear();
            bitmaps = null;
        }
        super.release();
    }

    @Override
    protected boolean canPlay() {
        // StringUtils.equalsNull also treats a missing model as "nothing to play", so start is not
        // reached without an image URL.
        if ((adModel == null) || StringUtils.equalsNull(adModel.getImgUrl())) {
            AdMGLog.i(TAG, " on play float ad completed.");
            dispatchEvent(AdEventType.EVENT_TYPE_AD_FLOAT_NULL);
            return false;
        }
        return true;
    }

    @Override
    protected void start() {
        try {
            if (adModel == null) {
                return;
            }
            showImage2(adModel.getImgUrl());
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    private void showImage2(String url) {
        // Options are built from the inherited context and the model's image URL.
        ImageLoaderOptions option = ImageLoaderOptions.createImageOptions(context, url)
                .build();
        ImageLoader.get().showImage(option, LoaderEnum.FRESCO, new ImageResultListener() {
            @Override
            public void onSuccess() {
                try {
                    FloatAdImagePlayer.this.onLoadSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdMGLog.i("AdError", e.getMessage());
                }
            }

            @Override
            public void onError() {
                try {
                    FloatAdImagePlayer.this.onLoadError();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdMGLog.i("AdError", e.getMessage());
                }
            }
        });
    }

}
