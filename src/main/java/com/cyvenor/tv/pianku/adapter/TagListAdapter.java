/*
 * Shows one row per second-layer category, and each row holds its own horizontal list of
 * third-layer tags driven by a fresh TLayerMenuAdapter. All rows share one selection listener,
 * which is passed down to every row adapter. A row's highlighted tag comes from the FilterBean
 * entry whose parent index equals the row position, falling back to the shared selectedIndex. The
 * setters only store state, and rows read it when next bound.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.callback.ValueCallback;
import com.cyvenor.tv.pianku.http.bean.SLayerItem;
import com.cyvenor.tv.pianku.http.bean.TLayerItem;
import com.cyvenor.tv.pianku.presenter.bean.FilterBean;
import com.cyvenor.tv.pianku.presenter.bean.FilterItem;
import com.cyvenor.tv.pianku.view.RightSpacingDecoration;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗的标签列表：每行是一个二级分类，行内横向列出它的三级标签（TLayerMenuAdapter）
 */
public class TagListAdapter extends BaseHolderAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list do
     * not reach the rows.
     */
    private final List<SLayerItem> items = new ArrayList<>();
    private ValueCallback selectListener;
    /**
     * Tag position selected in a row that the filter bean does not cover.
     */
    private int selectedIndex;
    private FilterBean filterBean;

    public TagListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void setItems(List<SLayerItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setSelectListener(ValueCallback selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setFilterBean(FilterBean filterBean) {
        this.filterBean = filterBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new TagRowHolder(inflater.inflate(R.layout.pianku_tag_list_item, parent, false));
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        ((TagRowHolder) holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row's selected tag: the one the filter bean holds for this row, else the tag at
     * selectedIndex.
     */
    private TLayerItem selectedTagOf(SLayerItem row, int position) {
        // The first FilterItem whose parentIndex equals this row's position wins. For example, an
        // entry with parentIndex 2 decides row 2 even if selectedIndex points elsewhere. Null
        // entries are skipped.
        if (filterBean != null && filterBean.getFilterItemList() != null) {
            for (FilterItem filterItem : filterBean.getFilterItemList()) {
                if (filterItem != null && filterItem.getParentIndex() == position) {
                    return filterItem.getItem();
                }
            }
        }
        List<TLayerItem> tags = row.getItems();
        // selectedIndex applies to every row without a filter entry. With selectedIndex 1, a
        // three-tag row gets its second tag. A one-tag row, a row without tags, or a negative
        // index gives null.
        return tags != null && selectedIndex >= 0 && selectedIndex < tags.size() ? tags.get(selectedIndex) : null;
    }

    class TagRowHolder extends BaseViewHolder<SLayerItem> {
        private final RecyclerView tagsView;

        TagRowHolder(View itemView) {
            super(itemView);
            tagsView = (RecyclerView) itemView.findViewById(R.id.pianku_tag_list_item_tags);
            tagsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Spaced as the window's first-layer row of the same items.
            tagsView.addItemDecoration(new RightSpacingDecoration());
        }

        @Override
        public void bind(SLayerItem row, int position) {
            // A new adapter is built on every bind, so a recycled row does not keep the previous
            // row's tags or selection.
            TLayerMenuAdapter adapter = new TLayerMenuAdapter(context, row, position);
            adapter.setItems(row == null ? null : row.getItems());
            adapter.setSelectListener(selectListener);
            // For a null row, no selected tag is set.
            if (row != null) {
                adapter.setSelectedTag(selectedTagOf(row, position));
            }
            tagsView.setAdapter(adapter);
        }
    }
}
