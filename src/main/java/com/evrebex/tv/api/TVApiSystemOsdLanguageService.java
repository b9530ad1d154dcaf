/*
 * Forwards OSD language queries, selection and reset from ITVApiSystemOsdLanguageAidl to the
 * ITVApiSystemOsdLanguage implementation found through MiddleWareApi. Every method repeats the
 * lookup and throws RemoteException with TVAPI_NOFOUND_ERROR when it yields null; otherwise it
 * returns the implementation's answer as is.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemOsdLanguageAidl;
import com.evrebex.tv.api.functions.ITVApiSystemOsdLanguage;

import java.util.List;

public class TVApiSystemOsdLanguageService extends ITVApiSystemOsdLanguageAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public EnumLanguage eventSystemOsdLanguageGetLanguage() throws RemoteException {
        ITVApiSystemOsdLanguage itvApiSystemOsdLanguage = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOsdLanguage.class);
        if (itvApiSystemOsdLanguage == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOsdLanguage.eventSystemOsdLanguageGetLanguage();
    }

    /**
     * The list comes back as the implementation built it. This class does not filter, sort or
     * null-check it, so an empty or null list reaches the caller unchanged.
     */
    @Override
    public List<EnumLanguage> eventSystemOsdLanguageGetLanguageOptions() throws RemoteException {
        ITVApiSystemOsdLanguage itvApiSystemOsdLanguage = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOsdLanguage.class);
        if (itvApiSystemOsdLanguage == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOsdLanguage.eventSystemOsdLanguageGetLanguageOptions();
    }

    /**
     * The enum is not checked against eventSystemOsdLanguageGetLanguageOptions here. A language
     * outside the offered list still reaches the implementation, which decides the boolean result.
     */
    @Override
    public boolean eventSystemOsdLanguageSetLanguage(EnumLanguage enumLanguage) throws RemoteException {
        ITVApiSystemOsdLanguage itvApiSystemOsdLanguage = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOsdLanguage.class);
        if (itvApiSystemOsdLanguage == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOsdLanguage.eventSystemOsdLanguageSetLanguage(enumLanguage);
    }

    /**
     * The reset level is forwarded untouched, and the current language afterwards is whatever the
     * implementation restored.
     */
    @Override
    public boolean eventSystemOsdLanguageReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemOsdLanguage itvApiSystemOsdLanguage = MiddleWareApi.getInstance().getTvApi(ITVApiSystemOsdLanguage.class);
        if (itvApiSystemOsdLanguage == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemOsdLanguage.eventSystemOsdLanguageReset(enumResetLevel);
    }
}
