/*
 * Binds the locker's tab strip: each ChannelModuleListBean becomes one inflated TextView showing
 * its module title, and the tab at selectedIndex is drawn selected. LockerView supplies the tabs
 * and the selected index. In debug mode the adapter also tracks the selected tab view, so a click
 * can move the selected state from the old view to the new one. Holders clear their selected state
 * on focus changes and do nothing with fragments.
 */
package com.cyvenor.tv.loft.channel.views.lockerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

import java.util.List;

public class LockerTabAdapter extends TvRecyclerAdapter {

    /**
     * Position drawn as selected on the next bind; setSelectedIndex does not notify, so a change
     * shows only after a rebind.
     */
    private int selectedIndex;
    /**
     * Only maintained in debug mode, by bindTab and setSelectedView.
     */
    private View selectedView;

    public LockerTabAdapter(Context context) {
        super(context, null);
    }

    public void setTabs(List<ChannelModuleListBean> data) {
        if (data == null) {
            return;
        }
        // Notifies only when the current list holds this exact list object as an element;
        // otherwise the data is replaced.
        if (mDataList != null && mDataList.contains(data)) {
            notifyDataSetChanged();
        } else {
            updateData(data);
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Outside debug mode this does nothing. A null view only deselects the previous view and
     * clears the reference.
     */
    public void setSelectedView(View view) {
        if (!GlobalConfig.getDebugMode()) {
            return;
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        if (view != null) {
            view.setSelected(true);
        }
        selectedView = view;
    }

    public ChannelModuleListBean getTab(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return (ChannelModuleListBean) mDataList.get(position);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindTab((TabViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }

    protected void bindTab(TabViewHolder holder, int position) {
        ChannelModuleListBean tab = getTab(position);
        if (tab == null) {
            return;
        }
        // The color state list lets the text color follow the selected state set below; a null
        // title shows as empty text.
        holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.channel_tab_text_color_selector));
        holder.title.setText(StringUtils2.nullToEmpty(tab.getModuleTitle()));
        holder.title.setSelected(position == selectedIndex);
        // Records the view bound at the selected position so a later setSelectedView can deselect
        // it.
        if (GlobalConfig.getDebugMode() && position == selectedIndex) {
            selectedView = holder.title;
        }
    }

    public TabViewHolder createTabHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        TextView title = (TextView)inflater.inflate(R.layout.channel_layout_item_locker_tab_view, parent, false);
        return new TabViewHolder(title);
    }

    static class TabViewHolder extends UnionElementHolder {
        TextView title;

        public TabViewHolder(TextView itemView) {
            super(itemView);
            title = itemView;
            Context context = itemView.getContext();
            // The background is a state drawable built from half the scaled tab height and a
            // transparent color. It is applied once per holder, when the holder is created.
            Drawable bg = ViewHelper2.createStateDrawable(context, ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_locker_title_item_height) / 2, R.color.transparent, false, false);
            ViewHelper2.setBackground(title, bg);
        }

        /**
         * Both focus handlers clear the selection. LockerView re-marks the current tab as selected
         * once focus lands outside the tab row.
         */
        @Override
        public void focusIn() {
            super.focusIn();
            // 获取焦点时选中状态置为false
            title.setSelected(false);
        }

        @Override
        public void focusOut() {
            super.focusOut();
            // select状态的焦点移走后应该置为非选中状态
            title.setSelected(false);
        }

        @Override
        public void bindFragment(Fragment fragment) {
        }
    }
}
