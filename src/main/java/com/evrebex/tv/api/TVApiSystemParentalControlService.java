/*
 * Forwards the parental-control level get, set and reset calls of ITVApiSystemParentalControlAidl
 * to the ITVApiSystemParentalControl implementation from MiddleWareApi, fetched on every call. A
 * missing implementation produces a RemoteException carrying TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemParentalControlAidl;
import com.evrebex.tv.api.functions.ITVApiSystemParentalControl;

public class TVApiSystemParentalControlService extends ITVApiSystemParentalControlAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * watershed is passed on as a plain int with no range check. Any value, such as 0 or 99,
     * reaches the implementation, which alone decides whether it is accepted.
     */
    @Override
    public boolean eventSystemParentalControlSetLevel(int watershed) throws RemoteException {
        ITVApiSystemParentalControl itvApiSystemParentalControl = MiddleWareApi.getInstance().getTvApi(ITVApiSystemParentalControl.class);
        if (itvApiSystemParentalControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemParentalControl.eventSystemParentalControlSetLevel(watershed);
    }

    /**
     * Returns the implementation's level without mapping it, so the value is on whatever scale the
     * setter accepted.
     */
    @Override
    public int eventSystemParentalControlGetLevel() throws RemoteException {
        ITVApiSystemParentalControl itvApiSystemParentalControl = MiddleWareApi.getInstance().getTvApi(ITVApiSystemParentalControl.class);
        if (itvApiSystemParentalControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemParentalControl.eventSystemParentalControlGetLevel();
    }

    /**
     * The reset level goes to the implementation unchanged, and its boolean is returned as is.
     */
    @Override
    public boolean eventSystemParentalControlReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemParentalControl itvApiSystemParentalControl = MiddleWareApi.getInstance().getTvApi(ITVApiSystemParentalControl.class);
        if (itvApiSystemParentalControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemParentalControl.eventSystemParentalControlReset(enumResetLevel);
    }
}
