/*
 * Presenter for the activity banner row on the "mine" page. It uses a single view type and creates
 * one ChannelMineActItemView per holder. Binding hands the item its ActBannerBean and layout
 * position, then attaches the view to the list fragment through ElementCacheManager.
 */
package com.cyvenor.tv.channel.views.mine;

import android.view.ViewGroup;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.views.item.ChannelMineActItemView;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.loft.channel.presenter.ChannelModuleAdapter;
import com.cyvenor.tv.loft.channel.presenter.BaseChannelPresenter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.ActBannerBean;

/**
 * 我的-活动
 */
public class MineActBannerAdapter extends BaseChannelPresenter {
    private int itemSpace;

    public MineActBannerAdapter(ChannelModuleAdapter adapter) {
        super(adapter);
        // Horizontal gap between items, scaled from a dimension resource and returned unchanged by
        // getSpace.
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_hor_item_space);
    }

    @Override
    public int getLayoutType() {
        return 1003;
    }

    @Override
    public int getItemViewType3(int position) {
        // Every position gets the same view type, since this row has only one kind of item.
        return 1004;
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType3) {
        return new SimpleViewHolder(new ChannelMineActItemView(parent.getContext()));
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int layoutPos, Object model3) {
        // Holders whose model or view is of an unexpected type are left exactly as they were, with
        // no image, listener or cache attachment.
        if (!(model3 instanceof ActBannerBean)) return;
        if (!(holder.view instanceof ChannelMineActItemView)) return;
        ActBannerBean item = (ActBannerBean) model3;
        ((ChannelMineActItemView) holder.view).bind(item,layoutPos);
        ElementCacheManager.getInstance().attachToFragment(holder.view, listAdapter.getFragment());
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }
}
