/*
 * Forwards the power-on and power-off schedule calls of ITVApiSystemOnOffTimeAidl, each carrying
 * an EntityCycleTime, plus a reset, to the ITVApiSystemOnOffTime implementation obtained from
 * MiddleWareApi. Each method fetches the implementation again, throws RemoteException with
 * TVAPI_NOFOUND_ERROR if there is none, and otherwise returns its result unchanged. The on and off
 * times are separate calls with no shared state here, so no order between them is enforced.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityCycleTime;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl;
import com.evrebex.tv.api.functions.ITVApiSystemOnOffTime;

public class TVApiSystemOnOffTimeService extends ITVApiSystemOnOffTimeAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * cycleTime is forwarded without a null or consistency check. An off time earlier than the on
     * time, for instance, is not detected here.
     */
    @Override
    public boolean eventSystemOnOffTimeSetOnTime(EntityCycleTime cycleTime) throws RemoteException {
        ITVApiSystemOnOffTime itvApiSystemOnOffTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOnOffTime.class);
        if (itvApiSystemOnOffTime == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOnOffTime.eventSystemOnOffTimeSetOnTime(cycleTime);
    }

    /**
     * Whatever EntityCycleTime the implementation returns is passed back. No default is
     * substituted here when nothing has been set.
     */
    @Override
    public EntityCycleTime eventSystemOnOffTimeGetOnTime() throws RemoteException {
        ITVApiSystemOnOffTime itvApiSystemOnOffTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOnOffTime.class);
        if (itvApiSystemOnOffTime == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOnOffTime.eventSystemOnOffTimeGetOnTime();
    }

    /**
     * Setting the on and off times takes two separate lookups and calls. A caller changing both
     * can end with only the first applied if the second throws or returns false.
     */
    @Override
    public boolean eventSystemOnOffTimeSetOffTime(EntityCycleTime cycleTime) throws RemoteException {
        ITVApiSystemOnOffTime itvApiSystemOnOffTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOnOffTime.class);
        if (itvApiSystemOnOffTime == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOnOffTime.eventSystemOnOffTimeSetOffTime(cycleTime);
    }

    @Override
    public EntityCycleTime eventSystemOnOffTimeGetOffTime() throws RemoteException {
        ITVApiSystemOnOffTime itvApiSystemOnOffTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOnOffTime.class);
        if (itvApiSystemOnOffTime == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOnOffTime.eventSystemOnOffTimeGetOffTime();
    }

    /**
     * A single call with a level. Which of the on and off times it clears is up to the
     * implementation.
     */
    @Override
    public boolean eventSystemOnOffTimeReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemOnOffTime itvApiSystemOnOffTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOnOffTime.class);
        if (itvApiSystemOnOffTime == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOnOffTime.eventSystemOnOffTimeReset(enumResetLevel);
    }
}
