package com.dalnorix.core.report.domain;

import android.content.Context;
import android.os.Build;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.service.SystemTimeManager;

/**
 * The common part of the reports sent to the management server as JSON: the box (mac, model,
 * app version), the user, the box's state and the time the report was made.
 */
public class BaseReport extends BaseParams {
    protected String mac;
    protected String model = Build.MODEL;
    protected String apk_version;
    protected String user_id;
    protected int state;
    protected long report_time;

    public BaseReport(Context context) {
        mac = DeviceInfo.getMac();
        apk_version = DeviceInfo.getMGTVVersion();
        updateData();
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void updateData() {
        user_id = GlobalLogic.getInstance().getUserId();
        report_time = SystemTimeManager.getCurrentServerTime();
    }

    @Override
    public String toString() {
        return "BaseReport [mac=" + mac + ", model=" + model + ", apk_version=" + apk_version + ", user_id="
                + user_id + ", state=" + state + "] ";
    }
}
