/*
 * Shares one handle to the vendor TV service through static state. The handle is fetched by name
 * from getSystemService or, failing that, by starting and binding the service; callers use
 * getTvApi, which hands the handle over at once or queues the caller until onServiceConnected. On
 * connect, the manager registers one binder callback that fans each notification out to the
 * handlers added with addNotifyHandle, and it warns with a toast when the remote library version
 * does not match. init must supply a context before getTvApi is used, because getTvApi calls
 * through mContext.
 */
package com.dalnorix.hunan.gmsy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.INotifyListener;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.NotifyListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GMSYTvApiManager {

    private static final String TAG = GMSYTvApiManager.class.getSimpleName();

    /**
     * Intent used both to start and to bind the service; init limits it to the service's package.
     */
    private static Intent startIntent = new Intent("com.evrebex.tv.api.TV_API_SERVICE");
    private static ITvApiManager tvapi = null;
    private static Context mContext = null;
    /**
     * Records whether any bindService call has succeeded, which onTerminate checks before
     * unbinding.
     */
    private static boolean mBound = false;

    private static List<NotifyListener> mNotifyHandleList = new ArrayList<NotifyListener>();
    /**
     * Callers waiting for the bind; onServiceConnected runs each one once and then empties the
     * list.
     */
    private static List<TvServiceConnectListener> mConnectedListeners = new ArrayList<TvServiceConnectListener>();

    /**
     * Binder callback the service calls for every notification; it fans the action and bundle out
     * to each registered NotifyListener.
     */
    private static INotifyListener notifyListener = new INotifyListener.Stub() {
        @Override
        public void onNotify(String action, Bundle value) throws RemoteException {
            synchronized (mNotifyHandleList) {
                if (mNotifyHandleList != null && !mNotifyHandleList.isEmpty()) {
                    if(mNotifyHandleList.size() > 0 ) {
                        // Iterates over a copy because the lock is reentrant: a handler that calls
                        // removeNotifyHandle on this thread would otherwise change the list
                        // mid-iteration and trigger a ConcurrentModificationException.
                        Iterator iterator = new ArrayList<NotifyListener>(mNotifyHandleList).iterator();
                        while (iterator.hasNext()) {
                            NotifyListener handle = (NotifyListener) iterator.next();
                            try {
                                // Each handler is isolated, so an exception in one does not stop
                                // the rest from being notified.
                                handle.onTvNotify(action, value);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    };

    public static Context getContext() {
        return mContext;
    }

    public static void init(Context context) {
        mContext = context;
        if(mContext != null) {
            // Android rejects bindService with an implicit intent, so the package is set to make
            // the intent explicit.
            startIntent.setPackage("com.evrebex.tv.api.impl");
            tvapi = (ITvApiManager) mContext.getSystemService("TV_API_SERVCE");
            if (tvapi == null) {
                mContext.startService(startIntent);
                // OR-ing with the old value keeps mBound true once any bind has succeeded, even if
                // a later bind fails.
                mBound = mContext.bindService(startIntent, mConn, Context.BIND_AUTO_CREATE) || mBound;
            }
        }

    }

    public static void addNotifyHandle(NotifyListener handle) {
        synchronized (mNotifyHandleList) {
            mNotifyHandleList.add(handle);
        }
    }

    public static void removeNotifyHandle(NotifyListener handle) {
        synchronized (mNotifyHandleList) {
            mNotifyHandleList.remove(handle);
        }
    }

    public static void clearNotifyHandle() {
        synchronized (mNotifyHandleList) {
            mNotifyHandleList.clear();
        }
    }

    /**
     * Unregisters the callback before unbinding, while the handle is still usable, then clears the
     * handle so the next getTvApi fetches or binds again.
     */
    public void onTerminate() {
        if (mContext != null && mBound) {
            if (tvapi != null) {
                try {
                    tvapi.removeNotifyListener(notifyListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mContext.unbindService(mConn);
            mBound = false;
            tvapi = null;
        }
    }

    private static ServiceConnection mConn = new ServiceConnection() {

        // Clearing tvapi makes the next getTvApi call fetch or bind again.
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            try {
                tvapi.removeNotifyListener(notifyListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            tvapi = null;
            Log.d(TAG, "serviceConnected = " + 0);

        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Toast toast = null;
            // The handle is set before the queued listeners run, because they receive it and may
            // call getTvApi again.
            tvapi = ITvApiManager.Stub.asInterface(service);
            if (mConnectedListeners != null && mConnectedListeners.size() > 0) {
                if (!mConnectedListeners.isEmpty()) {
                    synchronized (mConnectedListeners) {
                        Iterator iterator = mConnectedListeners.iterator();
                        while (iterator.hasNext()) {
                            TvServiceConnectListener listener = (TvServiceConnectListener) iterator.next();
                            try {
                                Log.d(TAG, "Invoke listener");
                                listener.OnConnected(tvapi);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Clearing after the loop means a listener is called only once, even if
                        // the service later reconnects.
                        mConnectedListeners.clear();
                    }

                }
            }

            try {
                // Registering here sends service notifications to the handler list from then on.
                tvapi.addNotifyListener(notifyListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // 检查本地与服务端 TvApi 库版本是否一致
            try {
                // The local library version is the fixed string "1.0". A toast warns if the remote
                // version name ends in SNAPSHOT, or if the remote version code or name differs
                // from the expected pair; at most one warning is shown.
                if ("1.0".endsWith("SNAPSHOT")) {
                    toast = Toast.makeText(GMSYTvApiManager.mContext, "Warning:AppTvApiLib(1.0) just for test!!!", Toast.LENGTH_LONG);
                } else if (tvapi.getRemoteLibraryVersionName().endsWith("SNAPSHOT")) {
                    toast = Toast.makeText(GMSYTvApiManager.mContext, "Warning:ServiceTvApiLib(" + tvapi.getRemoteLibraryVersionName() + ") just for test!!!", Toast.LENGTH_LONG);
                } else if (1439013062 != tvapi.getRemoteLibraryVersionCode() || !"1.0".equals(tvapi.getRemoteLibraryVersionName())) {
                    toast = Toast.makeText(GMSYTvApiManager.mContext, "Warning:AppTvApiLib(1.0) does not match ServiceTvApiLib(" + tvapi.getRemoteLibraryVersionName() + ")", Toast.LENGTH_LONG);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (toast != null) {
                toast.show();
            }

            Log.d(TAG, "serviceConnected = 1");
        }
    };

    public static void getTvApi(TvServiceConnectListener lisns) {
        // Three paths: a cached handle is passed on at once; a handle from getSystemService is
        // cached and passed on at once; otherwise the listener is queued and the service is
        // started and bound, so the call comes later from onServiceConnected.
        if (tvapi == null) {
            tvapi = (ITvApiManager) mContext.getSystemService("TV_API_SERVCE");
            Log.d(TAG, "getTvApi getSystemService = " + (tvapi != null));

            if (tvapi == null) {
                if (lisns != null) {
                    synchronized (mConnectedListeners) {
                        // Queued under the same lock that onServiceConnected holds while draining,
                        // so a listener is never added while the drain loop is running.
                        mConnectedListeners.add(lisns);
                    }
                }

                Log.d(TAG, "getTvApi startService");
                mContext.startService(startIntent);
                mBound = mContext.bindService(startIntent, mConn, Context.BIND_AUTO_CREATE) || mBound;
            } else if (lisns != null) {
                Log.d(TAG, "getTvApi OnConnected 1");
                lisns.OnConnected(tvapi);
            }
        } else if (lisns != null) {
            Log.d(TAG, "getTvApi OnConnected 2");
            lisns.OnConnected(tvapi);
        }
    }

}
