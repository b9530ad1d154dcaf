package com.cyvenor.tv.lib.network;

/**
 * Asked to set the app up before the first start-up request, unless that is done already.
 */
public interface OnAppInitListener {

    void initAppIfNotInitialized();
}
