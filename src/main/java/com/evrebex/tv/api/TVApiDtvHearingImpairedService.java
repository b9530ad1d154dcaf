/*
 * Relays the hearing-impaired feature calls from Binder clients to the ITVApiDtvHearingImpaired
 * implementation, which is obtained from MiddleWareApi on every call. A null lookup turns into a
 * RemoteException with TVAPI_NOFOUND_ERROR. Any other result is returned exactly as the
 * implementation gives it, and no state is kept in this class.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiDtvHearingImpairedAidl;
import com.evrebex.tv.api.functions.ITVApiDtvHearingImpaired;

public class TVApiDtvHearingImpairedService extends ITVApiDtvHearingImpairedAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventDtvHearingImpairedExist() throws RemoteException {
        ITVApiDtvHearingImpaired tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvHearingImpaired.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvHearingImpairedExist();
    }

    /**
     * The enable request is forwarded whether or not eventDtvHearingImpairedExist reports the
     * feature; this class does not check one before the other.
     */
    @Override
    public boolean eventDtvHearingImpairedSetEnable(boolean value) throws RemoteException {
        ITVApiDtvHearingImpaired tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvHearingImpaired.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvHearingImpairedSetEnable(value);
    }

    @Override
    public boolean eventDtvHearingImpairedIsEnabled() throws RemoteException {
        ITVApiDtvHearingImpaired tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvHearingImpaired.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvHearingImpairedIsEnabled();
    }

    @Override
    public boolean eventDtvHearingImpairedReset(EnumResetLevel value) throws RemoteException {
        ITVApiDtvHearingImpaired tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvHearingImpaired.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvHearingImpairedReset(value);
    }
}
