/*
 * Connects a feature to a voice command dispatcher service. The constructor starts the bind; when
 * the service connects, the connection registers mListener under the function id. The dispatcher
 * then calls into mListener, which forwards to the subclass's onVoiceCommand and
 * getCurrentPlayerInfo. sendResult answers through the same manager handle, which exists only
 * while connected.
 */
package com.cyvenor.voice.control.dispatcher.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyvenor.voice.control.Utils;
import com.cyvenor.voice.control.dispatcher.IOnVoiceCmdDispatchListener;
import com.cyvenor.voice.control.dispatcher.IRemoteControlManager;

/**
 * Client of the voice APK's command dispatcher: binds its service, registers for one function id
 * and hands each dispatched command to onVoiceCommand; results go back through sendResult.
 */
public abstract class AbstractRemoteController {

    private final static String TAG = AbstractRemoteController.class.getSimpleName();
    private static final String ACTION_DISPATCHER = "com.cyvenor.voice.control.dispatcher.ACTION_VOICECMD";
    private final Context mContext;
    private final int mFunctionId;
    private IRemoteControlManager mManager;

    /**
     * As an AIDL stub, its methods are called from the binder thread pool, so subclass overrides
     * run off the main thread.
     */
    private final IOnVoiceCmdDispatchListener mListener = new IOnVoiceCmdDispatchListener.Stub() {
        @Override
        public void onVoiceCmdDispatched(String result) throws RemoteException {
            Utils.kpiLog(TAG, "onVoiceCmdDispatched:" + result);
            onVoiceCommand(result);
        }

        @Override
        public String getCurrentPlayerInfo() throws RemoteException {
            return AbstractRemoteController.this.getCurrentPlayerInfo();
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mManager = IRemoteControlManager.Stub.asInterface(service);
            try {
                // A failed registration is only logged. mManager stays set, so sendResult still
                // calls the service even though this observer was not registered.
                mManager.registerObserver(mFunctionId, mListener);
            } catch (RemoteException e) {
                Log.e(TAG, "registerObserver:" + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Results sent while disconnected are dropped. With BIND_AUTO_CREATE the system
            // rebinds, and onServiceConnected registers again.
            mManager = null;
        }
    };

    public AbstractRemoteController(Context context, int functionId) {
        mContext = context;
        mFunctionId = functionId;
        Intent intent = Utils.createExplicitFromImplicitIntent(context, new Intent(ACTION_DISPATCHER));
        // Without the voice APK's service nothing is bound and no command arrives.
        if (intent != null) {
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public abstract void onVoiceCommand(String voiceCommand);

    public abstract String getCurrentPlayerInfo();

    /**
     * Does nothing before the service connects or after it disconnects. A RemoteException from the
     * call goes to the caller.
     */
    public void sendResult(String result) throws RemoteException {
        if (mManager != null) {
            mManager.onResult(result);
        }
    }
}
