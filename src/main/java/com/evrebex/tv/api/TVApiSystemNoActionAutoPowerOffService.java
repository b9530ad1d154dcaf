/*
 * Forwards get, set and reset of the no-action auto power-off timer from
 * ITVApiSystemNoActionAutoPowerOffAidl to the matching implementation from MiddleWareApi, looked
 * up on every call. A null lookup becomes a RemoteException carrying TVAPI_NOFOUND_ERROR;
 * otherwise values pass both ways unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemNoActionAutoPowerOffAidl;
import com.evrebex.tv.api.functions.ITVApiSystemNoActionAutoPowerOff;

public class TVApiSystemNoActionAutoPowerOffService extends ITVApiSystemNoActionAutoPowerOffAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * timerOfSeconds is not range checked, so 0, a negative number or a value such as 86400
     * reaches the implementation as given. Any meaning for 0, or any upper limit, lives there.
     */
    @Override
    public boolean eventSystemNoActionAutoPowerOffSetSettings(int timerOfSeconds) throws RemoteException {
        ITVApiSystemNoActionAutoPowerOff itvApiSystemNoActionAutoPowerOff = MiddleWareApi.getInstance().getTvApi(ITVApiSystemNoActionAutoPowerOff.class);
        if (itvApiSystemNoActionAutoPowerOff == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemNoActionAutoPowerOff.eventSystemNoActionAutoPowerOffSetSettings(timerOfSeconds);
    }

    /**
     * Returns the seconds exactly as the implementation reports them, with no unit conversion
     * here.
     */
    @Override
    public int eventSystemNoActionAutoPowerOffGetSettings() throws RemoteException {
        ITVApiSystemNoActionAutoPowerOff itvApiSystemNoActionAutoPowerOff = MiddleWareApi.getInstance().getTvApi(ITVApiSystemNoActionAutoPowerOff.class);
        if (itvApiSystemNoActionAutoPowerOff == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemNoActionAutoPowerOff.eventSystemNoActionAutoPowerOffGetSettings();
    }

    /**
     * This class keeps no copy of the timer, so after a reset a later get reflects whatever value
     * the implementation restored.
     */
    @Override
    public boolean eventSystemNoActionAutoPowerOffReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemNoActionAutoPowerOff itvApiSystemNoActionAutoPowerOff = MiddleWareApi.getInstance().getTvApi(ITVApiSystemNoActionAutoPowerOff.class);
        if (itvApiSystemNoActionAutoPowerOff == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemNoActionAutoPowerOff.eventSystemNoActionAutoPowerOffReset(enumResetLevel);
    }
}
