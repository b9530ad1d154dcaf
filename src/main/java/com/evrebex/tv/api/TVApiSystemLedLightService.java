/*
 * Bridges the LED light AIDL interface to the ITVApiSystemLedLight implementation from
 * MiddleWareApi, which is fetched again on every call. Each method throws a RemoteException with
 * TVAPI_NOFOUND_ERROR when no implementation is found, and otherwise returns the delegate's answer
 * unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumLedStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemLedLightAidl;
import com.evrebex.tv.api.functions.ITVApiSystemLedLight;

public class TVApiSystemLedLightService extends ITVApiSystemLedLightAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The status is not stored in this class. eventSystemLedLightGetStatus asks the delegate
     * again, so a set followed by a get reflects whatever the delegate kept.
     */
    @Override
    public boolean eventSystemLedLightSetStatus(EnumLedStatus enumLedLightStatus) throws RemoteException {
        ITVApiSystemLedLight itvApiSystemLedLight = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLedLight.class);
        if(itvApiSystemLedLight == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLedLight.eventSystemLedLightSetStatus(enumLedLightStatus);
        }
    }

    @Override
    public EnumLedStatus eventSystemLedLightGetStatus() throws RemoteException {
        ITVApiSystemLedLight itvApiSystemLedLight = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLedLight.class);
        if(itvApiSystemLedLight == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLedLight.eventSystemLedLightGetStatus();
        }
    }

    @Override
    public boolean eventSystemLedLightReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemLedLight itvApiSystemLedLight = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLedLight.class);
        if(itvApiSystemLedLight == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLedLight.eventSystemLedLightReset(enumResetLevel);
        }
    }
}
