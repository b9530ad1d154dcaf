/*
 * Adapter for the second-level feedback list. Each row shows a QuestionDetail's sub-type and a
 * status image that is visible only on the selected row. Every click listener set on it is
 * wrapped: the wrapper calls the outer listener, records the clicked position as selected, and
 * rebinds the whole list when the selection changes. Focus and hover both mark the row's views
 * selected and scale the row to 1.05 over 100 ms, and the reverse restores scale 1.0.
 */
package com.cyvenor.tv.ott.feedback.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.jump.OttFeedbackS2JumpParams;
import com.cyvenor.tv.ott.feedback.report.OttFeedbackUtil;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

/**
 * 反馈二级菜单列表adapter(s2)
 * <p>
 */
public class FeedbackS2Adapter extends TvRecyclerAdapter {

    /**
     * -1 means no row is selected. Only the click wrapper changes it.
     */
    private int selectedPosition = -1;

    public class ItemViewHolder extends BaseViewHolder {
        private ScaleTextView titleTextView;
        public ScaleImageView statusImageView;

        public ItemViewHolder(View view) {
            super(view);
            statusImageView = (ScaleImageView) view.findViewById(R.id.ott_feedback_s2_status_siv);
            titleTextView = (ScaleTextView) view.findViewById(R.id.ott_feedback_s2_title_stv);
        }

        @Override
        public void focusIn() {
            statusImageView.setSelected(true);
            titleTextView.setSelected(true);
            // Scales the whole row to 1.05 over 100 ms. focusOut animates back to 1.0 over the
            // same duration.
            ViewCompat.animate(itemView).scaleX(1.05f).scaleY(1.05f).setDuration(100).start();
        }

        @Override
        public void focusOut() {
            statusImageView.setSelected(false);
            titleTextView.setSelected(false);
            ViewCompat.animate(itemView).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
        }

        @Override
        public void hoverIn() {
            // Hover reuses the focus visuals, so a hovered row looks the same as a focused one.
            this.focusIn();
        }

        @Override
        public void hoverOut() {
            this.focusOut();
        }
    }

    public FeedbackS2Adapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // The cast relies on every holder coming from createItemView, which builds ItemViewHolder.
        bindItemView((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                mInflate.inflate(R.layout.ott_feedback_feedback_s2_item, parent, false));
    }

    protected void bindItemView(ItemViewHolder holder, int position) {
        // For a null list or an out-of-range position, the method returns without touching the
        // holder.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }
        // List items must be QuestionDetail objects. Any other type would throw a
        // ClassCastException here.
        OttFeedbackS2JumpParams.QuestionDetail question = (OttFeedbackS2JumpParams.QuestionDetail) mDataList.get(position);
        if (question == null) {
            return;
        }

        holder.titleTextView.setText(OttFeedbackUtil.emptyIfBlank(question.getSubType()));
        // The status image is shown only on the row matching selectedPosition. With
        // selectedPosition 2, only row 2 shows it, and with -1 no row does.
        if (position == selectedPosition) {
            holder.statusImageView.setVisibility(View.VISIBLE);
        } else {
            holder.statusImageView.setVisibility(View.GONE);
        }
    }

    private final class ItemClickListenerWrapper implements OnItemClickedListener {
        private OnItemClickedListener clickListener;

        public ItemClickListenerWrapper(OnItemClickedListener listener) {
            clickListener = listener;
        }

        @Override
        public void onItemClicked(int position) {
            // The outer listener runs first, even when the clicked row is already selected.
            if (clickListener != null) {
                clickListener.onItemClicked(position);
            }
            // A repeat click on the selected row skips the rebind.
            if (selectedPosition == position) {
                return;
            }
            selectedPosition = position;
            // A full rebind is needed so the previously selected row also hides its status image.
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItemClickedListener(OnItemClickedListener listener) {
        // Every listener is wrapped, including null, so selection tracking works even without an
        // outer listener.
        super.setItemClickedListener(new ItemClickListenerWrapper(listener));
    }

}
