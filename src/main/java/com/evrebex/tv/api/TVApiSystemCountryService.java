/*
 * Exposes the country setting over Binder. Each stub method looks up the ITVApiSystemCountry
 * implementation through the MiddleWareApi singleton on every call, then forwards its arguments
 * and result untouched. If that lookup returns null, the method throws RemoteException("500") and
 * the implementation is never reached. There is no caching and no state shared between methods, so
 * the methods can be called in any order.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemCountryAidl;
import com.evrebex.tv.api.functions.ITVApiSystemCountry;

import java.util.List;

public class TVApiSystemCountryService extends ITVApiSystemCountryAidl.Stub {

    /**
     * Matches the message of the RemoteException that every method here throws when no
     * ITVApiSystemCountry implementation is found.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventSystemCountrySetCountry(EnumCountry enumCountry) throws RemoteException {
        ITVApiSystemCountry tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCountry.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemCountrySetCountry(enumCountry);
    }

    @Override
    public EnumCountry eventSystemCountryGetCountry() throws RemoteException {
        ITVApiSystemCountry tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCountry.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemCountryGetCountry();
    }

    /**
     * The list of selectable countries is returned exactly as the implementation supplies it, with
     * no filtering or ordering applied here.
     */
    @Override
    public List<EnumCountry> eventSystemCountryGetOptions() throws RemoteException {
        ITVApiSystemCountry tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCountry.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemCountryGetOptions();
    }

    @Override
    public boolean eventSystemCountryReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemCountry tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCountry.class);
        if (tvApi == null) {
            throw new RemoteException("500");
        }
        return tvApi.eventSystemCountryReset(enumResetLevel);
    }
}
