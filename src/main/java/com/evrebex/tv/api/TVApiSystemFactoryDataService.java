/*
 * Exposes reading, writing and resetting of factory data over Binder. Each stub method looks up
 * the ITVApiSystemFactoryData implementation through the MiddleWareApi singleton on every call. If
 * the lookup yields null, the method throws RemoteException("500"). Otherwise it forwards the data
 * type, value or reset level and returns the result unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumFactoryDataType;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemFactoryDataAidl;
import com.evrebex.tv.api.functions.ITVApiSystemFactoryData;

public class TVApiSystemFactoryDataService extends ITVApiSystemFactoryDataAidl.Stub {

    /**
     * Same text as the RemoteException message each method throws when the lookup returns null.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public String eventSystemGetFactoryData(EnumFactoryDataType enumFactoryDataType) throws RemoteException {
        ITVApiSystemFactoryData tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemFactoryData.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemGetFactoryData(enumFactoryDataType);
    }

    /**
     * The type and string are forwarded untouched; any format rules for a given type are enforced
     * by the implementation.
     */
    @Override
    public boolean eventSystemSetFactoryData(EnumFactoryDataType enumFactoryDataType, String data) throws RemoteException {
        ITVApiSystemFactoryData tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemFactoryData.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemSetFactoryData(enumFactoryDataType, data);
    }

    @Override
    public boolean eventSystemResetFactoryData(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemFactoryData tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemFactoryData.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemResetFactoryData(enumResetLevel);
    }
}
