/*
 * Shows items as child-circle views. Holders wrap an enabled ChildCircleView, and binding passes
 * the item, its position and the module adapter's start position to ChildCircleAdapter before
 * binding the element view.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.view.ViewGroup;

import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter.ChildCircleAdapter;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.ChildCircleView;

public class ChildCirclePresenter extends BaseChannelPresenter {

    private int itemSpace;

    public ChildCirclePresenter(GridModuleAdapter adapter) {
        super(adapter);
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_child_circle_item_space);
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        ChildCircleView childCircleView = new ChildCircleView(parent.getContext());
        // Enabled here, unlike the notice and rank views, which are created disabled.
        ViewHelper2.setViewEnabled(childCircleView, true);
        return new SimpleViewHolder<ChildCircleView>(childCircleView);
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object data) {
        // Non-ChannelVideoModel data is skipped, leaving the holder as it was.
        if (!(data instanceof ChannelVideoModel)) {
            return;
        }

        ChannelVideoModel videoModel = (ChannelVideoModel) data;
        ChildCircleAdapter.bindChildCircle(holder, videoModel,
                listAdapter.getFragment(), listAdapter.getContext(), position, listAdapter.getStartPosition(), listAdapter);
        ChannelUtils.bindElementView(holder.view, listAdapter);
    }

    /**
     * Spacing comes from the child-circle item space dimension, scaled once in the constructor.
     */
    @Override
    public int getSpace() {
        return itemSpace;
    }

    @Override
    public int getLayoutType() {
        return 34;
    }

    /**
     * One view type for every position, so any holder can be reused for any item.
     */
    @Override
    public int getItemViewType3(int pos) {
        return 16;
    }
}
