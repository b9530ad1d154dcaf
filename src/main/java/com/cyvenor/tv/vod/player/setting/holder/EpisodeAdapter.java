/*
 * Binds an array of episode items to numbered cells built in code. Each cell is a focusable
 * FrameLayout holding a centred number text, and the number is position + 1 whether or not that
 * slot is loaded. On bind, the cell gets its item as its tag, an activated state from
 * PlayingCache, the shared focus listener, and a click listener that forwards only loaded items.
 * setItems only swaps the array; cells change when the owner notifies the adapter.
 */
package com.cyvenor.tv.vod.player.setting.holder;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;

/**
 * The episodes of the menu's episode row: one numbered cell per episode, the playing one marked.
 * Slots of pages not loaded yet are null and show only their number. A cell's tag is its item, so
 * the row can show the focused episode's name.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {
    /**
     * A single listener instance is set on every cell, so it must work out from the view which
     * cell changed.
     */
    private final View.OnFocusChangeListener focusListener;
    private final boolean bigMode;
    private final int bgColorRes;
    /**
     * May be null, which gives a count of 0, and may hold null slots for unloaded pages.
     */
    private IVodEpgBaseItem[] items;
    private EpisodeClickListener itemClickListener;

    public EpisodeAdapter(View.OnFocusChangeListener focusListener, boolean bigMode, int bgColorRes) {
        this.focusListener = focusListener;
        this.bigMode = bigMode;
        this.bgColorRes = bgColorRes;
        // Ids are positions, as the app's TV lists give them: a rebind (the row rebinds on each
        // select) keeps each cell, and the focus in it, in place.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so replacing the array with other items keeps each position's cell
        // and view.
        return position;
    }

    public void setItems(IVodEpgBaseItem[] items) {
        this.items = items;
    }

    public void setItemClickListener(EpisodeClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        // In big mode the cell fills the width the layout manager gives it. Otherwise it is 120
        // design px wide, scaled to the screen.
        int width = ViewHelper2.scaleWidth(bigMode ? 150 : 120);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                bigMode ? ViewGroup.LayoutParams.MATCH_PARENT : width, ViewHelper2.scaleHeight(80));
        // Leaves a 12 design px gap to the right of and below each cell.
        params.rightMargin = ViewHelper2.scaleWidth(12);
        params.bottomMargin = ViewHelper2.scaleHeight(12);
        cell.setLayoutParams(params);
        cell.setFocusable(true);
        ViewHelper2.setBackground(cell, ViewHelper2.createStateDrawable(parent.getContext(),
                ViewHelper2.scaleWidth(8), bgColorRes));
        TextView number = new TextView(parent.getContext());
        number.setId(R.id.vodplayer_dynamic_setting_episode_list_item);
        number.setGravity(Gravity.CENTER);
        number.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper2.scaleHeight(30));
        // Lets the text's colour state list follow the cell's focused and activated states, not
        // just its own.
        number.setDuplicateParentStateEnabled(true);
        number.setTextColor(parent.getResources().getColorStateList(
                R.color.vodplayer_dynamic_setting_episode_list_item_text_color));
        cell.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new EpisodeHolder(cell, number);
    }

    @Override
    public void onBindViewHolder(final EpisodeHolder holder, int position) {
        // Guards against both a null array and a position past its end; either case binds as an
        // unloaded slot.
        final IVodEpgBaseItem item = items != null && position < items.length ? items[position] : null;
        // Position 0 shows "1", even when the slot is still null.
        holder.number.setText(String.valueOf(position + 1));
        holder.itemView.setTag(item);
        // Marks the episode that is playing. An unloaded slot is never marked.
        holder.itemView.setActivated(item != null && PlayingCache.Inst.isPlayingItem(item));
        holder.itemView.setOnFocusChangeListener(focusListener);
        // A new listener on each bind captures that bind's item, so a recycled cell never clicks a
        // stale episode.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && itemClickListener != null) {
                    // Passes the holder's position at click time rather than the bound one.
                    // RecyclerView can report -1 here while the adapter is updating.
                    itemClickListener.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts null slots too, so unloaded pages still get numbered cells.
        return items != null ? items.length : 0;
    }

    /**
     * Keeps the number view so binding needs no lookup.
     */
    static class EpisodeHolder extends RecyclerView.ViewHolder {
        final TextView number;

        EpisodeHolder(View itemView, TextView number) {
            super(itemView);
            this.number = number;
        }
    }
}
