/*
 * Exposes the ITVApiAtvNicamMts calls over Binder: listing the options, reading and setting the
 * value, and resetting. Each call is forwarded to the implementation registered in MiddleWareApi,
 * and its result is returned unchanged. The interface is looked up per call, so a registration
 * made after this stub exists is still found. While none is registered, each call throws
 * RemoteException carrying the code 500.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumNicamMts;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiAtvNicamMtsAidl;
import com.evrebex.tv.api.functions.ITVApiAtvNicamMts;

import java.util.List;

public class TVApiAtvNicamMtsService extends ITVApiAtvNicamMtsAidl.Stub {
    /**
     * Message of the RemoteException thrown when no implementation is registered.
     */
    public final static String TVAPI_NOFOUND_ERROR                               = "500";

    @Override
    public List<EnumNicamMts> eventAtvNicamMtsGetOptionsList() throws RemoteException {
        // Returns the registry proxy, so @NotifyAction handling in MiddleWareApi applies to every
        // forwarded call.
        ITVApiAtvNicamMts FuncAtvNicamMts = MiddleWareApi.getInstance().getTvApi(ITVApiAtvNicamMts.class);
        if (null == FuncAtvNicamMts) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncAtvNicamMts.eventAtvNicamMtsGetOptionsList();
    }

    @Override
    public EnumNicamMts eventAtvNicamMtsGetValue() throws RemoteException {
        ITVApiAtvNicamMts FuncAtvNicamMts = MiddleWareApi.getInstance().getTvApi(ITVApiAtvNicamMts.class);
        if (null == FuncAtvNicamMts) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncAtvNicamMts.eventAtvNicamMtsGetValue();
    }

    @Override
    public boolean eventAtvNicamMtsSetValue(EnumNicamMts eNicamMts) throws RemoteException {
        ITVApiAtvNicamMts FuncAtvNicamMts = MiddleWareApi.getInstance().getTvApi(ITVApiAtvNicamMts.class);
        if (null == FuncAtvNicamMts) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        // The enum value is passed on as received, null included.
        return FuncAtvNicamMts.eventAtvNicamMtsSetValue(eNicamMts);
    }

    @Override
    public boolean eventAtvNicamMtsReset(EnumResetLevel resetLevel) throws RemoteException {
        ITVApiAtvNicamMts FuncAtvNicamMts = MiddleWareApi.getInstance().getTvApi(ITVApiAtvNicamMts.class);
        if (null == FuncAtvNicamMts) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncAtvNicamMts.eventAtvNicamMtsReset(resetLevel);
    }
}
