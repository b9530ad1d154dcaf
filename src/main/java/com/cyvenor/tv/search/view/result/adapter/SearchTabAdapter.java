/*
 * Renders a row of text tabs whose colour tracks three states: normal, selected (the orange
 * resource) and focused. bindTab gives the tab at getNearestFocusPosition the selected colour,
 * unless that tab already shows the focus colour, and gives every other tab the normal colour.
 * TabHolder's focus callbacks set the focus colour on focus-in. On focus-out they choose between
 * the selected and normal colours using the shared focusOnTab flag. resetFocusFlag sets that flag,
 * and both focusIn and updateData clear it.
 */
package com.cyvenor.tv.search.view.result.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.search.bean.result.TabItemBean;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;

import java.util.List;

public class SearchTabAdapter extends TvRecyclerAdapter<BaseViewHolder, TabItemBean> {
    private boolean focusOnTab;
    /**
     * These initialisers read mContext. Java runs them after super(context, list) returns, so the
     * base constructor must already have set mContext.
     */
    private int normalColor = ViewHelper2.getColor2(mContext, R.color.search_item_text_normal);
    private int selectedColor = ViewHelper2
        .getColor2(mContext, R.color.sdk_templeteview_orange);
    private int focusColor = ViewHelper2.getColor2(mContext, R.color.search_item_text_focus);

    public SearchTabAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindTab((TabHolder) holder, position);
    }

    protected void bindTab(TabHolder holder, int position) {
        TabItemBean tab = mDataList.get(position);
        if (tab == null) {
            return;
        }
        if (getNearestFocusPosition() == position) {
            // The colour is not overwritten when the tab already has the focus colour, so a rebind
            // of the focused tab keeps its focus colour.
            if (holder.tabText.getCurrentTextColor() != focusColor) {
                holder.tabText.setTextColor(selectedColor);
            }
        } else {
            holder.tabText.setTextColor(normalColor);
        }
        holder.tabText.setText(tab.getName());
    }

    /**
     * After this call, the next focusOut paints the selected colour instead of the normal one. Any
     * focusIn clears the flag again, so the effect lasts for one focus-out at most.
     */
    public void resetFocusFlag() {
        focusOnTab = true;
    }

    @Override
    public void updateData(List list) {
        // The flag is cleared before the new data is bound, so tabs from a fresh list fall back to
        // the normal colour on focus-out.
        focusOnTab = false;
        super.updateData(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTab(parent, viewType);
    }

    public BaseViewHolder createTab(ViewGroup parent, int viewType) {
        View itemView = mInflate.inflate(R.layout.search_tab_item_layout, parent, false);
        // Half of the scaled tab height is passed (a height of 60 gives 30), together with a
        // transparent colour resource. This drawable becomes the background of every tab.
        Drawable drawable = ViewHelper2.createStateDrawable(mContext,
            DisplayUtils.toScaledHeight(mContext, R.dimen.search_result_tab_item_height) / 2,
            R.color.transparent, false);
        ViewHelper2.setBackground(itemView, drawable);
        return new TabHolder(itemView);
    }

    class TabHolder extends BaseViewHolder {
        private TextView tabText;

        public TabHolder(View itemView) {
            super(itemView);
            tabText = (TextView) itemView.findViewById(R.id.search_tab_tv);
        }

        @Override
        public void focusIn() {
            tabText.setTextColor(focusColor);
            focusOnTab = false;
        }

        @Override
        public void focusOut() {
            if (!focusOnTab) {
                tabText.setTextColor(normalColor);
            } else {
                tabText.setTextColor(selectedColor);
            }
        }
    }
}
