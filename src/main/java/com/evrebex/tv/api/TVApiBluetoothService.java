/*
 * Forwards the single Binder call to the ITVApiBluetooth implementation registered in
 * MiddleWareApi, looked up per call, and throws RemoteException with code 500 when none is
 * registered.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiBluetoothAidl;
import com.evrebex.tv.api.functions.ITVApiBluetooth;

public class TVApiBluetoothService extends ITVApiBluetoothAidl.Stub {
    public final static String TVAPI_NOFOUND_ERROR                               = "500";

    @Override
    public boolean eventCheckBluetoothAT() throws RemoteException {
        ITVApiBluetooth FuncBluetooth = MiddleWareApi.getInstance().getTvApi(ITVApiBluetooth.class);
        if (null == FuncBluetooth) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncBluetooth.eventCheckBluetoothAT();
    }
}
