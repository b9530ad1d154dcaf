/*
 * Forwards the enable, query and upgrade calls of ITVApiSystemOadUpgradeAidl to the
 * ITVApiSystemOadUpgrade implementation from MiddleWareApi. The implementation is fetched afresh
 * per call, and its absence is reported as a RemoteException with TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemOadUpgradeAidl;
import com.evrebex.tv.api.functions.ITVApiSystemOadUpgrade;

public class TVApiSystemOadUpgradeService extends ITVApiSystemOadUpgradeAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The enable flag is not cached here, so eventSystemOadUpgradeIsEnable always asks the
     * implementation rather than echoing the last value sent.
     */
    @Override
    public boolean eventSystemOadUpgradeSetEnable(boolean bEnable) throws RemoteException {
        ITVApiSystemOadUpgrade itvApiSystemOadUpgrade = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOadUpgrade.class);
        if (itvApiSystemOadUpgrade == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOadUpgrade.eventSystemOadUpgradeSetEnable(bEnable);
    }

    @Override
    public boolean eventSystemOadUpgradeIsEnable() throws RemoteException {
        ITVApiSystemOadUpgrade itvApiSystemOadUpgrade = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOadUpgrade.class);
        if (itvApiSystemOadUpgrade == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOadUpgrade.eventSystemOadUpgradeIsEnable();
    }

    /**
     * eventSystemOadUpgradeIsEnable is not consulted before this call. Whether an upgrade may run
     * while disabled is decided by the implementation.
     */
    @Override
    public boolean eventSystemOadUpgradeDoUpgrade() throws RemoteException {
        ITVApiSystemOadUpgrade itvApiSystemOadUpgrade = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOadUpgrade.class);
        if (itvApiSystemOadUpgrade == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOadUpgrade.eventSystemOadUpgradeDoUpgrade();
    }
}
