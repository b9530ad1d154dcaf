/*
 * Shows a module's items as vertical cards with an outside title. Every position gets view type 4
 * and a TitleOutVerView, which is filled from a ChannelVideoModel by TitleOutVerAdapter and then
 * attached with ChannelUtils.bindElementView. The spacing is read once from the vertical
 * item-space dimension, not the horizontal one.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter.TitleOutVerAdapter;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;

public class TitleVerPresenter extends BaseChannelPresenter {
    private int itemSpace;

    public TitleVerPresenter(GridModuleAdapter adapter) {
        super(adapter);
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_ver_item_space);
    }

    @Override
    public int getLayoutType() {
        // ChannelModuleAdapter reports this 32 as the module's span.
        return 32;
    }

    @Override
    public int getItemViewType3(int position) {
        return 4;
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        // Each holder gets a new view, and the parent only supplies the context.
        TitleOutVerView titleOutVerView = new TitleOutVerView(parent.getContext());
        ViewHelper2.setViewEnabled(titleOutVerView, false);
        return new SimpleViewHolder<>(titleOutVerView);
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object dataBean) {
        // Non-video beans leave the holder unbound.
        if (!(dataBean instanceof ChannelVideoModel)) {
            return;
        }
        ChannelVideoModel bean = (ChannelVideoModel) dataBean;
        TitleOutVerAdapter.bindTitleOutVerItem(holder, bean, listAdapter.getFragment(),
                listAdapter.getContext(), position, listAdapter.getContentWidth(), listAdapter);
        ChannelUtils.bindElementView((UnionElementView) holder.itemView, listAdapter);
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }
}
