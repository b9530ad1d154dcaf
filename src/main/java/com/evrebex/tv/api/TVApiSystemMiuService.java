/*
 * Forwards the Miu group count, the per-group SSC span and step calls, and the reset of
 * ITVApiSystemMiuAidl to the ITVApiSystemMiu implementation that MiddleWareApi returns for its
 * interface class. Each call repeats the lookup and throws RemoteException with
 * TVAPI_NOFOUND_ERROR when none is found; otherwise it returns the implementation's result
 * untouched. The group count and the group-indexed calls are independent here, and nothing ties a
 * groupNumber to the count.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemMiuAidl;
import com.evrebex.tv.api.functions.ITVApiSystemMiu;

public class TVApiSystemMiuService extends ITVApiSystemMiuAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public int eventSystemMiuGetGroupCount() throws RemoteException {
        ITVApiSystemMiu itvApiSystemMiu = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMiu.class);
        if (itvApiSystemMiu == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMiu.eventSystemMiuGetGroupCount();
    }

    /**
     * groupNumber and kHz are passed through unchecked. With a count of 2, for example, a
     * groupNumber of 5 or -1 still reaches the implementation, which alone decides whether that is
     * an error and what boolean to return.
     */
    @Override
    public boolean eventSystemMiuSSCSetSpan(int groupNumber, int kHz) throws RemoteException {
        ITVApiSystemMiu itvApiSystemMiu = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMiu.class);
        if (itvApiSystemMiu == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMiu.eventSystemMiuSSCSetSpan(groupNumber, kHz);
    }

    /**
     * Returns whatever int the implementation reports for the group. No sentinel value is
     * introduced here for an unknown group.
     */
    @Override
    public int eventSystemMiuSSCGetSpan(int groupNumber) throws RemoteException {
        ITVApiSystemMiu itvApiSystemMiu = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMiu.class);
        if (itvApiSystemMiu == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMiu.eventSystemMiuSSCGetSpan(groupNumber);
    }

    /**
     * ppm is forwarded like kHz in the span setter, with the same unchecked groupNumber.
     */
    @Override
    public boolean eventSystemMiuSSCSetStep(int groupNumber,int ppm) throws RemoteException {
        ITVApiSystemMiu itvApiSystemMiu = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMiu.class);
        if (itvApiSystemMiu == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMiu.eventSystemMiuSSCSetStep(groupNumber, ppm);
    }

    @Override
    public int eventSystemMiuSSCGetStep(int groupNumber) throws RemoteException {
        ITVApiSystemMiu itvApiSystemMiu = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMiu.class);
        if (itvApiSystemMiu == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMiu.eventSystemMiuSSCGetStep(groupNumber);
    }

    /**
     * Reset takes only a level and no group, so any per-group behaviour belongs to the
     * implementation.
     */
    @Override
    public boolean eventSystemMiuReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemMiu itvApiSystemMiu = MiddleWareApi.getInstance().getTvApi(ITVApiSystemMiu.class);
        if (itvApiSystemMiu == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemMiu.eventSystemMiuReset(enumResetLevel);
    }
}
