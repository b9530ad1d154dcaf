/*
 * Renders category titles in a list and keeps track of which row counts as the selected category
 * as focus moves and rows are rebound. Each view holder's focus callbacks restyle the title and
 * record their row in selectedPosition, which bindCategoryTitle reads so that recycled rows show
 * the right selection. On focus loss, the categoryFocused flag set through setCategoryFocused
 * decides whether the row keeps its highlighted, selected look or returns to normal; focusIn
 * clears that flag. During a long press the selected styling is posted 50 ms later instead of
 * being applied at once.
 */
package com.cyvenor.tv.live.ui.categorychannellistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel.CategoryBean;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class CategoryListAdapter extends TvRecyclerAdapter {

    private int highlightColor;
    private int focusTextColor;
    private int normalTextColor;
    private int focusedTextSize;
    private int normalTextSize;

    /**
     * Read only in focusOut. When it is true, the row losing focus stays highlighted and selected.
     * focusIn resets it to false, so it must be set to true after focus enters a row and before
     * focus leaves it.
     */
    private boolean categoryFocused;

    /**
     * Adapter position of the selected category, or NO_POSITION when there is none. The focus
     * callbacks write it and bindCategoryTitle compares each bound position against it.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CategoryListAdapter(Context context, List list) {
        super(context, list);
        initStyles();
    }

    private void initStyles() {
        highlightColor = ViewHelper2.getColor2(mContext, R.color.sdk_templeteview_orange);
        focusTextColor = ViewHelper2.getColor2(mContext, R.color.ottlive_white);
        normalTextColor = ViewHelper2.getColor2(mContext, R.color.ottlive_category_list_normal_text_color);
        focusedTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.ottlive_little_category_focused_text_size);
        normalTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.ottlive_little_category_text_size);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        bindCategoryTitle((CategoryViewHolder) viewHolder, position);
    }

    protected void bindCategoryTitle(CategoryViewHolder viewHolder, int position) {
        // A missing list or an out-of-range position leaves the row with whatever text and style
        // it had before.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }

        CategoryBean bean = (CategoryBean) mDataList.get(position);
        if (bean == null) {
            return;
        }
        String categoryTitle = bean.getName();
        viewHolder.titleText.setText(LiveProgramUtils.emptyIfNull(categoryTitle));
        // The selected state set on itemView reaches its child views, so a recycled row is
        // restyled to match the selection recorded for its position.
        boolean isSelected = position == selectedPosition;
        viewHolder.itemView.setSelected(isSelected);
        viewHolder.titleText.setTextColor(isSelected ? highlightColor : normalTextColor);
        viewHolder.titleText.setTextSize(isSelected ? focusedTextSize : normalTextSize);
    }

    public CategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(
                mInflate.inflate(R.layout.ottlive_item_little_category, parent, false));
    }

    void setCategoryFocused(boolean categoryFocused) {
        this.categoryFocused = categoryFocused;
    }

    public class CategoryViewHolder extends BaseViewHolder {

        ScaleTextView titleText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ViewHelper2.setBackground(itemView, ViewHelper2.createFocusDrawable(mContext,
                    DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius)));
            titleText = (ScaleTextView) itemView.findViewById(R.id.ottlive_category_title_stv);
        }

        /**
         * Applies the focused size and selected state, and records this row as selected; focusIn
         * has already set the text color. getAdapterPosition is read when the runnable runs, so a
         * delayed run records the row's position at that moment.
         */
        private Runnable selectRunnable = new Runnable() {
            @Override
            public void run() {
                titleText.setTextSize(focusedTextSize);
                itemView.setSelected(true);
                selectedPosition = getAdapterPosition();
            }
        };

        @Override
        public void focusIn() {
            categoryFocused = false;
            // Cancels a selection still pending from an earlier focusIn, so it cannot land after a
            // fresh one.
            itemView.removeCallbacks(selectRunnable);
            titleText.setTextColor(focusTextColor);
            // While a long press is active, the selection is delayed 50 ms. If focus passes
            // through the row in that window, focusOut removes the post, so only the row where
            // focus stops is marked selected.
            if (mLongPressHandler != null && mLongPressHandler.isLongPressing()) {
                itemView.postDelayed(selectRunnable, 50);
            } else {
                selectRunnable.run();
            }
        }

        @Override
        public void focusOut() {
            itemView.removeCallbacks(selectRunnable);
            // The row keeps highlightColor, the focused size and the selected state, so the chosen
            // category stays visible while focus sits elsewhere.
            if (categoryFocused) {
                titleText.setTextColor(highlightColor);
                titleText.setTextSize(focusedTextSize);
                itemView.setSelected(true);
                selectedPosition = getAdapterPosition();
            } else {
                titleText.setTextColor(normalTextColor);
                titleText.setTextSize(normalTextSize);
                itemView.setSelected(false);
                // Clears the record only if this row owns it, so a row losing focus does not erase
                // a selection recorded for another position.
                if (selectedPosition == getAdapterPosition()) {
                    selectedPosition = RecyclerView.NO_POSITION;
                }
            }
        }
    }
}
