/*
 * Shows search category tabs from TabItemBean entries in a TV RecyclerView. On bind, a tab is
 * marked selected when its position equals the base adapter's nearest focus position. A focused
 * tab's title scales to 1.2 and turns bold, and losing focus scales it back. After
 * setKeepSelection, the next focus loss leaves the tab selected. Any tab gaining focus clears that
 * flag.
 */
package com.cyvenor.tv.search.voicesearch.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.search.bean.result.TabItemBean;
import com.cyvenor.tv.search.R;

import java.util.List;

public class VoiceTabAdapter extends TvRecyclerAdapter<BaseViewHolder, TabItemBean> {

    /**
     * Set by setKeepSelection and cleared by every focusIn. While true, focusOut does not clear
     * the selected state.
     */
    private boolean keepSelection;

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindTab((TabViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }

    public VoiceTabAdapter(Context mContext, List list) {
        super(mContext, list);
    }

    protected void bindTab(final TabViewHolder holder, final int position) {
        TabItemBean tabItemBean = mDataList.get(position);
        // A null bean or empty name skips binding, so the holder keeps whatever text and selected
        // state it had before.
        if (tabItemBean != null && !StringUtils2.isStringEmpty(tabItemBean.getName())) {
            // Only the tab at getNearestFocusPosition is drawn as selected. All others are
            // explicitly unselected so recycled holders don't stay marked.
            if (getNearestFocusPosition() == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }

            holder.titleView.setText(tabItemBean.getName());
        }
    }

    public void setKeepSelection() {
        keepSelection = true;
    }

    public BaseViewHolder createTabHolder(ViewGroup parent, int viewType) {
        View tabView;
        // mInflate is the base adapter's inflater. The view is not attached to the parent because
        // RecyclerView adds it.
        tabView = mInflate.inflate(R.layout.search_voice_tab_item_layout, parent, false);
        return new TabViewHolder(tabView);
    }

    /**
     * An inner, non-static class so focusIn and focusOut can read and reset the adapter's
     * keepSelection flag.
     */
    class TabViewHolder extends BaseViewHolder {

        private TextView titleView;
        private ImageView underlineView;

        public TabViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in the tab layout, or these fields are null.
            titleView = (TextView) itemView.findViewById(R.id.search_tab_tv);
            underlineView = (ImageView) itemView.findViewById(R.id.search_tab_underline);
        }

        @Override
        public void focusIn() {
            titleView.animate().scaleX(1.2f).scaleY(1.2f);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Clearing the flag here means a setKeepSelection call applies only to the focus loss
            // that follows it, not to later ones.
            keepSelection = false;
            itemView.setSelected(true);
        }

        @Override
        public void focusOut() {
            // The selected state is kept when keepSelection is set, but the title scale is always
            // reset.
            if (!keepSelection) {
                itemView.setSelected(false);
            }
            titleView.animate().scaleX(1f).scaleY(1f);
        }
    }

}
