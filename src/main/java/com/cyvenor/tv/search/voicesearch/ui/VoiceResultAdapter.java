/*
 * Shows search results in a TV RecyclerView, with three cell kinds chosen by
 * SearchConstants.getViewType. Type 1 is a horizontal poster, type 2 a vertical poster and type 3
 * a non-focusable placeholder. Results live in mDataList. setResults replaces its contents and
 * refreshes everything, while appendResults first removes trailing placeholders and then appends
 * through the base adapter's updateLoadingMore. Binding loads the poster through ImageLoader2,
 * fills the title and corner tags, and installs focus and click listeners. Those listeners record
 * focusedPosition and report to ResultItemListener. Recycling clears the view and its image load
 * so a reused cell never shows an old poster.
 */
package com.cyvenor.tv.search.voicesearch.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.lib.tv.imageloader.LoaderViewTarget;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.sdk.search.bean.result.RightTopCornerBean;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.voicesearch.model.VoiceSearchState;
import com.cyvenor.tv.search.voicesearch.view.VoiceHorItemView;
import com.cyvenor.tv.search.voicesearch.view.VoiceVerItemView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceResultAdapter extends TvRecyclerAdapter<BaseViewHolder, ResultBean> {
    /**
     * The state passed with the latest setResults or appendResults call.
     */
    private VoiceSearchState searchSession;
    /**
     * Position of the result cell that most recently gained focus. Callers can read or restore it
     * through the accessors.
     */
    private int focusedPosition;
    private ResultItemListener itemListener;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        recycleHolder(holder);
    }

    public VoiceResultAdapter(Context context, List list) {
        super(context, list);
        // Points mDataList at a new, empty CopyOnWriteArrayList, so the field no longer refers to
        // the constructor's list. Items arrive through setResults and appendResults.
        this.mDataList = new CopyOnWriteArrayList<ResultBean>();
        setHasStableIds(true);
    }

    @Override
    public void onBindBaseViewHolder(BaseViewHolder holder, final int position) {

        // Skips a position past the end of the list or holding a null entry, so no holder is bound
        // to a missing bean.
        if (position >= mDataList.size() || mDataList.get(position) == null) {
            return;
        }

        if (holder instanceof HorItemViewHolder) {
            bindHorItem((HorItemViewHolder) holder, position);
        } else if (holder instanceof VerItemViewHolder) {
            bindVerItem((VerItemViewHolder) holder, position);
        } else if (holder instanceof PlaceholderViewHolder) {
            // Placeholders must not take D-pad focus, so focus moves past them to real results.
            holder.itemView.setFocusable(false);
        }

    }

    private void bindVerItem(VerItemViewHolder holder, final int position) {
        // The bean and position are captured by the listeners below, so callbacks report the item
        // from the latest bind of this holder.
        final ResultBean resultBean = mDataList.get(position);

        loadBackground(holder.verItemView, resultBean.getImg());
        String title = resultBean.getName();
        // An empty title is replaced with "", so a recycled cell does not keep the previous item's
        // title.
        if (!StringUtils2.isStringEmpty(title)) {
            holder.verItemView.setTitle(title);
        } else {
            holder.verItemView.setTitle("");
        }

        holder.verItemView.disableTopTag();
        // The corner tag is drawn only when both its color and its text are set. Color.parseColor
        // throws IllegalArgumentException for an unparseable color, and the tag is then skipped.
        RightTopCornerBean rightTopCorner = resultBean.getRightTopCorner();
        // The corner tag is drawn only when both color and text are set. Color.parseColor throws
        // IllegalArgumentException for an unparseable color; the tag is then skipped.
        if (rightTopCorner != null && !StringUtils2.isStringEmpty(rightTopCorner.getColor())
                && !StringUtils2.isStringEmpty(rightTopCorner.getText())) {
            try {
                holder.verItemView.setNumTag(rightTopCorner.getText(),
                        Color.parseColor(rightTopCorner.getColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        holder.verItemView.setBottomTag(resultBean.getRightBottomCorner());

        // Reports focus gain only. Losing focus leaves focusedPosition unchanged and does not call
        // the listener.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedPosition = position;
                    if (itemListener != null) {
                        itemListener.onItemFocus(resultBean, position);
                    }
                }
            }
        });

        // A click does not change focusedPosition. It only forwards the bean and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(resultBean, position);
                }
            }
        });

    }

    private void bindHorItem(HorItemViewHolder holder, final int position) {
        final ResultBean resultBean = mDataList.get(position);

        loadBackground(holder.horItemView, resultBean.getImg());
        holder.horItemView.setTitle(resultBean.getName());

        if (StringUtils2.isStringNotEmpty(resultBean.getCount())) {
            holder.horItemView.setRightTopTag(resultBean.getCount());
        }

        // A non-empty count takes precedence over the colored corner tag. For example, count "12"
        // shows "12" and the corner bean is ignored. The corner tag is used only when the count is
        // empty, and only if both its color and text are set.
        if (StringUtils2.isStringNotEmpty(resultBean.getCount())) {
            holder.horItemView.setRightTopTag(resultBean.getCount());
        } else {
            RightTopCornerBean rightTopCorner = resultBean.getRightTopCorner();
            if (rightTopCorner != null && !StringUtils2.isStringEmpty(rightTopCorner.getColor())
                    && !StringUtils2.isStringEmpty(rightTopCorner.getText())) {
                try {
                    holder.horItemView.setRightTag(rightTopCorner.getText(),
                            Color.parseColor(rightTopCorner.getColor()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        holder.horItemView.setBottomTag(resultBean.getRightBottomCorner());

        // Behaves the same as in bindVerItem: only focus gain updates focusedPosition and calls
        // onItemFocus.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedPosition = position;
                    if (itemListener != null) {
                        itemListener.onItemFocus(resultBean, position);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(resultBean, position);
                }
            }
        });

    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The numbers match getItemViewType's values: 1 is horizontal, 2 is vertical, 3 is
        // placeholder. Any other type yields null.
        switch (viewType) {
            case 1: {
                return new HorItemViewHolder(new VoiceHorItemView(mContext));
            }
            case 2: {
                return new VerItemViewHolder(new VoiceVerItemView(mContext));
            }
            case 3: {
                return new PlaceholderViewHolder(new View(mContext));
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to type 1 when the list is null or the entry at this position is null.
        int vt = 1;
        if (mDataList != null && mDataList.get(position) != null) {
            vt = SearchConstants.getViewType(mDataList.get(position));
        }
        return vt;
    }

    public void recycleHolder(BaseViewHolder holder) {
        // Runs the base class's recycle handling first, then clears the poster so a reused cell
        // starts blank and a pending load does not land on it.
        super.onViewRecycled(holder);
        if (holder instanceof HorItemViewHolder) {
            ((HorItemViewHolder) holder).refreshImage();
        } else if (holder instanceof VerItemViewHolder) {
            ((VerItemViewHolder) holder).refreshImage();
        }

    }

    private void loadBackground(final SimpleView targetView, String url) {
        // The target draws the loaded drawable as the view's background and ignores a null result.
        LoaderViewTarget<SimpleView, Drawable> target = new LoaderViewTarget<SimpleView, Drawable>(targetView) {

            @Override
            protected void onLoadSuccess(Drawable resource) {
                if (resource == null) {
                    return;
                }
                view.setBackgroundImage(resource);
            }

        };

        try {
            // Requests the image at the view's own image width and height. An
            // IllegalArgumentException from the loader is printed and swallowed, leaving the cell
            // without a poster.
            ImageLoader2.getInstance().loadIntoTarget(mContext, url, target,
                    targetView.getImageWidth(), targetView.getImageHeight());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    static class HorItemViewHolder extends BaseViewHolder {
        private VoiceHorItemView horItemView;

        public HorItemViewHolder(View itemView) {
            super(itemView);
            horItemView = (VoiceHorItemView) itemView;

        }

        @Override
        public void focusIn() {}

        @Override
        public void focusOut() {}

        /**
         * Clears the view's content, then asks ImageLoader2 to clear its load for this view. A
         * null view is skipped.
         */
        public void refreshImage() {
            if (horItemView == null) {
                return;
            }
            horItemView.clear();
            try {
                ImageLoader2.getInstance().clearView(horItemView.getContext(), horItemView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    static class VerItemViewHolder extends BaseViewHolder {
        private VoiceVerItemView verItemView;

        public VerItemViewHolder(View itemView) {
            super(itemView);
            verItemView = (VoiceVerItemView) itemView;
        }

        @Override
        public void focusIn() {}

        @Override
        public void focusOut() {}

        /**
         * Same as the horizontal holder: clear the view, then clear its image load.
         */
        public void refreshImage() {
            if (verItemView == null) {
                return;
            }
            verItemView.clear();
            try {
                ImageLoader2.getInstance().clearView(verItemView.getContext(), verItemView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    static class PlaceholderViewHolder extends BaseViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            // Set at construction as well as at bind, so a placeholder is never focusable.
            itemView.setFocusable(false);
        }

        @Override
        public void focusIn() {}

        @Override
        public void focusOut() {}
    }

    /**
     * Drops placeholderCount items from the end of the list before appending. For example, with 23
     * items and placeholderCount 3, items 20 to 22 are removed, leaving 20 items, and data is then
     * appended. A null or empty data list returns before anything is removed, so the placeholders
     * stay, though searchSession is still updated.
     */
    public void appendResults(VoiceSearchState searchSession, List<ResultBean> data,
            int placeholderCount) {
        this.searchSession = searchSession;
        if (data == null || data.size() == 0) {
            return;
        }
        // The size check keeps count - placeholderCount from going negative. A list shorter than
        // placeholderCount is left untouched.
        if (placeholderCount > 0 && mDataList != null && mDataList.size() >= placeholderCount) {
            int count = mDataList.size();
            // Clearing the subList view removes that range from mDataList itself.
            mDataList.subList(count - placeholderCount, count).clear();
        }
        super.updateLoadingMore(data);
    }

    public void setResults(VoiceSearchState searchSession, List<ResultBean> data) {
        this.searchSession = searchSession;
        // Null data leaves the list empty. notifyDataSetChanged then rebinds every visible cell.
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(ResultItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    /**
     * Implemented by the owner of the adapter to react to clicks and focus changes on result
     * cells.
     */
    public interface ResultItemListener {
        void onItemClick(ResultBean resultBean, int position);

        void onItemFocus(ResultBean resultBean, int position);
    }
}
