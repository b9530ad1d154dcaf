/*
 * Specialises the menu adapter for Tag items: each row is a newly built, focusable PiankuTagView
 * whose text is the tag name, or empty when that name is empty.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.pianku.http.bean.Tag;
import com.cyvenor.tv.pianku.view.PiankuTagView;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;

public class TagMenuAdapter extends BaseMenuAdapter<Tag> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TagMenuAdapter(Context context) {
        super(context);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        PiankuTagView tagView = new PiankuTagView(AppContext.getContext());
        // Focusable in touch mode as well, so a touch can focus the tag and reach the base
        // holder's focus listener.
        tagView.setFocusable(true);
        tagView.setFocusableInTouchMode(true);
        return new TagViewHolder(tagView);
    }

    class TagViewHolder extends BaseTagViewHolder {
        public TagViewHolder(PiankuTagView tagView) {
            super(tagView);
        }

        @Override
        protected void bindItem(final Tag item) {
            if (!StringUtils2.isEmpty(item.getTagName())) {
                tagView.setText(item.getTagName());
            } else {
                // Empty text is set explicitly so a recycled view does not keep the previous tag's
                // name.
                tagView.setText("");
            }
        }
    }
}
