/*
 * Lays out channel entries as a four-column grid of fixed-size image tiles, each of which opens
 * its entry through ChannelUtils.handleClick when clicked. The tile size is read once from scaled
 * dimension resources in the constructor and reused on every bind. The number of tiles depends on
 * the inherited module type.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;

import java.util.List;

public class AllChannelAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private final int spanCount = 4;
    private int itemWidth;
    private int itemHeight;

    /**
     * Width and height are scaled once here, so each bind only applies the stored pixel values.
     */
    public AllChannelAdapter(Context context, List<ChannelVideoModel> videos, ChannelModuleListBean bean) {
        super(context, videos, bean);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_all_classify_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_all_classify_height);

    }

    @Override
    public int getDataCount() {
        if (dataList == null) {
            return 0;
        }
        // For the "allchannel" module type every entry in the list is shown. Any other type uses
        // the inherited count, and a null list gives zero before either branch is reached.
        return "allchannel".equals(moduleType) ? dataList.size() : super.getDataCount();
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }
        final ChannelVideoModel model = getItem(position);
        if (model == null) {
            return;
        }
        SimpleViewHolder simpleHolder = (SimpleViewHolder) holder;
        // The listener is replaced on every bind, so a recycled view opens the model now at this
        // position and not the one it showed before.
        simpleHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, AllChannelAdapter.this);
            }
        });

        simpleHolder.view.setLayoutParams(itemWidth, itemHeight);
        ChannelUtils.loadImage(this, simpleHolder.view, ChannelUtils.getPrimaryImageUrl(model));
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    @Override
    public int getItemSpan(int position) {
        return 6;
    }
}
