/*
 * Shows a module's items as TitleOutHorNewView cards. Every position gets view type 10, and each
 * card is filled from a ChannelVideoModel by TitleOutHorNewAdapter and then attached with
 * ChannelUtils.bindElementView. Unlike TitleHorPresenter, no title flag is passed to the binder.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter.TitleOutHorNewAdapter;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorNewView;

public class TitleOutHorNewPresenter extends BaseChannelPresenter {
    private int itemSpace;

    public TitleOutHorNewPresenter(GridModuleAdapter adapter) {
        super(adapter);
        // Uses the same horizontal spacing dimension as TitleHorPresenter.
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_hor_item_space);
    }

    @Override
    public int getLayoutType() {
        // ChannelModuleAdapter reports this 33 as the module's span.
        return 33;
    }

    @Override
    public int getItemViewType3(int position) {
        return 10;
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        TitleOutHorNewView titleOutHorNewView = new TitleOutHorNewView(parent.getContext());
        ViewHelper2.setViewEnabled(titleOutHorNewView, false);
        return new SimpleViewHolder<>(titleOutHorNewView);
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object dataBean) {
        // Non-video beans leave the holder unbound.
        if (!(dataBean instanceof ChannelVideoModel)) {
            return;
        }
        ChannelVideoModel bean = (ChannelVideoModel) dataBean;
        TitleOutHorNewAdapter.bindTitleOutHorNewItem(holder, bean, listAdapter.getFragment(),
                listAdapter.getContext(), position, listAdapter.getContentWidth(), listAdapter);
        ChannelUtils.bindElementView((UnionElementView) holder.itemView, listAdapter);
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }
}
