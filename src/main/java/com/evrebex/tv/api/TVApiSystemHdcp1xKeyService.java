/*
 * Exposes HDCP 1.x key burning, inspection and reset over Binder. Every stub method fetches the
 * ITVApiSystemHdcp1xKey implementation from the MiddleWareApi singleton at call time and delegates
 * to its method of the same name. Arguments and results pass through without conversion. When the
 * lookup yields null, the method throws RemoteException("500"). Nothing is cached and no state is
 * shared between methods.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumBurningKeyStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemHdcp1xKeyAidl;
import com.evrebex.tv.api.functions.ITVApiSystemHdcp1xKey;

public class TVApiSystemHdcp1xKeyService extends ITVApiSystemHdcp1xKeyAidl.Stub {

    /**
     * Holds the same text as the RemoteException message thrown by each method when no
     * implementation is found.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The url, key bytes and length are handed on together and unchanged; any check that the
     * length matches the array is left to the implementation.
     */
    @Override
    public boolean eventSystemHdcp1xKeyBurning(String url, byte[] sHDCP1xKey, int u32HDCP1xKeyLen) throws RemoteException {
        ITVApiSystemHdcp1xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp1xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp1xKeyBurning(url, sHDCP1xKey, u32HDCP1xKeyLen);
    }

    @Override
    public String eventSystemHdcp1xKeyGetKeyName() throws RemoteException {
        ITVApiSystemHdcp1xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp1xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp1xKeyGetKeyName();
    }

    /**
     * Returns the byte array the implementation gives back, with no length or null check here.
     */
    @Override
    public byte[] eventSystemHdcp1xKeyGetKSV() throws RemoteException {
        ITVApiSystemHdcp1xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp1xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp1xKeyGetKSV();
    }

    /**
     * The status enum comes straight from the implementation, letting a caller check the key after
     * burning it.
     */
    @Override
    public EnumBurningKeyStatus eventSystemHdcp1xKeyCheck() throws RemoteException {
        ITVApiSystemHdcp1xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp1xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp1xKeyCheck();
    }

    /**
     * The reset level is passed through without interpretation.
     */
    @Override
    public boolean eventSystemHdcp1xKeyReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemHdcp1xKey tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemHdcp1xKey.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemHdcp1xKeyReset(enumResetLevel);
    }
}
