package com.dalnorix;

import com.dalnorix.core.utils.DateTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.xulapp.utils.XulTime;

/**
 * Keeps the app's clock (XulTime) for the message open times and reports. The clock here is the
 * device's own, so a sync only logs the time in use.
 */
public class SyncTimeHelper {
    private static final SyncTimeHelper instance = new SyncTimeHelper();

    public static SyncTimeHelper getInstance() {
        return instance;
    }

    public void syncSysTimeMsg() {
        Logger.i("SyncTimeHelper", "time " + DateTools.timeToStr(XulTime.currentTimeMillis()));
    }
}
