/*
 * Serves the binder side of the ITVApiUsbAidl interface for USB devices. On every call, each of
 * its four methods looks up the current ITVApiUsb from MiddleWareApi and forwards to it, returning
 * its result. When no implementation is found, the call throws RemoteException with
 * TVAPI_NOFOUND_ERROR as its message instead of returning a default.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiUsbAidl;
import com.evrebex.tv.api.functions.ITVApiUsb;

import java.util.List;

/**
 * Usb的API服务实现
 */
public class TVApiUsbService extends ITVApiUsbAidl.Stub {
    /**
     * The fixed message of that RemoteException, which marks the case where no implementation was
     * found.
     */
    public final static String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public List<String> eventUsbGetDevicesPath() throws RemoteException {
        // Looked up on every call, not kept, so an implementation that becomes available later is
        // used by the next call.
        ITVApiUsb object = MiddleWareApi.getInstance().getTvApi(ITVApiUsb.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventUsbGetDevicesPath();
        }
    }

    @Override
    public boolean eventUsbUpgradeCheckUpgrade() throws RemoteException {
        ITVApiUsb object = MiddleWareApi.getInstance().getTvApi(ITVApiUsb.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventUsbUpgradeCheckUpgrade();
        }
    }

    @Override
    public boolean eventUsbUpgradeDoUpgrade() throws RemoteException {
        ITVApiUsb object = MiddleWareApi.getInstance().getTvApi(ITVApiUsb.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventUsbUpgradeDoUpgrade();
        }
    }

    @Override
    public int eventUsbGetStorageDeviceInsertedCount() throws RemoteException {
        ITVApiUsb object = MiddleWareApi.getInstance().getTvApi(ITVApiUsb.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventUsbGetStorageDeviceInsertedCount();
        }
    }

}
