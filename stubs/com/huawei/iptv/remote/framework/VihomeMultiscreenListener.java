/*
 * Stand-in for the Huawei ViHome multiscreen SDK's listener interface (an AIDL of the device's
 * multiscreen service, not served): the calls the service makes into the app.
 */
package com.huawei.iptv.remote.framework;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface VihomeMultiscreenListener extends IInterface {
    int sendBinaryInfoToApp(String terminalId, byte[] buffer, int bufferLen) throws RemoteException;

    int getBinaryInfoFromApp(String terminalId, byte[] buffer) throws RemoteException;

    void systemMessageNotify(int msgID, String terminalInfo) throws RemoteException;

    String getInfoFromApp(String appType, String appData) throws RemoteException;

    int sendInfoToApp(String appType, String messageType, String appData) throws RemoteException;

    abstract class Stub extends Binder implements VihomeMultiscreenListener {
    }
}
