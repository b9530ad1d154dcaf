package com.dalnorix.hunan.thirdProvider;

import android.net.Uri;

import com.dalnorix.hunan.App;

/**
 * What the app tells other apps of its media: that the play history can be read again.
 */
public class ThirdMediaProvider {
    public static final Uri PLAY_HISTORY_URI = Uri.parse("content://com.dalnorix.hunan.thirdProvider/play_history");

    public static void notifyFetchPlayHistory() {
        App.getAppContext().getContentResolver().notifyChange(PLAY_HISTORY_URI, null);
    }
}
