/*
 * Binds to a voice-command service found by intent action, forwards event and data messages to it
 * over a Binder interface, and hands its JSON results to the caller's listener and its scene
 * changes to the subclass's onNotifyScene. Binding starts in the constructor and is tried again on
 * each receiveMessage while the client is not both bound and connected. A message sent before the
 * connection exists, or whose remote call fails, is kept in one pending slot and replayed once
 * onServiceConnected has registered both callbacks. A binder death drops the proxy and binds
 * again, while disconnect unregisters, unlinks and unbinds.
 */
package com.cyvenor.voice.control.receiver.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenor.voice.control.Utils;
import com.cyvenor.voice.control.receiver.ICallbackListener;
import com.cyvenor.voice.control.receiver.ISceneNotifyListener;
import com.cyvenor.voice.control.receiver.IVoiceReceiver;

public abstract class AbstractVoiceReceiver implements ISceneNotifyCallback {

    private final static String TAG = AbstractVoiceReceiver.class.getSimpleName();
    private Context mContext;
    /**
     * Remote proxy: null until onServiceConnected sets it, and again after binderDied,
     * onServiceDisconnected or disconnect.
     */
    private IVoiceReceiver mReceiver;
    private boolean isBind = false;
    private boolean isConnected = false;
    /**
     * Only one listener is held, so each receiveMessage replaces it and later results from the
     * service go to the latest caller's listener.
     */
    private IVoiceResultListener mListener;
    /**
     * mEvent and mData form the pending-message slot, where empty means nothing pending.
     */
    private String mEvent = "";
    private String mData = "";
    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * On binder death the proxy is unlinked and cleared and isBind is reset, so the initService
     * call below passes its check and binds anew.
     */
    private final IBinder.DeathRecipient deathHandle = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i(TAG, "binder is died");
            if (mReceiver != null) {
                mReceiver.asBinder().unlinkToDeath(deathHandle, 0);
                mReceiver = null;
                isBind = false;
                isBind = false;
                initService();
            }
        }
    };

    public AbstractVoiceReceiver(Context context) {
        mContext = context;
        initService();
    }

    public AbstractVoiceReceiver(Context context, int type) {
        mContext = context;
        mType = type;
        initService();
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void disconnect() {
        if (mReceiver != null) {
            try {
                mReceiver.unRegisterListener(mCallback);
                mReceiver.unRegitsterSceneListener(mSceneNotifyListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mReceiver.asBinder().unlinkToDeath(deathHandle, 0);
            mReceiver = null;
        }
        if (isBind) {
            mContext.unbindService(mConnection);
        }
        isBind = false;
        isConnected = false;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.i(TAG, "onServiceConnected componentName: " + componentName);
            mReceiver = IVoiceReceiver.Stub.asInterface(service);
            try {
                // A linkToDeath failure is only logged, and the listener registration below still
                // runs.
                service.linkToDeath(deathHandle, 0);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            try {
                mReceiver.registerListener(mCallback);
                mReceiver.regitsterSceneListener(mSceneNotifyListener);
                // Set only after both registrations succeed, so a RemoteException leaves it false
                // and the next initService tries to bind again.
                isConnected = true;
                // Replays any message saved while the service was unreachable, now that results
                // can be delivered.
                sendMessageAfterConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "onServiceDisconnected componentName:" + componentName);
            if (mReceiver != null) {
                try {
                    mReceiver.unRegisterListener(mCallback);
                    mReceiver.unRegitsterSceneListener(mSceneNotifyListener);
                    mReceiver = null;
                    isConnected = false;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            isConnected = false;
        }
    };

    private ICallbackListener mCallback = new ICallbackListener.Stub() {

        @Override
        public void onResult(String responseJson) throws RemoteException {
            String msg = "onResult result:" + responseJson;
            Utils.kpiLog(TAG, msg);
            if (mListener != null)
                mListener.onVoiceResult(responseJson);
        }

    };

    private ISceneNotifyListener mSceneNotifyListener = new ISceneNotifyListener.Stub() {

        @Override
        public void onSceneNotify(String scene) throws RemoteException {
            String msg = "onSceneNotify result:" + scene;
            Utils.kpiLog(TAG, msg);
            onNotifyScene(scene);
        }
    };

    public void receiveMessage(String event, String data, IVoiceResultListener listener) {
        String logstr = "receiveMessage event:" + event + " data:" + data;
        Utils.kpiLog(TAG, logstr);
        // A call made while not connected starts binding, and its message is then saved because
        // mReceiver is still null.
        initService();
        // The pending message is cleared first, so only a failed or not yet possible remote call
        // below leaves one saved for replay.
        clearMessage();
        // Read once into a local so a concurrent binderDied nulling the field cannot cause a null
        // dereference between the check and the call.
        IVoiceReceiver receiver = mReceiver;
        if (receiver != null) {
            try {
                // The listener is stored before the remote call so that a result arriving during
                // or right after onMessage finds it.
                mListener = listener;
                receiver.onMessage(event, data);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.i(TAG, "receiveMessage try again");
                // The message is saved for replay on the next onServiceConnected and not sent
                // again now.
                saveMessage(event, data, listener);
            }
        } else {
            saveMessage(event, data, listener);
        }
    }

    private void saveMessage(String event, String data, IVoiceResultListener listener) {
        mEvent = event;
        mData = data;
        mListener = listener;
    }

    private void clearMessage() {
        mEvent = "";
        mData = "";
        mListener = null;
    }

    private void sendMessageAfterConnected() {
        // Replay needs both strings non-empty, so, for example, receiveMessage("x", "") made while
        // disconnected is saved but never resent.
        if (!TextUtils.isEmpty(mEvent) && !TextUtils.isEmpty(mData)) {
            // receiveMessage clears the slot before sending, so a replay that succeeds is not
            // repeated on a later connection.
            receiveMessage(mEvent, mData, mListener);
        }
    }

    private void initService() {
        Log.i(TAG, "initService isBind:" + isBind);
        // Binding is attempted when either flag is false, including when bound but not yet
        // connected.
        if (!isBind || !isConnected) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.cyvenor.voice.control.receiver.ACTION_VOICECMD");
                Intent newIntent = null;
                // When this returns null no bind is attempted and isBind keeps its earlier value.
                Intent implicitIntent = Utils.createExplicitFromImplicitIntent(mContext, intent);
                if (implicitIntent != null) {
                    newIntent = new Intent(implicitIntent);
                }
                if (newIntent != null) {
                    // isBind takes bindService's result, so a refused bind leaves it false and a
                    // later call tries again.
                    isBind = mContext.bindService(newIntent, mConnection, Context.BIND_AUTO_CREATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, Log.getStackTraceString(e));
            }
            if (isBind) {
                Log.i(TAG, "语音指令接收服务绑定成功");
            }
        }
    }
}
