/*
 * Holder for a top-row item made of an icon and a title, plus a hot-note view. Focus selects the
 * icon and title and scales the item, hover only marks them as hovered, and gray changes reuse the
 * base rounded focus background.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.channel.R;

class IconItemHolder extends BaseTopStatusHolder {

    ImageView iconView;
    TextView titleView;

    /**
     * Looked up from the layout, but this holder's focus and hover handling never touches it.
     */
    View hotNoteView;

    public IconItemHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.channel_top_item_icon_iv);
        titleView = itemView.findViewById(R.id.channel_top_item_title_tv);
        hotNoteView = itemView.findViewById(R.id.channel_top_item_hot_note_view);
    }

    @Override
    public void focusIn() {
        iconView.setSelected(true);
        titleView.setSelected(true);
        FocusUtils.animateFocusScale(itemView, true);
    }

    @Override
    public void focusOut() {
        iconView.setSelected(false);
        titleView.setSelected(false);
        FocusUtils.animateFocusScale(itemView, false);
    }

    @Override
    public void hoverIn() {
        iconView.setHovered(true);
        titleView.setHovered(true);
    }

    @Override
    public void hoverOut() {
        iconView.setHovered(false);
        titleView.setHovered(false);
    }

    /**
     * Only the base background is rebuilt; the icon and title get no gray color filter here.
     */
    @Override
    public void onGrayChanged(boolean isGray){
        super.onGrayChanged(isGray);
    }
}
