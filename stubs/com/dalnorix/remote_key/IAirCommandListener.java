/*
 * Stand-in for the air-control (air mouse) service's listener AIDL: a device service, not served.
 * Only the members the app calls.
 */
package com.dalnorix.remote_key;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IAirCommandListener extends IInterface {
    boolean onKeyEvent(KeyEvent event) throws RemoteException;

    boolean onTextInput(String value) throws RemoteException;

    boolean onMessage(String message, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IAirCommandListener {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
