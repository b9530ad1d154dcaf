/*
 * Lays out channel video models as TitleOutCircleView items in a six-column grid, each item
 * spanning 2. The constructor caches the scaled item width and the larger item margin.
 * bindViewHolder filters out null items and foreign holders, then delegates to the static
 * bindTitleOutCircleItem. That method sets click handling, the primary image, the title and an
 * absolute index. Because the static binder takes its offset and adapter as arguments, callers
 * other than this adapter can use the same binding.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.TitleOutCircleView;

import java.util.List;

/**
 * Grid module with six columns where every item reports a span of 2.
 */
public class TitleOutCircleAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private final int columnCount = 6;
    private int itemWidth;

    public TitleOutCircleAdapter(Context context, List<ChannelVideoModel> data, ChannelModuleListBean channelModuleListBean) {
        super(context, data, channelModuleListBean);
        setAttached(true);

        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_title_out_circle_item_width);
        // itemMarginBig is inherited; it is overwritten here from a height dimension, which is
        // scaled vertically, unlike the width above.
        itemMarginBig = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_recycler_view_text_item_margin_b);
    }

    public static void bindTitleOutCircleItem(SimpleViewHolder itemViewHolder, ChannelVideoModel model, Fragment fragment, Context context, int insideIndex, int preCount, ModuleAdapter adapter) {
        // Views of another type are left untouched: nothing is bound and no index is assigned.
        if (itemViewHolder.view instanceof TitleOutCircleView) {
            TitleOutCircleView titleOutCircleView = (TitleOutCircleView) itemViewHolder.view;
            titleOutCircleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelUtils.handleClick(model, adapter);
                }
            });
            ChannelUtils.loadImage(adapter, titleOutCircleView, ChannelUtils.getPrimaryImageUrl(model));
            titleOutCircleView.setTitle(model.getName());
            // preCount plus insideIndex gives the absolute index, e.g. 12 + 3 = 15, and both the
            // view proxy and the model's corner number receive it.
            ViewHelper2.setProxyIndex(preCount + insideIndex, titleOutCircleView);
            model.setCornerNumber(preCount + insideIndex);
        }
    }

    @Override
    public void onViewHolderAttached(RecyclerView.ViewHolder holder) {
        super.onViewHolderAttached(holder);
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelVideoModel model = getItem(position);
        if (model == null) {
            return;
        }
        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }
        SimpleViewHolder itemViewHolder = (SimpleViewHolder) holder;
        // getStartPosition() is passed as preCount and the local position as insideIndex.
        bindTitleOutCircleItem(itemViewHolder, model, getFragment(), this.context, position, getStartPosition(), this);
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getItemSpan(int position) {
        // Constant span of 2 for every position, so three items fill the six columns.
        return 2;
    }
}
