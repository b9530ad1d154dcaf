/*
 * Shows a six-column grid of circle items, each with an image, a title and a click action. Binding
 * is done by the static bindChildCircle so other adapters can reuse it with their own start
 * position. It numbers each item by its position across the whole page rather than within this
 * module.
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
import com.cyvenor.tv.sdk.templateview.item.ChildCircleView;

import java.util.List;

public class ChildCircleAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private final int spanCount = 6;
    private int itemWidth;


    public ChildCircleAdapter(Context context, List<ChannelVideoModel> videos, ChannelModuleListBean bean) {
        super(context, videos, bean);
        setAttached(true);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_child_circle_item_width);
    }

    /**
     * Does nothing unless the holder's view is a ChildCircleView. The model must be non-null,
     * since its name is read without a check.
     */
    public static void bindChildCircle(SimpleViewHolder holder, final ChannelVideoModel model, Fragment fragment, Context context, int position, int startPosition, final ModuleAdapter adapter) {
        if (!(holder.view instanceof ChildCircleView)) {
            return;
        }
        ChildCircleView circleView = (ChildCircleView) holder.view;
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, adapter);
            }
        });
        ChannelUtils.loadImage(adapter, circleView, ChannelUtils.getPrimaryImageUrl(model));
        circleView.setTitle(model.getName());
        // 设置代理id
        int actualPosition = startPosition + position;
        ViewHelper2.setProxyIndex(actualPosition, circleView);

        // 设置角标编号
        model.setCornerNumber(actualPosition);
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null model is rejected before the holder type is checked, so bindChildCircle always
        // receives a non-null model from here.
        final ChannelVideoModel model = getItem(position);
        if (model == null) {
            return;
        }

        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }

        bindChildCircle((SimpleViewHolder) holder, model, getFragment(), context, position, getStartPosition(), this);
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    @Override
    public int getItemSpan(int position) {
        return 16;
    }
}
