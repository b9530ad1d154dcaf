/*
 * Builds the boot banner ad view by inflating a layout into a root that is not attached to any
 * parent, then hands parts of it to the base class: the root as the content view, the float layout
 * as the close view and the player layout as the logo view. The cover image is shown either from a
 * supplied bitmap or, when none is given, loaded from the model's cover URL, and recycle hides it
 * again. In touch mode a tap on the player layout is turned into an Enter key-down event for the
 * key listener.
 */
package com.cyvenor.tv.ad.api.advertising.bootbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.advertising.base.AdKeyEventListener;
import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageResultListener;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.parse.model.BootBannerAdModel;

public class BootBannerAdView extends com.cyvenor.tv.ad.api.advertising.base.BootBannerAdView {
    private ViewGroup rootView;
    private ImageView coverView;
    private ViewGroup playerLayout;
    private ViewGroup floatLayout;

    private TextView tipText;

    public BootBannerAdView(Context context, ViewGroup contentView, BootBannerAdModel ad) {
        super(ad);
        // Inflated with attachToRoot false, so the returned root is not yet a child of
        // contentView; contentView only supplies the layout parameters for it.
        rootView =
                (ViewGroup)
                        LayoutInflater.from(context)
                                .inflate(
                                        R.layout.mgunion_sdk_ad_out_ad_layout,
                                        contentView,
                                        false);
        coverView = rootView.findViewById(R.id.mid_loading_layout);
        playerLayout = rootView.findViewById(R.id.player_layout);
        floatLayout = rootView.findViewById(R.id.player_float_layout);
        tipText = rootView.findViewById(R.id.tip_text);
        // The tip text is shown or removed (GONE, taking no space) once, at construction,
        // according to the base class's shouldShowLogo result; it is not checked again later.
        if (shouldShowLogo()) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (coverView == null) {
            return;
        }
        if (bitmap != null) {//imageview show by bitmap if the bitmap isn't null
            coverView.setVisibility(View.VISIBLE);
            coverView.setImageBitmap(bitmap);
        } else {//otherwise, imageloader must be called to load.
            // Without a bitmap, the cover is loaded from the model's cover URL through Glide. When
            // the model or the URL is empty, the cover view keeps whatever visibility it already
            // had. The listener ignores both outcomes, so a load failure is not reported anywhere.
            if (ad != null && !TextUtils.isEmpty(ad.getCover())) {
                coverView.setVisibility(View.VISIBLE);
                ImageLoaderOptions options = ImageLoaderOptions.createImageOptions(coverView, ad.getCover()).build();
                ImageLoader.get().showImage(options, LoaderEnum.GLIDE, new ImageResultListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    @Override
    public void recycle() {
        if (coverView == null) {
            return;
        }
        // Only hides the cover; the bitmap or loaded image stays set on the view.
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void setEventListener(final AdKeyEventListener listener) {
        if (rootView == null) {
            return;
        }
        // Outside touch mode nothing is attached here. In touch mode a tap becomes a synthetic
        // Enter key-down that carries the ad, so the listener can handle taps and remote Enter
        // presses in the same way.
        if (Config.isTouchMode()) {//更改为点击事件
            rootView
                    .findViewById(R.id.player_layout)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                                    if (listener != null) {
                                        listener.onKeyEvent(event, ad);
                                    }
                                }
                            });
        }
    }

    @Override
    public ViewGroup getContentView() {
        return rootView;
    }

    /**
     * The close view is the float layout, and the logo view is the player layout, which is also
     * the view that receives taps in touch mode.
     */
    @Override
    public ViewGroup getCloseView() {
        return floatLayout;
    }

    @Override
    public ViewGroup getLogoView() {
        return playerLayout;
    }
}
