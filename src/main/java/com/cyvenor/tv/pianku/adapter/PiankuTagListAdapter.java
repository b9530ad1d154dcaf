/*
 * Shows RankDataBean items as a menu of focusable tags, each showing the item's ctxt text.
 * onCreateViewHolder passes straight to createHolder, which wraps a new PiankuTagView in a
 * PiankuTagHolder, and bindItem then sets that holder's text.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.pianku.http.bean.RankDataBean;
import com.cyvenor.tv.pianku.view.PiankuTagView;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;

public class PiankuTagListAdapter extends BaseMenuAdapter<RankDataBean> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PiankuTagListAdapter(Context context) {
        super(context);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // The view is built from AppContext's context, not the adapter's, and both focus flags are
        // set so that every tag can take focus.
        PiankuTagView tagView = new PiankuTagView(AppContext.getContext());
        tagView.setFocusable(true);
        tagView.setFocusableInTouchMode(true);
        return new PiankuTagHolder(tagView);
    }

    class PiankuTagHolder extends BaseTagViewHolder {

        public PiankuTagHolder(PiankuTagView view) {
            super(view);
        }

        @Override
        protected void bindItem(RankDataBean data) {
            // A null item or empty ctxt sets the text to "", so a reused tag view never keeps the
            // previous item's text.
            if (data != null && !StringUtils2.isStringEmpty(data.getCtxt())) {
                tagView.setText(data.getCtxt());
            }else{
                tagView.setText("");
            }
        }
    }
}
