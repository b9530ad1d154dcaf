/*
 * Lists second-level entries as title rows with no focus, click or selection handling. Each
 * non-null SLayerItem is typed 1 and gets a title view showing its type name; null entries are
 * typed -1 and get a blank holder.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.http.bean.SLayerItem;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;
import com.cyvenor.tv.pianku.viewholder.BlankViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SLayerMenuAdapter extends BaseHolderAdapter {
    private LayoutInflater inflater;
    private Context context;

    private List<SLayerItem> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SLayerMenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * A null list just clears the items; no change notification is sent in either case.
     */
    public void setItems(List<SLayerItem> items) {
        this.items.clear();
        if (items == null) {
            return;
        }
        this.items.addAll(items);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Type 1 rows use the title layout; every other type uses the blank default layout.
        if (1 == viewType) {
            View itemView = inflater.inflate(R.layout.pianku_tag_menu_title_item, parent, false);
            return new SLayerViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.pianku_default_item, parent, false);
            return new BlankViewHolder(itemView);
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof SLayerViewHolder) {
            ((SLayerViewHolder)holder).bind(items.get(position), position);
        } else {
            holder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || position >= items.size() || position < 0) {
            return -1;
        }
        SLayerItem item = items.get(position);
        // Null entries and invalid positions give -1, so null items are only ever bound to a
        // BlankViewHolder.
        return item != null ? 1 : -1;
    }

    public static class SLayerViewHolder extends BaseViewHolder<SLayerItem> {
        private TextView titleView;

        public SLayerViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.pianku_tag_menu_title_item);
        }

        @Override
        public void bind(final SLayerItem item, final int position) {
            // item is non-null here because this holder is only created and recycled for type-1
            // positions.
            titleView.setText(item.getTypeName());
        }
    }
}
