/*
 * Builds the boot ad screen from a layout resource and keeps references to its parts. The root is
 * the content view, the player layout the logo view and the float layout the close view; the
 * presenter passes the last two to the renderer. updateRemainTime writes the countdown text.
 * setEventListener adapts the tips to touch or key mode, and in touch mode turns taps into ENTER
 * key events sent to the listener.
 */
package com.cyvenor.tv.ad.api.advertising.boot;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.advertising.base.AdKeyEventListener;
import com.cyvenor.tv.ad.api.advertising.base.BaseAdView;
import com.cyvenor.tv.ad.http.bootbean.BootAdBean;
import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.utils.CommonViewUtils;

/**
 * <p>description 开机画面UI</p>
 */
public class BootAdView extends BaseAdView<BootAdBean> {

    private TextView remainTimeText;
    private ViewGroup playerLayout;
    private ViewGroup floatLayout;
    private ViewGroup rootLayout;
    private TextView gotoDetailTip;
    private ViewGroup pressOkTipLayout;

    public BootAdView(Context context, ViewGroup layout, BootAdBean adData) {
        super(adData);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, the parent only supplies layout params, and the caller must add
        // rootLayout to a parent itself.
        rootLayout = (ViewGroup) inflater
                .inflate(R.layout.mgunion_sdk_ad_boot_ad_layout, layout, false);
        gotoDetailTip = rootLayout.findViewById(R.id.goto_detail_tip_text);
        pressOkTipLayout = rootLayout.findViewById(R.id.press_ok_tip_layout);
        remainTimeText = rootLayout.findViewById(R.id.ad_remaind_time);
        playerLayout = rootLayout.findViewById(R.id.player_layout);
        floatLayout = rootLayout.findViewById(R.id.player_float_layout);
    }

    @Override
    public ViewGroup getContentView() {
        return rootLayout;
    }

    @Override
    public ViewGroup getCloseView() {
        return floatLayout;
    }

    @Override
    public ViewGroup getLogoView() {
        return playerLayout;
    }

    /**
     * Does nothing; this view holds no bitmap to set or free.
     */
    @Override
    public void setBitmap(Bitmap bmp) {
    }

    @Override
    public void recycle() {
    }

    public void updateRemainTime(long time) {
        try {
            // A negative time shows as 0; for example -2 displays 0.
            if (time < 0) {
                time = 0;
            }
            // The number goes into a string resource as text, then the result is parsed as HTML.
            // Any failure is logged and leaves the old text in place.
            String formatTime = ContextProvider.getApplicationContext().getResources()
                    .getString(R.string.mgunion_sdk_ad_vod_front_remaind_time, String.valueOf(time));
            remainTimeText.setText(CommonViewUtils.fromHtml(formatTime));
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    public void setEventListener(final AdKeyEventListener listener) {
        // Touch mode swaps the texts, hides the key-hint prefix and icon, and makes the tip layout
        // and the remaining-time text tappable.
        if(Config.isTouchMode()) {
            gotoDetailTip.setText(R.string.mgunion_sdk_ad_boot_ad_goto_detail_touch);
            pressOkTipLayout.findViewById(R.id.press_ok_tip_text_pre).setVisibility(View.GONE);
            pressOkTipLayout.findViewById(R.id.press_ok_tip_key_icon).setVisibility(View.GONE);
            ((TextView)pressOkTipLayout.findViewById(R.id.press_ok_tip_text)).setText(R.string.mgunion_sdk_ad_boot_ad_press_ok_tip_ext_touch);
            pressOkTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter treats this synthetic ENTER as a skip only once skipping is
                    // enabled.
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                    if (listener != null) {
                        listener.onKeyEvent(keyEvent, ad);
                    }
                }
            });
            remainTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                    if (listener != null) {
                        listener.onKeyEvent(keyEvent, ad);
                    }
                }
            });

        } else {
            gotoDetailTip.setText(R.string.mgunion_sdk_ad_boot_ad_goto_detail);
        }
        // INVISIBLE rather than GONE keeps the tip's space in the layout when the ad cannot open
        // the VOD page.
        if (ad != null && ad.canGotoVodPage()) {
            gotoDetailTip.setVisibility(View.VISIBLE);
        } else {
            gotoDetailTip.setVisibility(View.INVISIBLE);
        }
    }
}
