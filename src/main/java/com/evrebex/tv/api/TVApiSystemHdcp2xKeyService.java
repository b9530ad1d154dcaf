/*
 * Exposes HDCP 2.x key burning, inspection and reset over Binder. Each stub method asks the
 * MiddleWareApi singleton for the ITVApiSystemHdcp2xKey implementation on every call and forwards
 * to the method of the same name. Values pass both ways unchanged. A null lookup makes the method
 * throw RemoteException("500") instead of delegating. The class keeps no fields beyond the
 * constant.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumBurningKeyStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemHdcp2xKeyAidl;
import com.evrebex.tv.api.functions.ITVApiSystemHdcp2xKey;

public class TVApiSystemHdcp2xKeyService extends ITVApiSystemHdcp2xKeyAidl.Stub {

    /**
     * Matches the message of the RemoteException that each method here throws when the lookup
     * returns null.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The URL string, key array and length are forwarded as one unchanged set; agreement between
     * array and length is left to the implementation.
     */
    @Override
    public boolean eventSystemHdcp2xKeyBurning(String u8URL, byte[] sHDCP2xKey, int u32HDCP2xKeyLen) throws RemoteException {
        ITVApiSystemHdcp2xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp2xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp2xKeyBurning(u8URL, sHDCP2xKey, u32HDCP2xKeyLen);
    }

    @Override
    public String eventSystemHdcp2xKeyGetKeyName() throws RemoteException {
        ITVApiSystemHdcp2xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp2xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp2xKeyGetKeyName();
    }

    /**
     * The returned byte array is whatever the implementation supplies; nothing here checks its
     * size.
     */
    @Override
    public byte[] eventSystemHdcp2xKeyGetKSV() throws RemoteException {
        ITVApiSystemHdcp2xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp2xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp2xKeyGetKSV();
    }

    /**
     * Gives back the implementation's burning status, which a caller can read after
     * eventSystemHdcp2xKeyBurning to see the outcome.
     */
    @Override
    public EnumBurningKeyStatus eventSystemHdcp2xKeyCheck() throws RemoteException {
        ITVApiSystemHdcp2xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp2xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp2xKeyCheck();
    }

    /**
     * Forwards the reset level without looking at it.
     */
    @Override
    public boolean eventSystemHdcp2xKeyReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemHdcp2xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp2xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp2xKeyReset(enumResetLevel);
    }
}
