/*
 * Builds the huge-screen boot banner layout and exposes its parts to the ad implementation. It
 * shows a placeholder loading image, a countdown tip and a QR code. In touch mode it turns taps
 * into synthetic key events for the listener. getContentView, getCloseView and getLogoView return
 * the root, the float layout and the player layout.
 */
package com.cyvenor.tv.ad.api.advertising.hugescreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.advertising.base.AdKeyEventListener;
import com.cyvenor.tv.ad.api.advertising.base.BootBannerAdView;
import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseview.utils.CommonViewUtils;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageResultListener;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.parse.model.BootBannerAdModel;
import com.cyvenor.tv.ad.utils.QrCodeImageUtils;

import java.lang.ref.WeakReference;

public class HugeScreenAdView extends BootBannerAdView {
    /**
     * Gives showQrCodeFromRef a weak handle to the QR view instead of a strong one.
     */
    WeakReference<ImageView> qrcodeRef;
    private ViewGroup rootView;
    private ViewGroup playerLayout;
    private ViewGroup floatLayout;
    private ImageView qrcodeView;
    private ImageView loadingView;
    private TextView pressOkTipView;
    private TextView tipView;

    public HugeScreenAdView(Context context, ViewGroup parentView, final BootBannerAdModel ad) {
        super(ad);
        // Inflated with attachToRoot false, so the parent supplies layout params but the view is
        // not added to it; callers place getContentView themselves.
        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.mgunion_sdk_ad_huge_ad_layout, parentView, false);

        loadingView = (ImageView) rootView.findViewById(R.id.mid_loading_layout);
        qrcodeView = (ImageView) rootView.findViewById(R.id.ad_qrcode);
        qrcodeRef = new WeakReference<>(qrcodeView);
        pressOkTipView = (TextView) rootView.findViewById(R.id.press_ok_tip_text);
        playerLayout = rootView.findViewById(R.id.player_layout);
        floatLayout = rootView.findViewById(R.id.player_float_layout);
        tipView = (TextView) rootView.findViewById(R.id.tip_text);

        // shouldShowLogo comes from the base class and is checked only once, at construction.
        if (shouldShowLogo()) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (loadingView == null) {
            return;
        }
        // Makes the loading view visible and loads the bundled placeholder drawable into it
        // through Glide; both load callbacks are empty.
        loadingView.setVisibility(View.VISIBLE);
        ImageLoaderOptions options = ImageLoaderOptions.createImageOptions(loadingView, R.drawable.mgunion_huge_creen_holder)
                .build();
        ImageLoader.get().showImage(options, LoaderEnum.GLIDE, new ImageResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void recycle() {
        if (loadingView == null) {
            return;
        }
        // Hides the loading view shown by setBitmap; the view stays in the layout.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setEventListener(final AdKeyEventListener listener) {
        // Click handlers are installed only in touch mode; outside it this method does nothing and
        // input arrives as real key events.
        if (rootView != null && Config.isTouchMode()) {
            rootView.findViewById(R.id.press_ok_tip_text_pre).setVisibility(View.GONE);
            rootView.findViewById(R.id.player_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the player area is reported as an ENTER key-down, the same as
                    // pressing OK.
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                    if (listener != null) {
                        listener.onKeyEvent(keyEvent, HugeScreenAdView.this.ad);
                    }
                }
            });
        }
        if (pressOkTipView != null && Config.isTouchMode()) {
            pressOkTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tip text is reported as a BACK key-down.
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    if (listener != null) {
                        listener.onKeyEvent(keyEvent, HugeScreenAdView.this.ad);
                    }
                }
            });
        }
    }

    public void setCountdown(long time) {
        // Negative times are clamped, so -3 shows as 0; the value is inserted as a decimal string.
        if (time < 0) {
            time = 0;
        }
        // Each input mode uses its own string resource, and the result is parsed as HTML.
        String tips = !Config.isTouchMode()
                ? ContextProvider.getApplicationContext().getResources()
                .getString(R.string.mgunion_sdk_ad_vod_float_back_tip_back, String.valueOf(time))
                : ContextProvider.getApplicationContext().getResources()
                .getString(R.string.mgunion_sdk_ad_vod_huge_back_tip_back, String.valueOf(time));
        pressOkTipView.setText(CommonViewUtils.fromHtml(tips));
    }

    public void showQrCode(String url) {
        qrcodeView.setVisibility(View.VISIBLE);
        // A null or empty URL leaves the view INVISIBLE, so it keeps its layout space; otherwise
        // the QR code is drawn at the dimension resources' sizes, truncated to int.
        if (!StringUtils.equalsNull(url)) {
            qrcodeView.setVisibility(View.VISIBLE);
            QrCodeImageUtils.showQrCodeFromRef(qrcodeRef, url, (int) ContextProvider.getApplicationContext().getResources()
                            .getDimension(R.dimen.mgunion_sdk_ad_front_qrcode_w),
                    (int) ContextProvider.getApplicationContext().getResources()
                            .getDimension(R.dimen.mgunion_sdk_ad_front_qrcode_h), null);
        } else {
            qrcodeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewGroup getContentView() {
        return rootView;
    }

    @Override
    public ViewGroup getCloseView() {
        return floatLayout;
    }

    @Override
    public ViewGroup getLogoView() {
        return playerLayout;
    }
}
