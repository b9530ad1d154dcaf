/*
 * fetchAd checks that the SDK is inited, then requests the row URL and turns each banner model in
 * the answer into one BannerAdWidget, which serves as both view and reporter. The list, or an
 * error, goes to the listener. Each widget builds its image view lazily on the first getView,
 * reporting the impression once the image loads. On an OK release it sends click tracking and
 * passes the jump data on. All widgets share the loader's listener, size and report listener.
 */
package com.cyvenor.tv.ad.api.impl.loader;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvenor.tv.ad.api.impl.bean.BannerLoaderWidget;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.callback.BannerADListener;
import com.cyvenor.tv.ad.api.impl.callback.BannerReporter;
import com.cyvenor.tv.ad.api.impl.callback.BannerView;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.http.AbsGetAdRequest;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageResultListener;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.library.report.impl.BaseAdReportEventListener;
import com.cyvenor.tv.ad.parse.model.BannerAdModel;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the banner ads of a channel row from the row's ad URL: one image view of the given size
 * per ad, which opens the ad on OK.
 */
public class Bannerloader {
    private final Context context;
    private final int width;
    private final int height;
    private final String url;
    /**
     * May be null; every use checks it, and events are then dropped.
     */
    private BannerADListener listener;
    /**
     * One instance shared by every widget of this loader.
     */
    private final BaseAdReportEventListener reportListener = new BaseAdReportEventListener();

    /**
     * width and height become each image view's layout params, so they are pixels or the
     * ViewGroup.LayoutParams size constants.
     */
    public Bannerloader(Context context, int width, int height, String url) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Codes: 200001 the answer could not be used, 200002 it held no banner.
     */
    public void fetchAd() {
        // An uninited SDK is reported at once as 200003, without any request.
        if (!AdFactory.getInstance().checkSdkValid()) {
            AdError adError = new AdError();
            adError.setErrorCode(200003);
            notifyNoAd(adError);
            return;
        }
        new AbsGetAdRequest(new TaskCallback<AdXmlResult>() {
            @Override
            public void onSuccess(ResultObject<AdXmlResult> resultObject) {
                // A null result is reported as 200001, the same code a failure gets.
                AdXmlResult result = resultObject.getResult();
                if (result == null) {
                    notifyNoAd(new AdError(200001));
                    return;
                }
                List<BannerLoaderWidget> widgets = new ArrayList<>();
                // One widget per model, in the answer's order, which is the order the list passes
                // on.
                for (BannerAdModel model : result.getBannerAdList()) {
                    BannerAdWidget widget = new BannerAdWidget(model);
                    widgets.add(new BannerLoaderWidget(widget, widget));
                }
                // Only a list with at least one banner counts as success; with no listener set,
                // the widgets are discarded.
                if (widgets.isEmpty()) {
                    notifyNoAd(new AdError(200002));
                } else if (listener != null) {
                    listener.onloaderSuccess(widgets);
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                // Every transport failure maps to 200001; the error details are not passed on.
                notifyNoAd(new AdError(200001));
            }
        }, null) {
            // Both paths return the full row URL, so the request goes straight to it.
            @Override
            public String getApiPath() {
                return url;
            }

            @Override
            public String getRequestPath() {
                return url;
            }
        }.execute();
    }

    private void notifyNoAd(AdError adError) {
        if (listener != null) {
            listener.onNoAD(adError);
        }
    }

    private class BannerAdWidget implements BannerView, BannerReporter {
        private final BannerAdModel model;
        private ImageView imageView;

        BannerAdWidget(BannerAdModel model) {
            this.model = model;
        }

        @Override
        public View getView() {
            // Built once and then reused, so the image load and impression report happen once per
            // widget; with no context the result is null.
            if (imageView == null && context != null) {
                imageView = new ImageView(context);
                // FIT_XY stretches the image to fill width × height, ignoring its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                ImageLoader.get().showImage(ImageLoaderOptions.createImageOptions(imageView, model.getImgUrl()).build(),
                        LoaderEnum.GLIDE, new ImageResultListener() {
                            @Override
                            public void onSuccess() {
                                // A banner counts as exposed only after its image has loaded; a
                                // failed load never calls onADExposure.
                                reportListener.onImpression(model);
                                if (listener != null) {
                                    listener.onADExposure();
                                }
                            }

                            @Override
                            public void onError() {
                                reportListener.onSrcLoadError("banner", "bitmap is null", model);
                            }
                        });
            }
            return imageView;
        }

        /**
         * OK (released) opens the ad.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Both the D-pad center key and Enter count as OK.
            boolean ok = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            // Other keys return false so the caller can handle them, for example to move focus.
            if (!ok) {
                return false;
            }
            // Acts only on the key-up, so one press gives one click. With no listener set, click
            // tracking is skipped as well.
            if (event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                sendClicks();
                CommonJumpData jumpData = new CommonJumpData(model.getVideoUrl());
                // The uuid is the base ad's id as a string, or null when the model has no base ad.
                jumpData.uuid = model.getBaseAd() == null ? null : String.valueOf(model.getBaseAd().getId());
                listener.onADClicked(jumpData);
            }
            // OK is consumed on both down and up, even when nothing was sent.
            return true;
        }

        /**
         * Fires one report request per non-empty click URL without waiting for any of them; a null
         * list sends nothing.
         */
        private void sendClicks() {
            if (model.getClickTrackUrl() == null) {
                return;
            }
            for (String clickUrl : model.getClickTrackUrl()) {
                if (clickUrl != null && clickUrl.length() > 0) {
                    new com.cyvenor.tv.ad.library.report.cdn.ReportRequest(clickUrl, null, null).execute();
                }
            }
        }
    }
}
