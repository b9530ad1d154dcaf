/*
 * Serves the DTV audio channel and audio-language calls through the AIDL stub, handing each one to
 * the ITVApiDtvAudioLanguage implementation that MiddleWareApi returns at call time. Each method
 * repeats the same lookup, null check and delegation, so a missing implementation surfaces as a
 * RemoteException carrying TVAPI_NOFOUND_ERROR rather than a null dereference. Results, including
 * the option list and the current language value, are returned as the implementation gives them;
 * this code does not copy or filter them.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.EnumAudioChannel;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;
import com.evrebex.tv.api.functions.ITVApiDtvAudioLanguage;

import java.util.List;

public class TVApiDtvAudioLanguageService extends ITVApiDtvAudioLanguageAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventDtvAudioSetChannel(EnumAudioChannel value) throws RemoteException {
        ITVApiDtvAudioLanguage tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguage.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioSetChannel(value);
    }

    @Override
    public List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions() throws RemoteException {
        ITVApiDtvAudioLanguage tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguage.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioGetActiveOptions();
    }

    /**
     * The int returned is whatever the implementation reports for the current audio language; this
     * class does not map it to an entry of eventDtvAudioGetActiveOptions.
     */
    @Override
    public int eventDtvAudioGetCurrentAudioLanguage() throws RemoteException {
        ITVApiDtvAudioLanguage tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguage.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioGetCurrentAudioLanguage();
    }

    /**
     * pid is forwarded unchecked, and the boolean result comes solely from the implementation.
     */
    @Override
    public boolean eventDtvAudioSetCurrentAudioLanguage(int pid) throws RemoteException {
        ITVApiDtvAudioLanguage tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguage.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioSetCurrentAudioLanguage(pid);
    }

    @Override
    public boolean eventDtvAudioLanguageReset(EnumResetLevel value) throws RemoteException {
        ITVApiDtvAudioLanguage tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguage.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioLanguageReset(value);
    }
}
