/*
 * Holder whose whole item view is a TextView; it does nothing on focus in or out and keeps the
 * base gray handling.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.widget.TextView;

class TextOnlyHolder extends BaseTopStatusHolder {

    TextView titleView;

    public TextOnlyHolder(TextView itemView) {
        super(itemView);
        this.titleView = itemView;
    }

    @Override
    public void focusIn() {

    }

    @Override
    public void focusOut() {

    }
}
