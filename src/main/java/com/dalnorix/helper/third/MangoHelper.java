package com.dalnorix.helper.third;

import com.dalnorix.core.utils.Logger;

/**
 * The media company's big-data statistics SDK. That SDK is not part of the app, so starting its
 * collection only logs.
 */
public class MangoHelper {
    public static void initMgBigDataCollect() {
        Logger.i("MangoHelper", "no big-data SDK");
    }
}
