/*
 * Adapter for the row of date tabs, where each item is a date string shown in one text view. The
 * tab at selectedPosition is drawn selected. When a tab gains focus its selected look is cleared,
 * and when it loses focus it is selected again only if it is the chosen tab.
 */
package com.cyvenor.tv.channel.sports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

/**
 * 顶部日期栏
 */
public class DateTabAdapter extends TvRecyclerAdapter {
    /**
     * Index of the chosen tab; it starts at 0, so the first tab is drawn selected until the owner
     * changes it.
     */
    private int selectedPosition;

    public DateTabAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabViewHolder(parent, viewType);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindViewHolder((DateTabViewHolder) holder, position);
    }

    /**
     * Replaces the contents of the base list; null leaves it empty. The whole row is then rebound.
     */
    public void setData(List<String> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; the caller must notify the adapter for rows to redraw.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    protected void bindViewHolder(DateTabViewHolder holder, int position) {
        String name = (String) mDataList.get(position);
        // An empty name skips binding, so a recycled holder keeps its previous text and selected
        // state.
        if (StringUtils2.isEmpty(name)) {
            return;
        }
        holder.dateText.setText(name);
        holder.dateText.setSelected(position == this.selectedPosition);
    }

    public BaseViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
        View item = mInflate.inflate(R.layout.channel_sports_date_tab_item, parent, false);
        return new DateTabViewHolder(item);
    }

    class DateTabViewHolder extends BaseViewHolder {
        private TextView dateText;

        public DateTabViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_tab_item_tv);
        }

        @Override
        public void focusIn() {
            dateText.setSelected(false);
        }

        @Override
        public void focusOut() {
            // During layout changes getAdapterPosition can be -1, which never matches a valid
            // selected index.
            dateText.setSelected(getAdapterPosition() == selectedPosition);
        }
    }
}
