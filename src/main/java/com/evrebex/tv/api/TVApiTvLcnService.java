/*
 * Lets Binder clients turn logical channel numbering on or off, read its current setting and reset
 * it. Each call is forwarded to the ITVApiTvLcn implementation fetched from MiddleWareApi, or ends
 * in a RemoteException with TVAPI_NOFOUND_ERROR when none is found.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvLcnAidl;
import com.evrebex.tv.api.functions.ITVApiTvLcn;

public class TVApiTvLcnService extends ITVApiTvLcnAidl.Stub {
    /**
     * Error message used for every RemoteException in this class.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventSetLcnEnable(boolean bEnable) throws RemoteException {
        ITVApiTvLcn iTVApiTvLcn = MiddleWareApi.getInstance().getTvApi(ITVApiTvLcn.class);
        if (iTVApiTvLcn != null) {
            return iTVApiTvLcn.eventSetLcnEnable(bEnable);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventIsLcnEnabled() throws RemoteException {
        ITVApiTvLcn iTVApiTvLcn = MiddleWareApi.getInstance().getTvApi(ITVApiTvLcn.class);
        if (iTVApiTvLcn != null) {
            return iTVApiTvLcn.eventIsLcnEnabled();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvLcnReset(EnumResetLevel eResetLevel) throws RemoteException {
        ITVApiTvLcn iTVApiTvLcn = MiddleWareApi.getInstance().getTvApi(ITVApiTvLcn.class);
        if (iTVApiTvLcn != null) {
            return iTVApiTvLcn.eventTvLcnReset(eResetLevel);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }
}
