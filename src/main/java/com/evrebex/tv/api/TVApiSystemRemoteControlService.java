/*
 * Forwards the remote-control lock calls and the reset of ITVApiSystemRemoteControlAidl to the
 * ITVApiSystemRemoteControl implementation supplied by MiddleWareApi. Every call looks it up again
 * and throws RemoteException with TVAPI_NOFOUND_ERROR when the lookup returns null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemRemoteControlAidl;
import com.evrebex.tv.api.functions.ITVApiSystemRemoteControl;

public class TVApiSystemRemoteControlService extends ITVApiSystemRemoteControlAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * bLock is not stored here. eventRemoteControlIsLocked queries the implementation, so it
     * reports the implementation's state even if this call returned false.
     */
    @Override
    public boolean eventRemoteControlLockSetLock(boolean bLock) throws RemoteException {
        ITVApiSystemRemoteControl itvApiSystemRemoteControl = MiddleWareApi.getInstance().getTvApi(ITVApiSystemRemoteControl.class);
        if (itvApiSystemRemoteControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemRemoteControl.eventRemoteControlLockSetLock(bLock);
    }

    @Override
    public boolean eventRemoteControlIsLocked() throws RemoteException {
        ITVApiSystemRemoteControl itvApiSystemRemoteControl = MiddleWareApi.getInstance().getTvApi(ITVApiSystemRemoteControl.class);
        if (itvApiSystemRemoteControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemRemoteControl.eventRemoteControlIsLocked();
    }

    /**
     * The level is forwarded unchanged. The lock state after a reset is whatever the
     * implementation sets, as read back through eventRemoteControlIsLocked.
     */
    @Override
    public boolean eventRemoteControlReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemRemoteControl itvApiSystemRemoteControl = MiddleWareApi.getInstance().getTvApi(ITVApiSystemRemoteControl.class);
        if (itvApiSystemRemoteControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemRemoteControl.eventRemoteControlReset(enumResetLevel);
    }
}
