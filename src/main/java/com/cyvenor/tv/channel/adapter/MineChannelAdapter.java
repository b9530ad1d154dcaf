/*
 * Builds the rows of a personal channel page on top of BaseChannelAdapter: header rows get a
 * scaled top margin, card rows take their offsets from their card, and view types the base adapter
 * does not create are built in createFallbackViewHolder. After the base bind, each item view is
 * attached to the fragment through ElementCacheManager if it is a UnionElementView, and is given
 * the auto-background callback if it is a SimpleView. setProviders supplies that callback along
 * with two controllers, and clearItems drops all three together with the items.
 */
package com.cyvenor.tv.channel.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.views.adapters.MineInfoAdapter;
import com.cyvenor.tv.channel.views.item.ChannelMineOneTextView;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.base.BaseChannelAdapter;
import com.cyvenor.tv.loft.channel.controller.ImmersiveController;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.presenter.ChannelModuleAdapter;
import com.cyvenor.tv.loft.channel.views.WrapperRecyclerView;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.listener.BitmapCallback;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

public class MineChannelAdapter extends BaseChannelAdapter {
    private PlayerController titleStyle;
    private ImmersiveController elementProvider;
    private BitmapCallback autoBgProvider;

    /**
     * Header top margin in pixels, scaled from a dimension resource once in the constructor.
     */
    private int titleMarginTop;

    public MineChannelAdapter(Fragment fragment, ChannelViewController presenter) {
        super(fragment, presenter);
        titleMarginTop = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.channel_home_recycler_view_item_title_margin_top);
    }

    public void setProviders(PlayerController titleStyle, ImmersiveController elementProvider, BitmapCallback autoBgProvider) {
        this.titleStyle = titleStyle;
        this.elementProvider = elementProvider;
        this.autoBgProvider = autoBgProvider;
    }

    @Override
    public void applyItemRect(int position, Rect outRect) {
        // The card is looked up before the header check, so a position with no card gets no
        // offsets even when it is a header; a header whose card has a getDataCount() of 0 also
        // keeps outRect unchanged.
        CardItem card = getItemAt(position);
        if (card == null) {
            return;
        }

        if (isHeaderPosition(position)) {
            if (card.getDataCount() != 0) {
                outRect.top = titleMarginTop;
            }
        } else {
            card.applyItemRect(getIndexInCard(position), outRect);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createFallbackViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Handles types 1001, 1002, 1003, 1007 and 1010; any other type returns null.
        switch (viewType) {
            case 1001: {
                ChannelMineOneTextView textView = new ChannelMineOneTextView(context);
                textView.setLayoutParams(
                        DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_more_item_width),
                        DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_more_item_height));

                return new SimpleViewHolder<>(textView);
            }
            case 1002: {
                // Inflated with a null root, so the layout attributes of the XML root view are not
                // applied here.
                View info = LayoutInflater.from(context).inflate(R.layout.channel_mine_info_layout, null);
                return new MineInfoAdapter.MineInfoViewHolder(info);
            }

            case 1003:
            case 1007:
            case 1010: {
                final WrapperRecyclerView recyclerView = new WrapperRecyclerView(context);
                return new ChannelModuleAdapter.ModuleViewHolder(recyclerView);
            }

            default:break;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, then the view is hooked to this adapter's fragment and
        // auto-background callback.
        super.onBindViewHolder(holder, position);
        if (holder.itemView instanceof UnionElementView) {
            ElementCacheManager.getInstance().attachToFragment((UnionElementView) holder.itemView, fragment);
        }

        if (holder.itemView instanceof SimpleView) {
            ((SimpleView) holder.itemView).setAutoBgAbility(autoBgProvider);
        }
    }

    @Override
    public void clearItems() {
        super.clearItems();
        titleStyle = null;
        elementProvider = null;
        autoBgProvider = null;
    }
}
