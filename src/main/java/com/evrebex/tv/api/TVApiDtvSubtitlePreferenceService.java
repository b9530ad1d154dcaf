/*
 * Carries the DTV subtitle preference-language calls from the AIDL stub to the
 * ITVApiDtvSubtitlePreference implementation, fetched from MiddleWareApi inside each method rather
 * than held in a field. Every method throws RemoteException with TVAPI_NOFOUND_ERROR when that
 * lookup returns null, and otherwise returns the implementation's result untouched. It mirrors the
 * audio preference service method for method, and here too group indices are passed through
 * unchecked.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitlePreferenceAidl;
import com.evrebex.tv.api.functions.ITVApiDtvSubtitlePreference;

import java.util.List;

public class TVApiDtvSubtitlePreferenceService extends ITVApiDtvSubtitlePreferenceAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * index is not compared with eventDtvSubtitleGetPreferenceLanguageGroupCount here, and value
     * may be any EnumLanguage, including one absent from the options list.
     */
    @Override
    public boolean eventDtvSubtitleSetPreferenceLanguage(int index,EnumLanguage value) throws RemoteException {
        ITVApiDtvSubtitlePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitlePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleSetPreferenceLanguage(index,value);
    }

    @Override
    public EnumLanguage eventDtvSubtitleGetPreferenceLanguage(int value) throws RemoteException {
        // Example: with no implementation available, eventDtvSubtitleGetPreferenceLanguage(0)
        // throws RemoteException("500") and returns no EnumLanguage.
        ITVApiDtvSubtitlePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitlePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleGetPreferenceLanguage(value);
    }

    @Override
    public List<EnumLanguage> eventDtvSubtitleGetPreferenceLanguageOptions() throws RemoteException {
        ITVApiDtvSubtitlePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitlePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleGetPreferenceLanguageOptions();
    }

    @Override
    public int eventDtvSubtitleGetPreferenceLanguageGroupCount() throws RemoteException {
        ITVApiDtvSubtitlePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitlePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleGetPreferenceLanguageGroupCount();
    }

    @Override
    public boolean eventDtvSubtitlePreferenceReset(EnumResetLevel value) throws RemoteException {
        ITVApiDtvSubtitlePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitlePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitlePreferenceReset(value);
    }
}
