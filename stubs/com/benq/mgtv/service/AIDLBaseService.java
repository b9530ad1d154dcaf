package com.benq.mgtv.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.benq.dui.MessageBean;

/**
 * Stand-in for the BenQ voice SDK (not served): the service that the box's voice program (not had
 * here) binds to send voice commands. Its binder hands each command to onVoiceCommandReceiver.
 */
public class AIDLBaseService extends Service implements ServiceConnection {

    public class CommandBinder extends Binder {
        public void send(MessageBean messageBean) throws RemoteException {
            onVoiceCommandReceiver(messageBean);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CommandBinder();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public void onVoiceCommandReceiver(MessageBean messageBean) throws RemoteException {
    }
}
