/*
 * Binds channel video models into TitleInView items of a two-column grid module. The item width is
 * resolved once in the constructor and returned by getItemWidth. Binding attaches tags and a click
 * handler, then writes one absolute index to both the view and the model.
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

public class TitleInAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private int itemWidth;

    public TitleInAdapter(Context context, List<ChannelVideoModel> data, ChannelModuleListBean channelModuleListBean) {
        super(context, data, channelModuleListBean);
        // Resolved once here; getItemWidth only returns this cached value.
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_two_big_hor_item_width);
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelVideoModel model = getItem(position);
        // Null items, holders of another type and views that are not TitleInView all return early,
        // so nothing is bound and the view keeps its previous state.
        if (model == null) {
            return;
        }
        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }
        SimpleViewHolder itemViewHolder = (SimpleViewHolder) holder;
        if (!(itemViewHolder.view instanceof TitleInView)) {
            return;
        }
        TitleInView titleInView = (TitleInView) itemViewHolder.view;
        ChannelUtils.bindTagView(titleInView, this, model);
        titleInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, TitleInAdapter.this);
            }
        });
        // The index counts across the whole page: with a start position of 8, item 2 gets 10, and
        // the same number is stored on the model as its corner number.
        ViewHelper2.setProxyIndex(getStartPosition() + position, titleInView);
        model.setCornerNumber(getStartPosition() + position);
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getItemSpan(int position) {
        // Every position reports the same span of 19, whatever the item.
        return 19;
    }
}
