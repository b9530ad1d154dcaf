/*
 * Exposes debug switches and power actions over Binder. Each stub method fetches the
 * ITVApiSystemDebug implementation from the MiddleWareApi singleton when it is called and
 * delegates to the matching method. Setters and their "is enabled" readers form pairs, but the
 * state lives in the implementation, not here. If the lookup gives null, the method throws
 * RemoteException("500") and no action is taken.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl;
import com.evrebex.tv.api.functions.ITVApiSystemDebug;

public class TVApiSystemDebugService extends ITVApiSystemDebugAidl.Stub{

    /**
     * Carries the same text as the RemoteException message each method here throws when no
     * ITVApiSystemDebug implementation is returned.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The flag is forwarded as given; eventSystemDebugUartIsEnabled reads the resulting state back
     * from the implementation.
     */
    @Override
    public boolean eventSystemDebugUartSetEnable(boolean bEnable) throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemDebugUartSetEnable(bEnable);
    }

    @Override
    public boolean eventSystemDebugUartIsEnabled() throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemDebugUartIsEnabled();
    }

    @Override
    public boolean eventSystemDebugTimeTestSetEnable(boolean bEnable) throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemDebugTimeTestSetEnable(bEnable);
    }

    @Override
    public boolean eventSystemDebugTimeTestIsEnabled() throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemDebugTimeTestIsEnabled();
    }

    /**
     * Reboot and standby take no arguments; the boolean result comes from the implementation
     * unchanged, and this class adds no confirmation step.
     */
    @Override
    public boolean eventSystemReboot() throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemReboot();
    }

    @Override
    public boolean eventSystemStandby() throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemStandby();
    }

    /**
     * Takes no flag, unlike the other setters, and returns the implementation's boolean as is.
     */
    @Override
    public boolean eventSystemDebugPermissionEnable() throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemDebugPermissionEnable();
    }

    /**
     * Paired with eventSystemDebugStrIsEnabled, which reads the state this call sets through the
     * same implementation.
     */
    @Override
    public boolean eventSystemDebugSetStrEnable(boolean bEnable) throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemDebugSetStrEnable(bEnable);
    }

    @Override
    public boolean eventSystemDebugStrIsEnabled() throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemDebugStrIsEnabled();
    }

    /**
     * The reset level goes down unchanged; this class does not interpret it.
     */
    @Override
    public boolean eventSystemDebugReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemDebug tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDebug.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemDebugReset(enumResetLevel);
    }
}
