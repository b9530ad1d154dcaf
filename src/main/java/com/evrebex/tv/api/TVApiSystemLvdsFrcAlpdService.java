/*
 * Relays version, lighter working time, ALPD mode and reset requests from the AIDL interface to
 * the ITVApiSystemLvdsFrcAlpd implementation that MiddleWareApi returns on each call. A missing
 * implementation raises a RemoteException with TVAPI_NOFOUND_ERROR. Otherwise the delegate's value
 * comes back unchanged. The mode setter, the mode getter and the option list all reach the same
 * delegate, so any link between the options offered and the modes accepted is enforced there.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAlpdAidl;
import com.evrebex.tv.api.functions.ITVApiSystemLvdsFrcAlpd;

import java.util.List;

public class TVApiSystemLvdsFrcAlpdService extends ITVApiSystemLvdsFrcAlpdAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The version string is returned as the delegate gives it, so a null string is passed on
     * rather than replaced.
     */
    @Override
    public String eventGetVersion() throws RemoteException {
        ITVApiSystemLvdsFrcAlpd itvApiSystemLvdsFrcAlpd = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrcAlpd.class);
        if(itvApiSystemLvdsFrcAlpd == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrcAlpd.eventGetVersion();
        }
    }

    /**
     * The working time comes straight from the delegate, with no unit conversion or bounds check
     * applied here.
     */
    @Override
    public int eventGetLighterWorkingTime() throws RemoteException {
        ITVApiSystemLvdsFrcAlpd itvApiSystemLvdsFrcAlpd = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrcAlpd.class);
        if(itvApiSystemLvdsFrcAlpd == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrcAlpd.eventGetLighterWorkingTime();
        }
    }

    /**
     * From here on the else branch is dropped, because the throw already leaves the method
     * whenever the lookup is null.
     */
    @Override
    public boolean eventSetAlpdMode(EnumModeOptionId enumModeOptionId) throws RemoteException {
        ITVApiSystemLvdsFrcAlpd itvApiSystemLvdsFrcAlpd = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrcAlpd.class);
        if(itvApiSystemLvdsFrcAlpd == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvdsFrcAlpd.eventSetAlpdMode(enumModeOptionId);
    }

    @Override
    public EnumModeOptionId eventGetAlpdMode() throws RemoteException {
        ITVApiSystemLvdsFrcAlpd itvApiSystemLvdsFrcAlpd = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrcAlpd.class);
        if(itvApiSystemLvdsFrcAlpd == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvdsFrcAlpd.eventGetAlpdMode();
    }

    /**
     * The option list is returned uncopied, and a caller can check a mode against it before
     * eventSetAlpdMode, which does no check of its own here.
     */
    @Override
    public List<EnumModeOptionId> eventGetAlpdModeOptions() throws RemoteException {
        ITVApiSystemLvdsFrcAlpd itvApiSystemLvdsFrcAlpd = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrcAlpd.class);
        if(itvApiSystemLvdsFrcAlpd == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvdsFrcAlpd.eventGetAlpdModeOptions();
    }

    @Override
    public boolean eventSystemLvdsFrcAlpdReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemLvdsFrcAlpd itvApiSystemLvdsFrcAlpd = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrcAlpd.class);
        if(itvApiSystemLvdsFrcAlpd == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvdsFrcAlpd.eventSystemLvdsFrcAlpdReset(enumResetLevel);
    }
}
