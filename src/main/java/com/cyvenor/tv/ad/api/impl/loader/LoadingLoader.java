package com.cyvenor.tv.ad.api.impl.loader;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.cyvenor.tv.ad.api.advertising.loading.LoadingAdPresenterImpl;
import com.cyvenor.tv.ad.api.impl.bean.LoadingAdResult;
import com.cyvenor.tv.ad.api.impl.callback.ILoadingAdWidget;
import com.cyvenor.tv.ad.api.impl.callback.LoadingAdListener;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;

/**
 * The ad image of the video loading screen. The ads are fetched once (requestLoadingAd) and
 * their images cached; fetchAd picks the one for the video that loads.
 */
public class LoadingLoader {
    private final Activity activity;
    private final Rect screenRect;
    private LoadingAdListener listener;

    public LoadingLoader(Activity activity, Rect screenRect) {
        this.activity = activity;
        this.screenRect = screenRect;
    }

    public static void requestLoadingAd() {
        LoadingAdPresenterImpl.getInstance().requestLoadingAd();
    }

    public void setADListener(LoadingAdListener listener) {
        this.listener = listener;
    }

    /**
     * videoId and videoTitle name the video that loads; the listener gets its ad image, or no ad
     * (code 3) when none is cached for it.
     */
    public void fetchAd(String videoId, String videoTitle) {
        if (listener == null) {
            return;
        }
        if (!AdFactory.getInstance().checkSdkValid()) {
            AdError adError = new AdError();
            adError.setErrorCode(200003);
            listener.onNoAD(adError);
            return;
        }
        LoadingAdResult result = LoadingAdPresenterImpl.getInstance().getLoadingAd(videoId, videoTitle);
        if (result == null || activity == null) {
            listener.onNoAD(new AdError(3));
            return;
        }
        final ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        if (screenRect != null && screenRect.width() > 0) {
            imageView.setMaxWidth(screenRect.width() / 2);
        }
        ImageLoader.get().showImage(ImageLoaderOptions.createImageOptions(imageView, result.getUrl()).build(),
                LoaderEnum.GLIDE, null);
        listener.onADGenerate(new ILoadingAdWidget() {
            @Override
            public View getView() {
                return imageView;
            }
        });
    }
}
