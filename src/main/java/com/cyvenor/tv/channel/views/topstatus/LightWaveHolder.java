/*
 * Holder whose item view is itself a LightWaveImageView. It is sized from the scaled promotion
 * dimensions, starts out GONE, and gets RecyclerView layout params with a right margin; it has no
 * focus behavior of its own and only redraws when gray mode changes.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.LightWaveImageView;

class LightWaveHolder extends BaseTopStatusHolder {

    LightWaveImageView lightWaveView;

    public LightWaveHolder(LightWaveImageView itemView) {
        super(itemView);
        lightWaveView = itemView;

        Context context = itemView.getContext();
        if (context == null) {
            return;
        }

        int width = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_top_promotion_width);
        int height =
                DisplayUtils.toScaledHeight(context, R.dimen.channel_home_top_promotion_height);
        // Half the height as the radius rounds the wave to the item's ends; for example, a scaled
        // height of 80 gives 40.
        itemView.setLightWaveRadius(height / 2);
        itemView.setLayoutParams(width, height);
        itemView.setFocusScale(1.15f);

        // GONE keeps the item from taking any space in the row.
        itemView.setVisibility(View.GONE);

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Copies the existing params into RecyclerView params so the list accepts them, then adds
        // the item margin on the right.
        RecyclerView.LayoutParams tlp = new RecyclerView.LayoutParams(lp);
        tlp.rightMargin =
                ViewHelper2.getScaledDimen(context, R.dimen.channel_home_top_status_item_margin);
        itemView.setLayoutParams(tlp);

    }

    /**
     * Only a redraw; the base rounded background is not applied to this view.
     */
    @Override
    public void onGrayChanged(boolean isGray) {
        lightWaveView.invalidate();
    }

    @Override
    public void focusIn() {

    }

    @Override
    public void focusOut() {

    }
}
