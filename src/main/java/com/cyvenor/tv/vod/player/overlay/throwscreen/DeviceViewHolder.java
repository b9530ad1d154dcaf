/*
 * Holds the device-name TextView for one row of the device list, found once at creation; its focus
 * hooks are empty, so focus changes add no effect from this holder.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.vod.R;

public class DeviceViewHolder extends BaseViewHolder {

    TextView deviceNameTv;

    public DeviceViewHolder(View itemView) {
        super(itemView);
        deviceNameTv = (TextView) itemView.findViewById(R.id.throw_screen_device_name_tv);
    }

    @Override
    public void focusIn() {
    }

    @Override
    public void focusOut() {
    }
}
