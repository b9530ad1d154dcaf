/*
 * Feeds a RecyclerView tab strip from a list of PageTabModel entries with two item types, normal
 * tabs and a recommend entry. The view type is the entry's ShowType ordinal: onCreateViewHolder
 * uses it to choose a layout and onBindViewHolder switches on the same ShowType to pick the
 * binder, so the two must agree. Focus drives selection: when a normal tab gains focus it reports
 * the position to TabSelectListener and records it as both the selected and the focused index.
 * hasNext and hasPrevious read the focused index, which setFocusedIndex can also set from outside.
 */
package com.cyvenor.tv.sdk.templateview.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.data.OnItemClick;
import com.cyvenor.tv.sdk.templateview.data.PageTabModel;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PageTabModel> tabs;
    /**
     * selectedIndex decides which tab shows its underline at bind time and suppresses repeat
     * selection callbacks; focusedIndex is the index that hasNext and hasPrevious move from.
     */
    private int selectedIndex;
    private int focusedIndex;
    private OnItemClick onItemClickListener;
    private TabSelectListener tabSelectListener;

    public void setFocusedIndex(int focusedIndex) {
        this.focusedIndex = focusedIndex;
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setOnItemClickListener(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface TabSelectListener {
        void onTabSelected(int pos);
    }

    public boolean hasNext() {
        int tabSize = tabs.size();
        if (tabSize <= 0) {
            return false;
        }
        // A trailing recommend entry is not a tab to move to: with 5 entries ending in one, the
        // last normal tab is index 3, so hasNext holds while focusedIndex is below 3; with 5
        // normal tabs it holds below 4.
        if (tabs.get(tabs.size() - 1).getShowType() == PageTabModel.ShowType.RECOMMEND) {
            return focusedIndex < tabs.size() - 2;
        } else {
            return focusedIndex < tabs.size() - 1;
        }
    }

    public boolean hasPrevious() {
        return focusedIndex > 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to type 0, and onBindViewHolder then skips it.
        if (tabs.get(position) != null) {
            return tabs.get(position).getShowType().ordinal();
        } else {
            return 0;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == PageTabModel.ShowType.NORMAL.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.sdk_templateview_tab_normal_item, parent, false);
            NormalViewHolder normalViewHolder = new NormalViewHolder(view);
            normalViewHolder.layout = (ScaleLinearLayout) view.findViewById(R.id.sdk_templeteview_tab_layout);
            normalViewHolder.nameText = (ScaleTextView) view.findViewById(R.id.sdk_templeteview_tab_name);
            normalViewHolder.underline = (ScaleImageView) view.findViewById(R.id.sdk_templeteview_tab_underline);
            holder = normalViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.sdk_templateview_recommed_layout, parent, false);
            RecommendViewHolder recommendViewHolder = new RecommendViewHolder(view);
            recommendViewHolder.textView = (ScaleTextView) view.findViewById(R.id.sdk_templeteview_recommend_txt);
            // With at most one entry the recommend text drops its left margin; the cast requires
            // the text to sit in a RelativeLayout.
            if (tabs != null && tabs.size() <= 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recommendViewHolder.textView.getLayoutParams();
                params.leftMargin = 0;
                recommendViewHolder.textView.setLayoutParams(params);
            }
            holder = recommendViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below hold only when the holder was created for the same ShowType this entry
        // has now.
        if (tabs.get(position) != null) {
            final PageTabModel model = tabs.get(position);

            switch (model.getShowType()) {
                case NORMAL:
                    bindNormalItem(model, (NormalViewHolder) holder, position);
                    break;
                case RECOMMEND:
                    bindRecommendItem(model, (RecommendViewHolder) holder);
                    break;
                default:
                    break;
            }
        }
    }

    private void bindNormalItem(final PageTabModel model, final NormalViewHolder holder, final int position) {
        holder.itemView.setFocusable(true);
        if (model != null && !StringUtils2.isStringEmpty(model.getTabName())) {
            holder.getNameText().setText(model.getTabName());
        }
        holder.itemView.setFocusableInTouchMode(true);
        // The listener is replaced on every bind, so it uses the position from the most recent
        // bind of this holder.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //防止重复select
                    if (selectedIndex != position && tabSelectListener != null) {
                        tabSelectListener.onTabSelected(position);
                    }
                    holder.getLayout().setScaleX(1.15f);
                    holder.getLayout().setScaleY(1.15f);
                    holder.getUnderline().setImageResource(R.drawable.sdk_templetaview_underline_selected);

                    // selectedIndex is not cleared on focus loss, so the last focused tab keeps
                    // its underline visible when rebound.
                    selectedIndex = position;
                    focusedIndex = position;
                } else {
                    holder.getLayout().setScaleX(1.0f);
                    holder.getLayout().setScaleY(1.0f);
                    holder.getUnderline().setImageResource(R.drawable.sdk_templateview_underline_normal);
                }
            }
        });

        // Visibility is decided only here; focus changes swap the underline image but do not show
        // or hide it.
        if (selectedIndex == position) {
            holder.getUnderline().setVisibility(View.VISIBLE);
        } else {
            holder.getUnderline().setVisibility(View.GONE);
        }

        // In debug mode a click moves focus to the tab, which runs the focus listener above and so
        // selects it.
        if (GlobalConfig.getDebugMode()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.requestFocus();
                }
            });
        }
    }

    private void bindRecommendItem(final PageTabModel model, RecommendViewHolder holder) {
        // Text, colour and click are set only for a non-empty name; otherwise a reused holder
        // keeps what it showed before.
        if (model != null && !StringUtils2.isStringEmpty(model.getTabName())) {
            holder.getTextView().setText(model.getTabName());
            holder.getTextView().setTextColor(context.getResources().getColor(R.color.sdk_templeteview_white));
            holder.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click with no listener or no item data does nothing.
                    if (onItemClickListener != null && model.getItemData() != null) {
                        onItemClickListener.onClick(context, model.getItemData());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // tabs must be non-null here, since its size is read directly.
        return tabs.size();
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private ScaleTextView nameText;
        private ScaleImageView underline;
        private ScaleLinearLayout layout;

        public NormalViewHolder(View itemView) {
            super(itemView);
        }

        public ScaleTextView getNameText() {
            return nameText;
        }

        public ScaleImageView getUnderline() {
            return underline;
        }

        public ScaleLinearLayout getLayout() {
            return layout;
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        private ScaleTextView textView;

        RecommendViewHolder(View itemView) {
            super(itemView);
        }

        ScaleTextView getTextView() {
            return textView;
        }
    }
}
