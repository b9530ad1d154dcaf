/*
 * Exposes the ITVApiAtvAfc calls over Binder by forwarding each one to the implementation
 * registered in MiddleWareApi and returning its result unchanged. The interface is looked up again
 * on every call, so registration may happen after this stub is created. While nothing is
 * registered, each call throws RemoteException carrying the code 500.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiAtvAfcAidl;
import com.evrebex.tv.api.functions.ITVApiAtvAfc;

public class TVApiAtvAfcService extends ITVApiAtvAfcAidl.Stub {
    /**
     * Message of the RemoteException thrown when the interface has no registered implementation.
     */
    public final static String TVAPI_NOFOUND_ERROR                               = "500";

    @Override
    public boolean eventTVScanATVSetAutoFrequencyTuningEnable(boolean bEnable) throws RemoteException {
        // The object returned is the registry proxy, so the call passes through MiddleWareApi's
        // notify handling before it reaches the implementation.
        ITVApiAtvAfc FuncAtvAfc = MiddleWareApi.getInstance().getTvApi(ITVApiAtvAfc.class);
        if (null == FuncAtvAfc) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncAtvAfc.eventTVScanATVSetAutoFrequencyTuningEnable(bEnable);
    }

    @Override
    public boolean eventTVScanATVIsAutoFrequencyTuningEnabled() throws RemoteException {
        ITVApiAtvAfc FuncAtvAfc = MiddleWareApi.getInstance().getTvApi(ITVApiAtvAfc.class);
        if (null == FuncAtvAfc) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncAtvAfc.eventTVScanATVIsAutoFrequencyTuningEnabled();
    }

    @Override
    public boolean eventAtvAfcReset(EnumResetLevel resetLevel) throws RemoteException {
        ITVApiAtvAfc FuncAtvAfc = MiddleWareApi.getInstance().getTvApi(ITVApiAtvAfc.class);
        if (null == FuncAtvAfc) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncAtvAfc.eventAtvAfcReset(resetLevel);
    }
}
