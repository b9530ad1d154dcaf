package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITvApiManager;

/**
 * Called with the TV platform service's manager once the client is connected to it.
 */
public interface TvServiceConnectListener {
    void OnConnected(ITvApiManager tvApi);
}
