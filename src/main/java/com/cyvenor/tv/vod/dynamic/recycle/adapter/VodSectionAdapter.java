/*
 * Section adapter for the VOD dynamic page. It builds containers for view types 1004, 1005 and
 * 1006, all sharing one FocusHelper. It sizes item rects with a large bottom gap near the end of
 * the last card, and gives scroll offsets for each card through ExtraOffsetProvider. On bind it
 * restores the selected container through the FocusHelper and attaches union element views to
 * their context. The offsets are read once in the constructor from dimension resources scaled to
 * the display.
 */
package com.cyvenor.tv.vod.dynamic.recycle.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorNewView;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.dynamic.recycle.ExtraOffsetProvider;
import com.cyvenor.tv.vod.dynamic.recycle.section.EpisodeAdapter;
import com.cyvenor.tv.vod.dynamic.recycle.section.ListSection;
import com.cyvenor.tv.vod.dynamic.recycle.view.EpgHorItemRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.view.EpgVerItemRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodDynamicListContainer;
import com.cyvenor.tv.vod.player.setting.EpisodeItemView;

public class VodSectionAdapter extends VodBaseSectionAdapter implements ExtraOffsetProvider {

    private int bottomMargin;
    /**
     * One helper shared by every container created here; a container rebound at the index it
     * remembers is selected again.
     */
    private VodDynamicListContainer.FocusHelper focusHelper;
    private ChannelViewController channelCallback;

    /**
     * The episode card in first place uses cardScrollOffset, any other first card uses
     * horScrollOffset, and every later card uses normalScrollOffset.
     */
    private int cardScrollOffset;
    private int horScrollOffset;
    private int normalScrollOffset;

    public VodSectionAdapter(Fragment fragment, ChannelViewController channelCallback) {
        super(fragment, channelCallback);
        this.channelCallback = channelCallback;
        bottomMargin = DisplayUtils.toScaledWidth(AppContext.getContext(), R.dimen.vod_dynamic_recycler_item_margin_bottom);
        focusHelper = new VodDynamicListContainer.FocusHelper();

        cardScrollOffset = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.vod_epg_card_scroll_offset);
        horScrollOffset = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.vod_hor_epg_scroll_offset);
        normalScrollOffset = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.vod_normal_scroll_offset);
    }

    @Override
    public int getSpanCount() {
        return 60;
    }

    @Override
    public long getItemId(int position) {
        CardItem card = getItemAt(position);
        // A card id of -1 means the card has no id of its own, so the base id is used.
        return card == null ? super.getItemId(position) :
                -1 == card.getItemId() ? super.getItemId(position) : card.getItemId();
    }

    @Override
    public void applyItemRect(int position, Rect rect) {
        // Header rows keep their rect unchanged.
        if (isHeaderPosition(position)) {
            return;
        }

        CardItem card = getItemAt(position);
        if (card == null) {
            return;
        }
        int localPosition = getIndexInCard(position);
        card.applyItemRect(localPosition, rect);
        // Applies to the last card when the local position is at least dataCount minus
        // columnCount; with 7 items and 3 columns, positions 4 to 6 qualify.
        if (getCardCount() - 1 == indexOfCard(card) && localPosition >= card.getDataCount() - card.getColumnCount()) {
            // Half of 1080 scaled by the short-side scale: a scale of 1.0 gives 540, and a scale
            // of 0.667 gives int(720.36) / 2 = 360.
            rect.bottom = (int) (1080 * ScaleManager.getInstance().getShortSideScale()) / 2;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createFallbackViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        switch (viewType) {
            case 1005:
                VodDynamicListContainer verContainer =
                        new VodDynamicListContainer(context, new EpgVerItemRecyclerView(context));
                verContainer.setFocusHelper(focusHelper);
                return new ListSection.ChildViewHolder<>(verContainer, channelCallback);
            case 1004:
                VodDynamicListContainer horContainer =
                        new VodDynamicListContainer(context, new EpgHorItemRecyclerView(context));
                horContainer.setFocusHelper(focusHelper);
                return new ListSection.ChildViewHolder<>(horContainer, channelCallback);
            case 1006:
                // Inflated with no parent and cast to EpisodeItemView, then wrapped in a container
                // that shares the focus helper.
                EpisodeItemView view = (EpisodeItemView) LayoutInflater.from(context).inflate(R.layout.vodplayer_dynamic_episode_item_view, null);
                VodDynamicListContainer container = new VodDynamicListContainer(context, view);
                container.setFocusHelper(focusHelper);
                return new EpisodeAdapter.EpisodeViewHolder(container, channelCallback);
            default:
                Logger.w("VodAdapter", "unknown viewType:" + viewType);
                // Unknown types still get a plain view, so binding always has a holder.
                return new SimpleViewHolder<>(new TitleOutHorNewView(context));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Unbinding the fragment on recycle stops a reused holder from keeping the old fragment.
        if (holder instanceof UnionElementHolder) {
            ((UnionElementHolder) holder).bindFragment(null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Reselects the container when this position is the one the focus helper remembers, so
        // selection survives the row being rebound.
        if (null != holder && holder.itemView instanceof VodDynamicListContainer &&
                focusHelper.matchesIndex(position)) {
            VodDynamicListContainer container = (VodDynamicListContainer) holder.itemView;
            focusHelper.select(container);
        }
        if (null != holder && holder.itemView instanceof UnionElementView) {
            UnionElementView dynamicView = (UnionElementView) holder.itemView;
            // Attaches the union element view to the context of the view that hosts it.
            ElementCacheManager.getInstance().attachToContext(dynamicView, holder.itemView.getContext());
        }
    }

    public void removeSection(CardItem targetSection) {
        int index = indexOfCard(targetSection);
        // Keeps the item count from before removal; if the removed card's index equals that count
        // minus one, the new last item is refreshed. For example, with 5 items and index 4, item 3
        // is notified.
        int duration = getItemCount();
        Logger.d("VodAdapter", "removeSection:" + targetSection + ",index is:" + index);
        // A card that is not found, giving index -1, is not removed.
        if (index >= 0) {
            removeCard(index);
        }
        if (index == duration - 1) {
            int newLastIndex = getItemCount() - 1;
            if (newLastIndex >= 0) {
                Logger.d("VodAdapter", "update new last item " + newLastIndex + " bottom margin.");
                notifyItemChanged(newLastIndex);
            }
        }
    }

    public void updateFocusHelper(RecyclerView.ViewHolder holder) {
        if (null != holder && holder.itemView instanceof VodDynamicListContainer) {
            VodDynamicListContainer container = (VodDynamicListContainer) holder.itemView;
            focusHelper.select(container);
        } else {
            // A holder that is not a list container clears the remembered selection.
            focusHelper.reset();
        }
    }

    @Override
    public int getExtraOffset(int position) {
        CardItem card = getItemAt(position);
        int indexOfCard = indexOfCard(card);
        if (indexOfCard == 0) {
            if (card instanceof EpisodeAdapter) {
                return cardScrollOffset;
            }
            return horScrollOffset;
        }
        return normalScrollOffset;
    }
}
