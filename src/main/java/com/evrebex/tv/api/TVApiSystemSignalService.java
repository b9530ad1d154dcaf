/*
 * Serves remote calls for the signal resolution, the signal state, the lost-power-off enable flag
 * and a reset by forwarding each one to the ITVApiSystemSignal implementation obtained from
 * MiddleWareApi. Every method repeats the same lookup on each call and holds no state of its own.
 * A null lookup becomes a RemoteException carrying TVAPI_NOFOUND_ERROR, so callers see a failed
 * call rather than a default value.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.functions.ITVApiSystemSignal;

/**
 * 系统-信号
 * system-signal的API服务实现
 */
public class TVApiSystemSignalService extends ITVApiSystemSignalAidl.Stub {
    /**
     * Used in this class only as the message of the RemoteException thrown when the lookup returns
     * null.
     */
    public final static String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public EntityResolution eventSystemSignalGetResolution() throws RemoteException {
        // The lookup is not cached, so an implementation that is absent now can still be found by
        // a later call.
        ITVApiSystemSignal object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSignal.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSignalGetResolution();
        }
    }

    @Override
    public EnumSignalStatus eventSystemSignalGetSignalState() throws RemoteException {
        ITVApiSystemSignal object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSignal.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSignalGetSignalState();
        }
    }

    @Override
    public boolean eventSystemSignalLostPowerOffSetEnable(boolean bEnable) throws RemoteException {
        // bEnable is forwarded unchanged, and the returned boolean is whatever the implementation
        // reports, not a check made here.
        ITVApiSystemSignal object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSignal.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSignalLostPowerOffSetEnable(bEnable);
        }
    }

    @Override
    public boolean eventSystemSignalLostPowerOffIsEnabled() throws RemoteException {
        ITVApiSystemSignal object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSignal.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSignalLostPowerOffIsEnabled();
        }
    }

    @Override
    public boolean eventSystemSignalReset(EnumResetLevel mode) throws RemoteException {
        // mode is passed through without a null check, so how a null level is handled depends on
        // the implementation.
        ITVApiSystemSignal object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSignal.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSignalReset(mode);
        }
    }

}
