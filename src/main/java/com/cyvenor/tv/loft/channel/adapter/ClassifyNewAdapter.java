/*
 * Shows a six-column grid of tag cells built from video models. Each bind is delegated to the
 * static bindClassifyNewView so other adapters can reuse it. That method lets
 * ChannelUtils.bindTagView fill the view from the model, then routes clicks on the whole cell to
 * ChannelUtils.handleClick with the model and the adapter passed in.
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
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.ChannelClassifyNewView;

import java.util.List;

public class ClassifyNewAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private final int spanCount = 6;
    private int itemWidth;

    public ClassifyNewAdapter(Context context, List<ChannelVideoModel> dataList,
                              ChannelModuleListBean bean) {
        super(context, dataList, bean);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_channel_classify_new_width);
    }

    /**
     * Returns without change unless the holder's view is a ChannelClassifyNewView. The adapter
     * argument is the one handed both to bindTagView and to the click handler.
     */
    public static void bindClassifyNewView(SimpleViewHolder holder, final ChannelVideoModel model,
                                           Fragment fragment, Context context,
                                           final ModuleAdapter adapter) {
        if (!(holder.view instanceof ChannelClassifyNewView)) {
            return;
        }
        ChannelClassifyNewView classifyView = (ChannelClassifyNewView) holder.view;
        ChannelUtils.bindTagView(classifyView, adapter, model, false, false);
        // Set after bindTagView, so this replaces any click listener already on the view.
        classifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, adapter);
            }
        });

    }

    @Override
    protected int getSlotCount() {
        return 0;
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null models and holders of other types are skipped before binding.
        final ChannelVideoModel model = getItem(position);
        if (model == null) {
            return;
        }

        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }

        bindClassifyNewView((SimpleViewHolder) holder,model,getFragment(),context,this);
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    @Override
    public int getItemSpan(int position) {
        return 17;
    }
}
