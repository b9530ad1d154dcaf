/*
 * Shows a module's videos as short-video topic cards in a three-column grid, with every item
 * spanning 11. bindViewHolder binds only SimpleViewHolders that wrap a ShortVideoTopicView. It
 * attaches tags, titles and a click that jumps to the short video, and gives each card a
 * module-wide index of position plus getStartPosition.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.callback.ChannelClickCallback;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.ShortVideoTopicView;

import java.util.List;

/**
 * 短视频专题
 */
public class VideoTopicAdapter extends GridModuleAdapter<ChannelVideoModel> {

    /**
     * Returned by getColumnCount.
     */
    private final int spanCount = 3;

    private int itemWidth;

    public VideoTopicAdapter(Context context, List<ChannelVideoModel> videoList, ChannelModuleListBean module) {
        super(context, videoList, module);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_clips_topic_width);
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelVideoModel data = getItem(position);
        if (data == null) {
            return;
        }
        // Holders or wrapped views of any other type are left unbound.
        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }
        SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
        if (!(simpleViewHolder.view instanceof ShortVideoTopicView)) {
            return;
        }
        final ShortVideoTopicView cardView = (ShortVideoTopicView) simpleViewHolder.view;
        ChannelUtils.bindTagView(cardView, this, data, false, false);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes through handleClick, which receives a callback that performs the
                // short-video jump.
                ChannelUtils.handleClick(data, VideoTopicAdapter.this, new ChannelClickCallback() {
                    @Override
                    public boolean onClick(Context ctx) {
                        return ChannelJumpUtils.jumpShortVideo(data, ctx);
                    }
                });
            }
        });

        cardView.setMainTitle(data.getName());
        cardView.setSubTitle(data.getSubName());
        // The proxy index and the corner number use the same offset value: position 2 with start 6
        // gives 8.
        ViewHelper2.setProxyIndex(position + getStartPosition(), cardView);
        data.setCornerNumber(position + getStartPosition());
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    @Override
    public int getItemSpan(int position) {
        // Every item takes the same fixed span, whatever its data.
        return 11;
    }
}
