/*
 * Exposes the keypad's pressed-key query, keypad lock and reset over AIDL by delegating each
 * method to the ITVApiSystemKeyPad implementation that MiddleWareApi returns at call time. When
 * that lookup yields null, the method throws a RemoteException whose message is
 * TVAPI_NOFOUND_ERROR. Otherwise it returns the delegate's value untouched, so the class keeps no
 * state of its own.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumKeyPad;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemKeyPadAidl;
import com.evrebex.tv.api.functions.ITVApiSystemKeyPad;

public class TVApiSystemKeyPadService extends ITVApiSystemKeyPadAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public EnumKeyPad eventSystemKeyPadGetPressingKey() throws RemoteException {
        ITVApiSystemKeyPad itvApiSystemKeyPad = MiddleWareApi.getInstance().getTvApi(ITVApiSystemKeyPad.class);
        if(itvApiSystemKeyPad == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemKeyPad.eventSystemKeyPadGetPressingKey();
        }
    }

    /**
     * The lock state written here is not kept in this object. eventKeyPadIsLocked reads it back
     * from the delegate looked up on that later call.
     */
    @Override
    public boolean eventKeyPadLockSetLock(boolean lock) throws RemoteException {
        ITVApiSystemKeyPad itvApiSystemKeyPad = MiddleWareApi.getInstance().getTvApi(ITVApiSystemKeyPad.class);
        if(itvApiSystemKeyPad == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemKeyPad.eventKeyPadLockSetLock(lock);
        }
    }

    @Override
    public boolean eventKeyPadIsLocked() throws RemoteException {
        ITVApiSystemKeyPad itvApiSystemKeyPad = MiddleWareApi.getInstance().getTvApi(ITVApiSystemKeyPad.class);
        if(itvApiSystemKeyPad == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemKeyPad.eventKeyPadIsLocked();
        }
    }

    /**
     * The reset level goes to the delegate unchecked, and its boolean verdict is returned as is.
     */
    @Override
    public boolean eventKeyPadReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemKeyPad itvApiSystemKeyPad = MiddleWareApi.getInstance().getTvApi(ITVApiSystemKeyPad.class);
        if(itvApiSystemKeyPad == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemKeyPad.eventKeyPadReset(enumResetLevel);
        }
    }
}
