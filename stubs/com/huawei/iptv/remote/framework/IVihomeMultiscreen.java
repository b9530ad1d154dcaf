/*
 * Stand-in for the Huawei ViHome multiscreen SDK's service interface (an AIDL of the device's
 * multiscreen service, not served): the calls the app makes into the service.
 */
package com.huawei.iptv.remote.framework;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVihomeMultiscreen extends IInterface {
    String DESCRIPTOR = "com.huawei.iptv.remote.framework.IVihomeMultiscreen";

    int register(String appName, VihomeMultiscreenListener listener) throws RemoteException;

    int unregister(String appName) throws RemoteException;

    int associateWithSystemMessage(String appName, int message) throws RemoteException;

    int disassociateWithSystemMessage(String appName, int message) throws RemoteException;

    int sendInfoToTerminal(String terminalId, String app, String messageType, String message) throws RemoteException;

    abstract class Stub {
        /** The service's interface when it lives in this process, else null (no remote proxy here). */
        public static IVihomeMultiscreen asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVihomeMultiscreen ? (IVihomeMultiscreen) local : null;
        }
    }
}
