/*
 * Binds a module's videos as TitleInViews in a three-column grid whose first column is wider than
 * the other two. Widths come from scaled dimensions, and the total space is one big width plus two
 * regular widths. Each item gets a click handler, tag data, main and sub titles, and its absolute
 * channel position as proxy index and corner number.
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

public class TwoBigHorChannelAdapter extends GridModuleAdapter<ChannelVideoModel> {
    private int bigItemWidth;
    private int itemWidth;


    public TwoBigHorChannelAdapter(Context context, List<ChannelVideoModel> videoList,
            ChannelModuleListBean module2) {
        super(context, videoList, module2);
        bigItemWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_two_big_hor_item_width);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
    }

    @Override
    protected int getTotalSpace() {
        // With a big width of 400 and a regular width of 200, the row spans 400 + 2 × 200 = 800.
        return bigItemWidth + itemWidth * 2;
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelVideoModel item = getItem(position);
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
        titleInView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(item, TwoBigHorChannelAdapter.this);
            }
        });
        ChannelUtils.bindTagView(titleInView, this, item);
        titleInView.setMainTitle(item.getName());
        titleInView.setSubTitle(item.getSubName());
        // The absolute index is the start position plus the item's position, so a start of 4 and
        // position 1 give 5.
        ViewHelper2.setProxyIndex(getStartPosition() + position, titleInView);
        item.setCornerNumber(getStartPosition() + position);

    }

    @Override
    public int getRowOffset(int gridWidth, int position) {
        // Items with span 20, which sit in the second and third columns, get a quarter of
        // gridWidth, and first-column items get half. With gridWidth 1200, index 0 gives 600 and
        // index 1 gives 300.
        return 20 == getItemSpan(position) ? gridWidth / 4 : gridWidth / 2;
    }


    @Override
    public int getItemSpan(int index) {
        // Indices 0, 3, 6 and so on fall in the first column and get span 21; all others get 20.
        if (index % getColumnCount() == 0) {
            return 21;
        } else {
            return 20;
        }
    }

    @Override
    public int getColumnCount() {
        return 3;
    }
}
