/*
 * Binds each video of a module to a TitleInView in a single-column grid, using a dedicated
 * one-big-ad item width. Each bound view gets tag data and a click handler from ChannelUtils. Both
 * the view's proxy index and the video's corner number are set to the item's absolute position in
 * the channel.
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
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;

import java.util.List;

public class OneBigAdChannelAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private int itemWidth;

    public OneBigAdChannelAdapter(Context context, List<ChannelVideoModel> videoList,
            ChannelModuleListBean module2) {
        super(context, videoList, module2);
        itemWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_one_big_ad_hor_item_width);
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelVideoModel item = getItem(position);
        // Binding is skipped without an error when the item is missing, the holder is not a
        // SimpleViewHolder, or its view is not a TitleInView.
        if (item == null) {
            return;
        }

        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }

        SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
        if (!(simpleViewHolder.view instanceof TitleInView)) {
            return;
        }

        TitleInView titleInView = (TitleInView) (simpleViewHolder.view);
        ChannelUtils.bindTagView(titleInView, this, item);
        titleInView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(item, OneBigAdChannelAdapter.this);
            }
        });
        // The absolute index is the adapter's start position plus the item's position; with a
        // start of 10, position 2 gives 12.
        ViewHelper2.setProxyIndex(getStartPosition() + position, titleInView);
        item.setCornerNumber(getStartPosition() + position);

    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    /**
     * Every item uses the same fixed span.
     */
    @Override
    public int getItemSpan(int index) {
        return 18;
    }
}
