/*
 * Forwards string key-value set and get calls of ITVApiSystemPropertiesAidl to the
 * ITVApiSystemProperties implementation from MiddleWareApi. It throws RemoteException with
 * TVAPI_NOFOUND_ERROR when none is available.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;
import com.evrebex.tv.api.functions.ITVApiSystemProperties;

public class TVApiSystemPropertiesService extends ITVApiSystemPropertiesAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean set(String k, String v) throws RemoteException {
        ITVApiSystemProperties itvApiSystemProperties = MiddleWareApi.getInstance().getTvApi(ITVApiSystemProperties.class);
        if (itvApiSystemProperties == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemProperties.set(k, v);
    }

    /**
     * def is passed along rather than applied here. Whether and when it is returned instead of a
     * stored value, and how a null k is handled, are up to the implementation.
     */
    @Override
    public String get(String k, String def) throws RemoteException {
        ITVApiSystemProperties itvApiSystemProperties = MiddleWareApi.getInstance().getTvApi(ITVApiSystemProperties.class);
        if (itvApiSystemProperties == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemProperties.get(k, def);
    }
}
