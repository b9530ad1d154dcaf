/*
 * Exposes the DTV audio preference-language calls over Binder by extending the generated AIDL stub
 * and forwarding each call to an ITVApiDtvAudioLanguagePreference implementation. Every method
 * first asks the MiddleWareApi singleton for that implementation, so this object caches nothing
 * and a fresh lookup happens on each call. When the lookup returns null, the method throws
 * RemoteException with TVAPI_NOFOUND_ERROR as its message. Otherwise the arguments go in and the
 * result comes back unchanged. The class keeps no state of its own and imposes no order between
 * the calls.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguagePreferenceAidl;
import com.evrebex.tv.api.functions.ITVApiDtvAudioLanguagePreference;

import java.util.List;

public class TVApiDtvAudioLanguagePreferenceService extends ITVApiDtvAudioLanguagePreferenceAidl.Stub {

    /**
     * Message placed in the RemoteException raised when the lookup finds no implementation; each
     * of these service classes declares its own copy with the same value.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public int eventDtvAudioGetPreferenceLanguageGroupCount() throws RemoteException {
        ITVApiDtvAudioLanguagePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguagePreference.class);
        // A null lookup ends the call with an exception here instead of a NullPointerException on
        // the delegation line below.
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioGetPreferenceLanguageGroupCount();
    }

    @Override
    public EnumLanguage eventDtvAudioGetPreferenceLanguage(int value) throws RemoteException {
        ITVApiDtvAudioLanguagePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguagePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioGetPreferenceLanguage(value);
    }

    @Override
    public List<EnumLanguage> eventDtvAudioGetPreferenceLanguageOptions() throws RemoteException {
        ITVApiDtvAudioLanguagePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguagePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioGetPreferenceLanguageOptions();
    }

    /**
     * groupIdex is passed straight through; this layer does not check it against the count from
     * eventDtvAudioGetPreferenceLanguageGroupCount.
     */
    @Override
    public boolean eventDtvAudioSetPreferenceLanguage(int groupIdex, EnumLanguage value) throws RemoteException {
        ITVApiDtvAudioLanguagePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguagePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioSetPreferenceLanguage(groupIdex, value);
    }

    @Override
    public boolean eventDtvAudioLanguagePreferenceReset(EnumResetLevel value) throws RemoteException {
        ITVApiDtvAudioLanguagePreference tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioLanguagePreference.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvAudioLanguagePreferenceReset(value);
    }
}
