/*
 * Binds search results into a TV recycler list and gives each result one of three item views: a
 * horizontal card, a vertical card, or a bare spacer that cannot take focus. getItemViewType asks
 * SearchConstants for each bean's type, createHolder turns types 1, 2 and 3 into the matching
 * holder, and onBindBaseViewHolder sends each holder to the binder for its shape. Each binder
 * loads the image, the title, the bottom tag and an optional coloured top-right tag. On recycling,
 * each card view is released through ViewHelper2. updateLoadingMore can drop a trailing loading
 * placeholder before the base class appends the next page.
 */
package com.cyvenor.tv.search.view.result.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.sdk.search.bean.result.RightTopCornerBean;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.view.result.SearchHorItemView;
import com.cyvenor.tv.search.view.result.SearchVerItemView;

import java.util.List;

public class SearchResultAdapter extends TvRecyclerAdapter<BaseViewHolder, ResultBean> {
    public SearchResultAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // A position past the end of the list, or a null bean, is not bound at all, so the holder
        // keeps whatever it showed before.
        if (position >= mDataList.size() || mDataList.get(position) == null) {
        } else if (holder instanceof SearchResultAdapter.HorizontalItemHolder) {
            bindHorizontalItem((SearchResultAdapter.HorizontalItemHolder) holder, position);
        } else if (holder instanceof SearchResultAdapter.VerticalItemHolder) {
            bindVerticalItem((SearchResultAdapter.VerticalItemHolder) holder, position);
        } else if (holder instanceof SearchResultAdapter.EmptyHolder) {
            ((SearchResultAdapter.EmptyHolder) holder).itemView.setFocusable(false);
        }
    }

    private void bindVerticalItem(SearchResultAdapter.VerticalItemHolder holder, int position) {
        ResultBean item = mDataList.get(position);
        loadImage(holder.verItem, item.getImg());
        holder.verItem.setTitle(item.getName());
        holder.verItem.setBottomTag(item.getRightBottomCorner());
        RightTopCornerBean tag = item.getRightTopCorner();
        // The tag is applied only when both its colour and its text are non-empty. Otherwise
        // nothing is set on this bind.
        if (tag != null && !StringUtils2.isStringEmpty(tag.getColor()) && !StringUtils2
            .isStringEmpty(tag.getText())) {
            try {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read.
                // The catch stops one bad server colour from failing the whole bind.
                holder.verItem.applyShapeTag(tag.getText(), Color.parseColor(tag.getColor()),
                    ServerSideConfigs.getOttIsDisplayIcon());
            } catch (IllegalArgumentException e) {
                // A colour that cannot be parsed leaves the tag off.
            }
        }
    }

    private void bindHorizontalItem(SearchResultAdapter.HorizontalItemHolder holder, int position) {
        ResultBean item = mDataList.get(position);
        loadImage(holder.horItem, item.getImg());
        holder.horItem.setTitle(item.getName());
        holder.horItem.setBottomTag(item.getRightBottomCorner());
        // A non-empty count takes the top slot and the top-right tag is skipped, so a horizontal
        // card shows the count or the tag but never both.
        if (StringUtils2.isNotEmpty(item.getCount())) {
            holder.horItem.setTopCount(item.getCount());
        } else {
            RightTopCornerBean tag = item.getRightTopCorner();
            if (tag != null && !StringUtils2.isStringEmpty(tag.getColor()) && !StringUtils2
                .isStringEmpty(tag.getText())) {
                try {
                    holder.horItem.applyShapeTag(tag.getText(), Color.parseColor(tag.getColor()),
                        ServerSideConfigs.getOttIsDisplayIcon());
                } catch (IllegalArgumentException e) {
                    // A colour that cannot be parsed leaves the tag off.
                }
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // These cases must match the values SearchConstants.getResultViewType returns. Any other
        // type falls through to the final return null.
        switch (viewType) {
            case 1:
                return new HorizontalItemHolder(new SearchHorItemView(mContext));
            case 2:
                return new VerticalItemHolder(new SearchVerItemView(mContext));
            case 3:
                return new EmptyHolder(new View(mContext));
            default:
        }
        return null;
    }

    public int getItemViewType(int position) {
        // A null list or a null bean is treated as type 1, the horizontal card.
        if (mDataList == null || mDataList.get(position) == null) {
            return 1;
        }
        ResultBean bean = mDataList.get(position);
        return SearchConstants.getResultViewType(bean);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        this.recycleHolder(holder);
    }

    public void recycleHolder(BaseViewHolder holder) {
        // The base class is recycled first. Then the card view of a horizontal or vertical holder
        // is released, and an EmptyHolder needs nothing more.
        super.onViewRecycled(holder);
        if (holder instanceof HorizontalItemHolder) {
            ((HorizontalItemHolder) holder).recycle();
        } else if (holder instanceof VerticalItemHolder) {
            ((VerticalItemHolder) holder).recycle();
        }
    }

    /**
     * A null or empty page does nothing, and the base method is not called either. A trailing item
     * with data type -1 counts as the loading placeholder. If it is the only item, the list is
     * cleared. For example, with [A, B, loading], the placeholder is removed when the new page's
     * first item has the same view type as B. Otherwise it stays in place when
     * super.updateLoadingMore runs.
     */
    public void updateLoadingMore(List list) {
        if (list != null && list.size() > 0) {
            if (mDataList.size() > 0) {
                ResultBean loadingItem = mDataList.get(mDataList.size() - 1);
                if (loadingItem != null && loadingItem.getDataType() == -1) {
                    if (mDataList.size() == 1) {
                        mDataList.clear();
                    } else {
                        ResultBean preLastItem = mDataList.get(mDataList.size() - 2);
                        if (SearchConstants.getResultViewType((ResultBean) list.get(0))
                            == SearchConstants.getResultViewType(preLastItem)) {
                            mDataList.remove(mDataList.size() - 1);
                        }
                    }
                }
            }
            super.updateLoadingMore(list);
        }
    }

    private void loadImage(SimpleView view, String url) {
        ViewHelper2.loadBackground(mContext, view, url);
    }

    /**
     * A holder for a bare View that never takes focus. Its focus callbacks do nothing.
     */
    static class EmptyHolder extends BaseViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
            itemView.setFocusable(false);
        }

        @Override
        public void focusIn() {

        }

        @Override
        public void focusOut() {

        }
    }

    static class VerticalItemHolder extends BaseViewHolder {
        private SearchVerItemView verItem;

        VerticalItemHolder(View itemView) {
            super(itemView);
            verItem = (SearchVerItemView) itemView;
        }

        /**
         * The null guard covers a holder whose view reference was never set. Otherwise the card is
         * handed to ViewHelper2 for release.
         */
        void recycle() {
            if (verItem == null) {
                return;
            }
            ViewHelper2.releaseElementView(verItem, null);
        }

        @Override
        public void focusIn() {

        }

        @Override
        public void focusOut() {

        }
    }

    static class HorizontalItemHolder extends BaseViewHolder {
        private SearchHorItemView horItem;

        HorizontalItemHolder(View itemView) {
            super(itemView);
            horItem = (SearchHorItemView) itemView;
        }

        void recycle() {
            if (horItem == null) {
                return;
            }
            ViewHelper2.releaseElementView(horItem, null);
        }

        @Override
        public void focusIn() {

        }

        @Override
        public void focusOut() {

        }
    }
}
