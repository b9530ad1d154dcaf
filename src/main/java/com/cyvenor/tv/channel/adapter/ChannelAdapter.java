/*
 * Maps channel card positions to view holders and item offsets on top of BaseChannelAdapter, whose
 * getItemAt, getIndexInCard and isHeaderPosition turn an adapter position into a card and an index
 * within that card. getItemViewType produces the view type that onCreateViewHolder switches on.
 * Header rows become type 0 and get a BrandView holder, while card rows use the card's own span
 * value as their type. Recycled holders that carry a fragment binding are detached from it.
 */
package com.cyvenor.tv.channel.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.base.BaseChannelAdapter;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.presenter.ChannelModuleAdapter;
import com.cyvenor.tv.loft.channel.views.AutoPlayFlashItemView;
import com.cyvenor.tv.loft.channel.views.WrapperRecyclerView;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.templateview.item.BrandView;

public class ChannelAdapter extends BaseChannelAdapter {
    public ChannelAdapter(Fragment fragment, ChannelViewController presenter) {
        super(fragment, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder createFallbackViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Header rows keep whatever offsets outRect already holds, and so does a position with no
     * card; other rows let their card fill outRect for the row's index inside that card.
     */
    @Override
    public void applyItemRect(int position, Rect outRect) {
        if(isHeaderPosition(position)){
            return;
        }
        CardItem cardItem = getItemAt(position);
        if (cardItem == null) {
            return;
        }
        cardItem.applyItemRect(getIndexInCard(position), outRect);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Type 0 here pairs with the header type returned by getItemViewType; any type without a
        // case gets null.
        switch (viewType) {
            case 0:
                return new ModuleAdapter.BrandViewHolder(new BrandView(context));

            case 1003:
            case 1004:
                return new SimpleViewHolder<>(new AutoPlayFlashItemView(context));

            case 1005:
            case 1006:
                WrapperRecyclerView recyclerView = new WrapperRecyclerView(context);
                return new ChannelModuleAdapter.ModuleViewHolder(recyclerView);

            default:
                break;
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        CardItem cardItem = getItemAt(position);
        if(isHeaderPosition(position)){
            return 0;
        }
        // The card's span for this index doubles as the view type, so a card returning 1005 or
        // 1006 gets a nested WrapperRecyclerView holder, and 1003 or 1004 gets an
        // AutoPlayFlashItemView.
        return cardItem.getItemSpan(getIndexInCard(position));
    }

    @Override
    public int getItemSpan(int position) {
        return 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Clearing the fragment binding on recycle keeps an idle holder from still pointing at the
        // fragment.
        if (holder instanceof UnionElementHolder) {
            ((UnionElementHolder) holder).bindFragment(null);
        }
    }
}
