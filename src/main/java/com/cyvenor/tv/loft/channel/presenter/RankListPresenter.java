/*
 * Shows up to ten ranked items with horizontal images. Binding loads the image, sets a click
 * handler and the rank number (position plus one), and the tenth position uses a separate view
 * type whose holders call applyLayout.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.RankList2View;

public class RankListPresenter extends BaseChannelPresenter {

    private int itemSpace;
    private GridModuleAdapter moduleAdapter;

    public RankListPresenter(GridModuleAdapter adapter) {
        super(adapter);
        // Without a context the constructor stops early, leaving moduleAdapter unset, itemSpace 0
        // and no limit, so every item is counted.
        if (adapter.getContext() == null) {
            return;
        }
        this.moduleAdapter = adapter;
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_hor_item_space);

        // Caps getItemCount2 at ten items.
        setLimit(10);
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        RankList2View rankList2View = new RankList2View(parent.getContext());
        if (viewType == 53) {
            rankList2View.applyLayout();
        }
        ViewHelper2.setViewEnabled(rankList2View, false);
        return new SimpleViewHolder<RankList2View>(rankList2View);
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object data) {
        if (!(data instanceof ChannelVideoModel)) {
            return;
        }
        ChannelVideoModel model = (ChannelVideoModel) data;
        RankList2View rankViewItem = (RankList2View) holder.view;

        //设置图片
        ChannelUtils.loadImage(moduleAdapter, rankViewItem, ChannelUtils.getHorizontalImageUrl(model));

        // The listener captures this item's model, so a rebound holder gets a new listener for its
        // new item.
        rankViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, moduleAdapter);
            }
        });

        //设置排名
        rankViewItem.setRankNum(position + 1);
        ChannelUtils.bindElementView(holder.view, listAdapter);
    }

    @Override
    public void onHolderRecycled(SimpleViewHolder holder) {
        super.onHolderRecycled(holder);
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }

    @Override
    public int getLayoutType() {
        return 38;
    }

    /**
     * Positions 9 and above get view type 53, which createHolder lays out with applyLayout; under
     * the limit of ten, that is only the last position, rank 10.
     */
    @Override
    public int getItemViewType3(int pos) {
        if (pos >= 9) {
            return 53;
        }
        return 52;
    }
}
