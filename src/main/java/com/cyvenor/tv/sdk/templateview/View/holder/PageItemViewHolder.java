/*
 * Holds one page item's views, looked up by id once when the holder is created so that each bind
 * reuses them. The adapter reads the number text, the playing flag and the corner tag through the
 * getters.
 */
package com.cyvenor.tv.sdk.templateview.View.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.View.ShapeTextView;

public class PageItemViewHolder extends RecyclerView.ViewHolder {
    private ScaleTextView itemText;
    private ScaleView playingFlag;
    private ScaleLinearLayout itemRoot;
    private ShapeTextView vipTag;

    public PageItemViewHolder(View itemView) {
        super(itemView);
        itemText = (ScaleTextView) itemView.findViewById(R.id.sdk_templeteview_item_text);
        playingFlag = (ScaleView) itemView.findViewById(R.id.sdk_templeteview_playing_flag);
        itemRoot = (ScaleLinearLayout) itemView.findViewById(R.id.sdk_templeteview_item_root);
        // findViewById returns null when the layout has no view with this id, and the adapter
        // allows for that by null-checking getVipTag.
        vipTag = (ShapeTextView) itemView.findViewById(R.id.sdk_templatebiew_vip_tag);
    }


    public ScaleTextView getItemText() {
        return itemText;
    }

    public ScaleView getPlayingFlag() {
        return playingFlag;
    }

    public ShapeTextView getVipTag() {
        return vipTag;
    }
}
