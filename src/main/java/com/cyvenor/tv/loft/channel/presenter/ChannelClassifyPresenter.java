/*
 * Shows a module's items as classify cards. Each holder wraps a new ChannelClassifyNewView, and
 * binding hands the item, with the module adapter's fragment and context, to ClassifyNewAdapter
 * before binding the element view.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.view.ViewGroup;

import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter.ClassifyNewAdapter;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.ChannelClassifyNewView;

public class ChannelClassifyPresenter extends BaseChannelPresenter {

    private int itemSpace;

    public ChannelClassifyPresenter(GridModuleAdapter adapter){
        super(adapter);
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_ver_item_space);
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        ChannelClassifyNewView classifyNewView = new ChannelClassifyNewView(parent.getContext());
        return new SimpleViewHolder<ChannelClassifyNewView>(classifyNewView);
    }

    /**
     * Items that are not ChannelVideoModel are left unbound, so a reused holder keeps its previous
     * content.
     */
    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object data) {
        if(!(data instanceof ChannelVideoModel)){
            return;
        }

        ChannelVideoModel videoModel = (ChannelVideoModel) data;
        ClassifyNewAdapter.bindClassifyNewView(holder, videoModel,
                listAdapter.getFragment(), listAdapter.getContext(), listAdapter);
        ChannelUtils.bindElementView(holder.view, listAdapter);
    }

    /**
     * Spacing between items, read once from the vertical item space dimension at construction.
     */
    @Override
    public int getSpace() {
        return itemSpace;
    }

    @Override
    public int getLayoutType() {
        return 35;
    }

    /**
     * Every position reports the same view type, so all holders are interchangeable.
     */
    @Override
    public int getItemViewType3(int pos) {
        return 17;
    }
}
