/*
 * Shows items as title-out circle views. Holders wrap an enabled TitleOutCircleView, and binding
 * hands the item, position and the module adapter's start position to TitleOutCircleAdapter before
 * binding the element view.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.view.ViewGroup;

import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter.TitleOutCircleAdapter;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.TitleOutCircleView;

public class TitleOutCirclePresenter extends BaseChannelPresenter {

    private int itemSpace;

    public TitleOutCirclePresenter(GridModuleAdapter adapter) {
        super(adapter);
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_ver_item_space);
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        TitleOutCircleView titleOutCircleView = new TitleOutCircleView(parent.getContext());
        ViewHelper2.setViewEnabled(titleOutCircleView, true);
        return new SimpleViewHolder<TitleOutCircleView>(titleOutCircleView);
    }

    /**
     * Only ChannelVideoModel items are bound; other data leaves the holder untouched.
     */
    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object data) {
        if (!(data instanceof ChannelVideoModel)) {
            return;
        }

        ChannelVideoModel videoModel = (ChannelVideoModel) data;
        TitleOutCircleAdapter.bindTitleOutCircleItem(holder, videoModel,
                listAdapter.getFragment(), listAdapter.getContext(), position, listAdapter.getStartPosition(), listAdapter);
        ChannelUtils.bindElementView(holder.view, listAdapter);
    }

    /**
     * Uses the vertical item space, scaled once in the constructor, the same dimension as the
     * classify and notice presenters.
     */
    @Override
    public int getSpace() {
        return itemSpace;
    }

    @Override
    public int getLayoutType() {
        return 36;
    }

    /**
     * A single view type for every position, so holders are reused across all items.
     */
    @Override
    public int getItemViewType3(int pos) {
        return 2;
    }
}
