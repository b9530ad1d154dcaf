/*
 * Forwards the MAC value get, set and reset calls arriving through ITVApiSystemMacAidl to the
 * ITVApiSystemMac implementation supplied by MiddleWareApi, which is fetched again on every call.
 * A missing implementation turns any call into a RemoteException carrying TVAPI_NOFOUND_ERROR;
 * otherwise results pass back unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemMacAidl;
import com.evrebex.tv.api.functions.ITVApiSystemMac;

public class TVApiSystemMacService extends ITVApiSystemMacAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The array is handed over without a length or null check, so an empty array or one of any
     * length reaches the implementation as sent.
     */
    @Override
    public boolean eventSystemMacSetValue(byte[] mac) throws RemoteException {
        ITVApiSystemMac itvApiSystemMac = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMac.class);
        if (itvApiSystemMac == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMac.eventSystemMacSetValue(mac);
    }

    /**
     * The array the implementation returns goes straight back to the caller.
     */
    @Override
    public byte[] eventSystemMacGetValue() throws RemoteException {
        ITVApiSystemMac itvApiSystemMac = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMac.class);
        if (itvApiSystemMac == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMac.eventSystemMacGetValue();
    }


    @Override
    public boolean eventSystemMacReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemMac itvApiSystemMac = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMac.class);
        if (itvApiSystemMac == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMac.eventSystemMacReset(enumResetLevel);
    }
}
