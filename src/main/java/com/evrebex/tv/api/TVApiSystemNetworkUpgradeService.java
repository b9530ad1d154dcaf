/*
 * Forwards the two network-upgrade calls of ITVApiSystemNetworkUpgradeAidl to the
 * ITVApiSystemNetworkUpgrade implementation from MiddleWareApi. It throws RemoteException with
 * TVAPI_NOFOUND_ERROR whenever the per-call lookup returns null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemNetworkUpgradeAidl;
import com.evrebex.tv.api.functions.ITVApiSystemNetworkUpgrade;

public class TVApiSystemNetworkUpgradeService extends ITVApiSystemNetworkUpgradeAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventSystemNetworkUpgradeStartCheckUpgradeAvailable() throws RemoteException {
        ITVApiSystemNetworkUpgrade itvApiSystemNetworkUpgrade = MiddleWareApi.getInstance().getTvApi(ITVApiSystemNetworkUpgrade.class);
        if (itvApiSystemNetworkUpgrade == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemNetworkUpgrade.eventSystemNetworkUpgradeStartCheckUpgradeAvailable();
    }

    /**
     * Nothing here requires eventSystemNetworkUpgradeStartCheckUpgradeAvailable to have been
     * called, or to have returned true, first. The call goes straight to the implementation, which
     * decides whether an upgrade can run.
     */
    @Override
    public boolean eventSystemNetworkUpgradeDoUpgrade() throws RemoteException {
        ITVApiSystemNetworkUpgrade itvApiSystemNetworkUpgrade = MiddleWareApi.getInstance().getTvApi(ITVApiSystemNetworkUpgrade.class);
        if (itvApiSystemNetworkUpgrade == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemNetworkUpgrade.eventSystemNetworkUpgradeDoUpgrade();
    }
}
