/*
 * Sends a jump to the download screen by copying the "url" and "title" values from the data
 * manager into intent extras and targeting DownloadActivity.
 */
package com.dalnorix.jump.bussines;

import android.content.Intent;

import com.dalnorix.core.upgrade.DownloadActivity;
import com.dalnorix.core.utils.Logger;

public class AppDownloadBussines extends CommonBussines {
    private static String TAG = AppDownloadBussines.class.getSimpleName();

    @Override
    protected void startFromActivity() {
        Logger.d(TAG, "startFromActivity");
        // Keeps the download screen out of the recent-apps list when it is started from an
        // activity.
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    }

    @Override
    protected void commonStart() {
        String url = _data.manager.getStringValue("url");
        String title = _data.manager.getStringValue("title");
        Logger.d(TAG, "commonStart:" + url);
        putExtra("url", url);
        putExtra("title", title);
        setClassForActivity(DownloadActivity.class);
    }

    @Override
    protected void startFromReciever() {
    }
}
