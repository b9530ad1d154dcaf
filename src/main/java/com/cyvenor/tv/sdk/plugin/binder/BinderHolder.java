/*
 * Holds one process-wide host binder in a static field: setBinder stores a HostHandlerStub,
 * getBinder returns it, and it is null until set.
 */
package com.cyvenor.tv.sdk.plugin.binder;

import android.os.IBinder;

public class BinderHolder {
    private static IBinder binder;

    public static String BINDER_SERVICE_KEY = "MG_GlobalBinder";

    public static void setBinder(IHostHandler.HostHandlerStub binder){
        BinderHolder.binder = binder;
    }

    public static IBinder getBinder() {
        return binder;
    }
}
