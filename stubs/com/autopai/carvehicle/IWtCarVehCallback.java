/*
 * Stand-in for the car vendor's vehicle-service AIDL callback (com.autopai.carvehicle), written from
 * WtclCarManager's calls: the service reports the vehicle speed through it.
 */
package com.autopai.carvehicle;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWtCarVehCallback extends IInterface {

    void onCarVehVehicleSpeedChanged(float speed) throws RemoteException;

    abstract class Stub extends Binder implements IWtCarVehCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
