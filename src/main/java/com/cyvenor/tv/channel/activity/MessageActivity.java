/*
 * Shows the message layout in a fragment activity over the default template background. On pause
 * it sets device info with id "G" and a null model. Each duration report also goes to the channel
 * page-view reporter under "G", passing the user-leave flag through.
 */
package com.cyvenor.tv.channel.activity;

import android.os.Bundle;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;

public class MessageActivity extends TVBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.channel_layout_activity_message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder deviceInfoBuilder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        // The builder calls are chained, and only build() feeds setDeviceInfo. No real device
        // model is set here.
        deviceInfoBuilder.withDeviceId("G").withDeviceModel(null);
        setDeviceInfo(deviceInfoBuilder.build());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void reportDuration(long durationTime, boolean isUserLeave) {
        super.reportDuration(durationTime, isUserLeave);
        ChannelReportController.getInstance().reportPV("G", null, durationTime, isUserLeave);
    }
}
