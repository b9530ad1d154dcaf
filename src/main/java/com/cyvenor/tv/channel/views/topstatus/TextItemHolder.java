/*
 * Holder for an item whose layout shows only a title: focus selects the title and animates the
 * item's scale, and gray changes use the base rounded background.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.channel.R;

public class TextItemHolder extends BaseTopStatusHolder {

    TextView titleView;

    public TextItemHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.channel_top_item_title_tv);
    }

    @Override
    public void focusIn() {
        titleView.setSelected(true);
        FocusUtils.animateFocusScale(itemView, true);
    }

    @Override
    public void focusOut() {
        titleView.setSelected(false);
        FocusUtils.animateFocusScale(itemView, false);
    }
}
