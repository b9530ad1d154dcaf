/*
 * Sizes the VIP dynamic entry poster. It is a TitleInView whose item width and height are
 * replaced, after the base sizing, with scaled dimensions for that slot.
 */
package com.cyvenor.tv.loft.channel.views.vip;

import android.content.Context;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;

public class ChannelVipDynamicItemView extends TitleInView {


    public ChannelVipDynamicItemView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        // Base sizing runs first, so these two values overwrite its item size.
        super.initSize(context);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_dynamic_view_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_dynamic_view_height);
    }
}
