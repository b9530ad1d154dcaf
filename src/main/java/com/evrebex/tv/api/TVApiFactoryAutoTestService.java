/*
 * Exposes two factory auto-test queries over Binder. Each fetches the ITVApiFactoryAutoTest
 * implementation from MiddleWareApi, throws RemoteException with TVAPI_NOFOUND_ERROR when it is
 * null, and otherwise returns its answer.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiFactoryAutoTestAidl;
import com.evrebex.tv.api.functions.ITVApiFactoryAutoTest;

public class TVApiFactoryAutoTestService extends ITVApiFactoryAutoTestAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventFactoryAutoTestIsEnabled() throws RemoteException {
        ITVApiFactoryAutoTest tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiFactoryAutoTest.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventFactoryAutoTestIsEnabled();
    }

    /**
     * The device name string is returned exactly as the implementation gives it, null included.
     */
    @Override
    public String eventFactoryAutoTestGetTtyDevName() throws RemoteException {
        ITVApiFactoryAutoTest tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiFactoryAutoTest.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventFactoryAutoTestGetTtyDevName();
    }
}
