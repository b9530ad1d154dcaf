/*
 * Lists feedback types in the first-level feedback menu, with each bound row showing its type's
 * name as returned by OttFeedbackUtil.emptyIfBlank. A focused row selects its title and scales to
 * 1.05 over 100 ms, then returns to 1.0 when focus leaves; hover uses the same steps, so it looks
 * the same as focus.
 */
package com.cyvenor.tv.ott.feedback.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackInfo;
import com.cyvenor.tv.ott.feedback.report.OttFeedbackUtil;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

/**
 * 反馈一级菜单列表adapter(s1)：每项为一个反馈类型
 */
public class FeedbackS1Adapter extends TvRecyclerAdapter {

    public class ItemViewHolder extends BaseViewHolder {
        private ScaleTextView titleTextView;

        public ItemViewHolder(View view) {
            super(view);
            titleTextView = (ScaleTextView) view.findViewById(R.id.ott_feedback_s1_title_stv);
        }

        @Override
        public void focusIn() {
            titleTextView.setSelected(true);
            ViewCompat.animate(itemView).scaleX(1.05f).scaleY(1.05f).setDuration(100).start();
        }

        @Override
        public void focusOut() {
            titleTextView.setSelected(false);
            ViewCompat.animate(itemView).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
        }

        @Override
        public void hoverIn() {
            this.focusIn();
        }

        @Override
        public void hoverOut() {
            this.focusOut();
        }
    }

    /**
     * The list must hold OttFeedbackInfo.FeedBackAllListBean items, since binding casts each one
     * to that type.
     */
    public FeedbackS1Adapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // A position past the end of the list is skipped instead of throwing, and the row keeps
        // whatever it showed before.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }
        OttFeedbackInfo.FeedBackAllListBean type = (OttFeedbackInfo.FeedBackAllListBean) mDataList.get(position);
        // A null item is skipped in the same way, leaving the row's old title in place.
        if (type != null) {
            ((ItemViewHolder) holder).titleTextView.setText(OttFeedbackUtil.emptyIfBlank(type.getTypeName()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ItemViewHolder(mInflate.inflate(R.layout.ott_feedback_feedback_s1_item, parent, false));
    }
}
