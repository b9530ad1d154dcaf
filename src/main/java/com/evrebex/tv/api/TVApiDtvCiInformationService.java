/*
 * Bridges the CI information-menu calls from Binder clients to the ITVApiDtvCiInformation
 * implementation held by MiddleWareApi. Every method fetches that implementation afresh and throws
 * RemoteException with TVAPI_NOFOUND_ERROR if it is null. Otherwise it returns the
 * implementation's answer unchanged. The methods read the insertion state, fetch the current page,
 * and send close, back, select and number-input actions. This class keeps no page state and
 * enforces no order between these calls.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityCiInformationPage;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiDtvCiInformationAidl;
import com.evrebex.tv.api.functions.ITVApiDtvCiInformation;

public class TVApiDtvCiInformationService extends ITVApiDtvCiInformationAidl.Stub {

    /**
     * Error message for the missing-implementation case; its only use is as the argument to the
     * RemoteException constructor.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventDtvCiIsInserted() throws RemoteException {
        ITVApiDtvCiInformation tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvCiInformation.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvCiIsInserted();
    }

    /**
     * The page object comes straight from the implementation, so a null from it is returned to the
     * caller as is.
     */
    @Override
    public EntityCiInformationPage eventDtvCiInformationGetCurrentPage() throws RemoteException {
        ITVApiDtvCiInformation tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvCiInformation.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvCiInformationGetCurrentPage();
    }

    @Override
    public boolean eventDtvCiInformationClose() throws RemoteException {
        ITVApiDtvCiInformation tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvCiInformation.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvCiInformationClose();
    }

    @Override
    public boolean eventDtvCiInformationBackMenu() throws RemoteException {
        ITVApiDtvCiInformation tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvCiInformation.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvCiInformationBackMenu();
    }

    /**
     * value here, and InputNumber in the next method, are forwarded without any range check in
     * this class.
     */
    @Override
    public boolean eventDtvCiInformationSetSelect(int value) throws RemoteException {
        ITVApiDtvCiInformation tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvCiInformation.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvCiInformationSetSelect(value);
    }

    @Override
    public boolean eventDtvCiInformationSetInputNumber(int InputNumber) throws RemoteException {
        ITVApiDtvCiInformation tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvCiInformation.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvCiInformationSetInputNumber(InputNumber);
    }

    @Override
    public boolean eventDtvCiInformationReset(EnumResetLevel value) throws RemoteException {
        ITVApiDtvCiInformation tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvCiInformation.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvCiInformationReset(value);
    }
}
