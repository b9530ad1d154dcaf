/*
 * Shows a six-column grid of star cells, with the item width taken once from a scaled dimension
 * resource. Binding only loads the model's primary image into a ChannelStarView. No title or click
 * listener is set here, and a null model, another holder type or another view type leaves the
 * holder as it was.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.ChannelStarView;

import java.util.List;

public class StarAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private final int spanCount = 6;
    private int itemWidth;

    public StarAdapter(Context context, List<ChannelVideoModel> starList, ChannelModuleListBean bean) {
        super(context, starList, bean);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_star_width);
    }

    /**
     * Returns the width scaled in the constructor instead of reading the resource on each call.
     */
    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelVideoModel channelVideo = getItem(position);
        if (channelVideo == null) {
            return;
        }
        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }
        SimpleViewHolder simpleHolder = (SimpleViewHolder) holder;
        if (!(simpleHolder.view instanceof ChannelStarView)) {
            return;
        }
        // The adapter itself is passed to loadImage together with the view and the URL chosen by
        // getPrimaryImageUrl.
        ChannelUtils.loadImage(this, (ChannelStarView) simpleHolder.view, ChannelUtils.getPrimaryImageUrl(channelVideo));
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    @Override
    public int getItemSpan(int position) {
        return 8;
    }
}
