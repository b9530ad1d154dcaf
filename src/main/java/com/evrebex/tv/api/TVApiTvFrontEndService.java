/*
 * Serves tuner front-end queries to Binder clients by delegating to the ITVApiTvFrontEnd
 * implementation from MiddleWareApi. The queries are BER, SNR, signal strength, uncorrected block
 * count, and reset. Each method looks the implementation up at call time and returns its value
 * unchanged. If the lookup is null, the method throws a RemoteException with TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvFrontEndAidl;
import com.evrebex.tv.api.functions.ITVApiTvFrontEnd;

public class TVApiTvFrontEndService extends ITVApiTvFrontEndAidl.Stub {
    /**
     * Sole text of the RemoteException raised by every method here when the front-end
     * implementation is missing.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public int eventTvFrontEndGetBER() throws RemoteException {
        ITVApiTvFrontEnd iTVFrontEnd = MiddleWareApi.getInstance().getTvApi(ITVApiTvFrontEnd.class);
        if (iTVFrontEnd != null) {
            return iTVFrontEnd.eventTvFrontEndGetBER();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public int eventTvFrontEndGetSNR() throws RemoteException {
        ITVApiTvFrontEnd iTVFrontEnd = MiddleWareApi.getInstance().getTvApi(ITVApiTvFrontEnd.class);
        if (iTVFrontEnd != null) {
            return iTVFrontEnd.eventTvFrontEndGetSNR();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public int eventTvFrontEndGetSignalStrength() throws RemoteException {
        ITVApiTvFrontEnd iTVFrontEnd = MiddleWareApi.getInstance().getTvApi(ITVApiTvFrontEnd.class);
        if (iTVFrontEnd != null) {
            return iTVFrontEnd.eventTvFrontEndGetSignalStrength();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public int eventTvFrontEndGetUncorrectedBlocks() throws RemoteException {
        ITVApiTvFrontEnd iTVFrontEnd = MiddleWareApi.getInstance().getTvApi(ITVApiTvFrontEnd.class);
        if (iTVFrontEnd != null) {
            return iTVFrontEnd.eventTvFrontEndGetUncorrectedBlocks();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvFrontEndReset(EnumResetLevel eResetLevel) throws RemoteException {
        ITVApiTvFrontEnd iTVFrontEnd = MiddleWareApi.getInstance().getTvApi(ITVApiTvFrontEnd.class);
        if (iTVFrontEnd != null) {
            return iTVFrontEnd.eventTvFrontEndReset(eResetLevel);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }
}
