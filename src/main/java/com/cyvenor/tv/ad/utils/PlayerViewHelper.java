/*
 * Restyles the playback back button for one channel. When the channel name equals "TMJL" in any
 * case, the button gets a scaled width and height from dimension resources and a channel-specific
 * background. For any other channel the view is left unchanged.
 */
package com.cyvenor.tv.ad.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.http.config.ApiDataProvider;
import com.cyvenor.tv.ad.library.baseview.AdPxScaleCalculator;

public class PlayerViewHelper {

    private static final String FLAVOR_TMJL = "TMJL";

    public static void initBackView(View contentView) {
        if (contentView == null) {
            return;
        }
        // If the back button id is not found, contentView itself is sized and restyled.
        View backView = contentView.findViewById(R.id.sdkplayer_playback_back_btn);
        if (backView == null) {
            backView = contentView;
        }
        // The instanceof test also returns early when the view has no layout params, for example
        // before it is added to a parent.
        if (!(backView.getLayoutParams() instanceof ViewGroup.LayoutParams)) {
            return;
        }
        Resources resources = contentView.getResources();
        ViewGroup.LayoutParams flayoutParams = backView.getLayoutParams();
        if (FLAVOR_TMJL.equalsIgnoreCase(ApiDataProvider.getInstance().getChannelName())) {
            AdPxScaleCalculator pxScaleUtils = AdPxScaleCalculator.getInstance();
            flayoutParams.width = pxScaleUtils.scaleWidth((int) resources
                    .getDimension(R.dimen.mgunion_sdk_playback_tmjl_action_bar_back_btn_width));
            flayoutParams.height = pxScaleUtils.scaleHeight((int) resources
                    .getDimension(R.dimen.mgunion_sdk_playback_tmjl_action_bar_back_btn_height));
            backView.setBackgroundResource(R.drawable.mgunion_actionbar_tmjl_back);
            // The changed params are set back on the view so that the new size is applied.
            backView.setLayoutParams(flayoutParams);
        }
    }
}
