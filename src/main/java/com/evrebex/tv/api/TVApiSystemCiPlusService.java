/*
 * Exposes CI Plus key operations over Binder. Each of the four stub methods fetches the
 * ITVApiSystemCiPlus implementation from the MiddleWareApi singleton on every call, then passes
 * its arguments and result through unchanged. No reference is kept between calls, and the methods
 * share no state. When the lookup yields null, the method throws RemoteException with the message
 * "500" instead of calling through.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumBurningKeyStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemCiPlusAidl;
import com.evrebex.tv.api.functions.ITVApiSystemCiPlus;

public class TVApiSystemCiPlusService extends ITVApiSystemCiPlusAidl.Stub {

    /**
     * Holds the same text as the RemoteException message that each method in this class throws
     * when the lookup returns null.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The key array and its separate length are forwarded together and unchanged, so any check
     * that they agree is left to the implementation.
     */
    @Override
    public boolean eventSystemCiPlusKeyBurning(String url, byte[] sKBKey, int u32KBKeyLen) throws RemoteException {
        ITVApiSystemCiPlus tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCiPlus.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemCiPlusKeyBurning(url, sKBKey, u32KBKeyLen);
    }

    @Override
    public String eventSystemCiPlusKeyGetName() throws RemoteException {
        ITVApiSystemCiPlus tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCiPlus.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemCiPlusKeyGetName();
    }

    @Override
    public EnumBurningKeyStatus eventSystemCiPlusKeyCheck() throws RemoteException {
        ITVApiSystemCiPlus tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCiPlus.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemCiPlusKeyCheck();
    }

    @Override
    public boolean eventSystemCiPlusKeyReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemCiPlus tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCiPlus.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemCiPlusKeyReset(enumResetLevel);
    }
}
