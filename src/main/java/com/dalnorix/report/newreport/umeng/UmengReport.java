package com.dalnorix.report.newreport.umeng;

import android.content.Context;

import com.dalnorix.core.utils.Logger;

/**
 * The app's click-event counts for the Umeng statistics service. That service's SDK is not part of
 * the app, so an event is only logged.
 */
public class UmengReport {
    private static final String TAG = UmengReport.class.getSimpleName();

    public static void umengClickEventCount(Context context, String eventId) {
        Logger.i(TAG, "click event " + eventId);
    }
}
