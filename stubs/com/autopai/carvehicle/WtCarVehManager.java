/*
 * Stand-in for the car vendor's vehicle-service client (com.autopai.carvehicle), written from
 * WtclCarManager's calls. This machine has no vehicle service: a connect reports a disconnection,
 * and registered speed listeners are kept but never called.
 */
package com.autopai.carvehicle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WtCarVehManager {

    public interface ConnectCallback {
        void onConnectionReady();

        void onDisconnection();
    }

    private static WtCarVehManager instance;

    private final List<IWtCarVehCallback> listeners = new ArrayList<>();
    private Context context;

    public static synchronized WtCarVehManager getInstance() {
        if (instance == null) {
            instance = new WtCarVehManager();
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void connectCarVehice(ConnectCallback callback) {
        if (callback != null) {
            callback.onDisconnection();
        }
    }

    public void disConnectCarVehice() {
        listeners.clear();
    }

    public void registerCarVehListener(int type, IWtCarVehCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void unRegisterCarVehListener(int type, IWtCarVehCallback callback) {
        listeners.remove(callback);
    }
}
