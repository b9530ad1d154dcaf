/*
 * Answers the Wifi auto-test AIDL call by fetching the ITVApiWifi implementation from
 * MiddleWareApi and forwarding the call to it.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiWifiAidl;
import com.evrebex.tv.api.functions.ITVApiWifi;

/**
 * Wifi的API服务实现
 */
public class TVApiWifiService extends ITVApiWifiAidl.Stub {
    /**
     * Message of the RemoteException thrown when getTvApi returns null for ITVApiWifi.
     */
    public final static String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventCheckWifiAutoTest() throws RemoteException {
        ITVApiWifi object = MiddleWareApi.getInstance().getTvApi(ITVApiWifi.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventCheckWifiAutoTest();
        }
    }

}
