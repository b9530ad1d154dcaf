/*
 * Sizes each of the two upper VIP posters. It is a TitleInView whose item width and height are
 * overwritten, after the base sizing, with scaled dimensions for that slot.
 */
package com.cyvenor.tv.loft.channel.views.vip;

import android.content.Context;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;

public class ChannelVipTopHorItemView extends TitleInView {
    public ChannelVipTopHorItemView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        // Called first, so the base values are replaced by the ones below and not the other way
        // round.
        super.initSize(context);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_top_hor_view_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_top_hor_view_height);
    }
}
