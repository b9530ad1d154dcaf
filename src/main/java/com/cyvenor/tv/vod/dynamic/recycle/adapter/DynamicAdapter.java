/*
 * Shows a list of EPG items in a RecyclerView and, when a related-play model is set, appends one
 * extra row built from it. setData stores the related model, layout mode and player listener, then
 * either refreshes the current list or hands a new one to updateData. Every row gets the same view
 * type from layoutMode, and touchMode decides at creation whether createItemHolder builds touch
 * views in code or inflates layouts. Binding runs onBindBaseViewHolder, then bindItem, then the
 * holder's own bindItem, and after that the adapter passes its episode listener to the holder;
 * recycling runs the base recycle and then release.
 */
package com.cyvenor.tv.vod.dynamic.recycle.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoRecItemModel;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodDynamicBaseViewHolder;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodEpgHorView;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodEpgTouchHorView;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodEpgTouchVerView;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;

public class DynamicAdapter extends TvRecyclerAdapter {

    /**
     * View type codes returned by getItemViewType and matched in createItemHolder: 1007 builds a
     * horizontal holder and 1008 a vertical one.
     */
    private final int horViewType = 1007;
    private final int verViewType = 1008;

    private EpisodeClickListener episodeListener;

    /**
     * Read only when a holder is created, so holders that already exist keep the kind of view they
     * were built with.
     */
    private boolean touchMode;
    /**
     * When non-null, getItemCount adds one trailing row that displays this model.
     */
    private VideoInfoRelatedPlayModel relatedPlayModel;
    private int layoutMode;
    private PlayerEventListener player;

    public DynamicAdapter(Context context) {
        super(context, null);
    }

    public void setTouchMode(boolean isTouchMode) {
        touchMode = isTouchMode;
    }

    public void setEpisodeListener(EpisodeClickListener episodeListener) {
        this.episodeListener = episodeListener;
    }

    @Override
    public long getItemId(int position) {
        // A position equal to the full count, one past the last row, is moved back by one when a
        // related row exists.
        if (position == getItemCount() && hasRelatedItem()) {
            position = position - 1;
        }
        // Rows with no list entry use their position as id; for example, with 3 items and a
        // related model, the related row at position 3 gets id 3.
        if (mDataList == null || mDataList.size() <= position) {
            return position;
        }

        IVodEpgBaseItem epgItem = (IVodEpgBaseItem) mDataList.get(position);
        if (epgItem == null) {
            return position;
        }

        return PlayerUtils.getItemHashKey(epgItem, position);
    }

    @Override
    public int getItemCount() {
        // Adds one to the base count when a related model is set.
        return super.getItemCount() + (hasRelatedItem() ? 1 : 0);
    }

    public VodDynamicBaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case horViewType:
                // In touch mode the view is built in code; otherwise the layout is inflated with
                // no parent and cast to the type the holder needs.
                VodEpgHorView vodEpgHorView = touchMode ? new VodEpgTouchHorView(context) :
                        (VodEpgHorView) LayoutInflater.from(context).inflate(R.layout.vodplayer_epg_horview_layout, null);
                return new HorViewHolder(vodEpgHorView);
            case verViewType:
                TitleOutVerView titleOutVerView = touchMode ? new VodEpgTouchVerView(context) :
                        (TitleOutVerView) LayoutInflater.from(context).inflate(R.layout.vodplayer_epg_verview_layout, null);
                return new VerViewHolder(titleOutVerView);
            default:
                break;
        }
        // Any view type other than the two codes above yields a null holder.
        return null;
    }

    public void bindItem(VodDynamicBaseViewHolder holder,
                         int position) {
        if (mDataList == null) {
            Logger.w("DynamicAdapter", "onBindViewHolder failed mDataList is null ");
            return;
        }
        // On API 21 and later a focused item is raised to Z 1 so it draws above its neighbours,
        // and it returns to 0 when it loses focus; the listener is replaced on every bind.
        if (Build.VERSION.SDK_INT >= 21) {
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ViewCompat.setZ(view, 1.0f);
                    } else {
                        ViewCompat.setZ(view, 0.0f);
                    }
                }
            });
        }
        // The last row, when a related model exists, wraps that model in a new VideoRecItemModel;
        // any other position takes its list entry, or null when it is past the end of the list.
        IVodEpgBaseItem epgItem = hasRelatedItem() && position == getItemCount() - 1 ?
                new VideoRecItemModel(relatedPlayModel) : (position < mDataList.size() ? (IVodEpgBaseItem) mDataList.get(position) : null);
        if (epgItem == null) {
            Logger.w("DynamicAdapter", "onBindViewHolder failed epgBaseItem is null ,position = " + position);
            return;
        }
        // The episode listener's onPlayClick fires here, each time the related row is bound,
        // rather than when it is clicked.
        if (hasRelatedItem() && position == getItemCount() - 1) {
            if (episodeListener != null) {
                episodeListener.onPlayClick(relatedPlayModel);
            }
        }
        // isNeedTopTag is always passed as true. The listener is set after binding, which works
        // because the holders' click handlers read their listener field only when a click happens.
        holder.bindItem(mContext, epgItem, true, position, player);
        if (holder instanceof HorViewHolder) {
            ((HorViewHolder) holder).setEpisodeListener(episodeListener);
        } else if (holder instanceof VerViewHolder) {
            ((VerViewHolder) holder).setEpisodeListener(episodeListener);
        }
    }

    public void setData(List<IVodEpgBaseItem> list, VideoInfoRelatedPlayModel relatedPlayModel, int layoutMode,
                        PlayerEventListener playerEventListener) {
        this.relatedPlayModel = relatedPlayModel;
        this.layoutMode = layoutMode;
        player = playerEventListener;
        // If the caller passes the same list object the adapter already holds, only a full refresh
        // is issued.
        if (mDataList != null && mDataList == list) {
            notifyDataSetChanged();
        } else {
            updateData(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 1 gives horizontal views and any other value gives vertical ones, for every row
        // including the related row.
        if (layoutMode == 1) {
            return horViewType;
        } else {
            return verViewType;
        }
    }

    public void recycleItem(BaseViewHolder holder) {
        // Calls the base onViewRecycled directly, because this class's own onViewRecycled calls
        // recycleItem and would otherwise recurse.
        super.onViewRecycled(holder);
        if (holder instanceof VodDynamicBaseViewHolder) {
            ((VodDynamicBaseViewHolder) holder).release();
        }
    }

    private boolean hasRelatedItem() {
        return null != relatedPlayModel;
    }

    @Override
    public void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates is a VodDynamicBaseViewHolder
        // subclass.
        bindItem((VodDynamicBaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((BaseViewHolder) holder);
    }

    /**
     * Empties the list in place without notifying the view; a related model that is still set
     * keeps the count at one.
     */
    public void clearItems() {
        if (mDataList != null) {
            mDataList.clear();
        }
    }
}
