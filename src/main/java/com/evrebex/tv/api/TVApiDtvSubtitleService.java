/*
 * Forwards the DTV subtitle track selection, enable-state and reset calls from Binder clients to
 * the ITVApiDtvSubtitle implementation returned by MiddleWareApi. Each method performs its own
 * lookup. An implementation that the lookup starts returning after this object exists is therefore
 * picked up on the next call without recreating the service. When the lookup returns null, the
 * method throws RemoteException carrying TVAPI_NOFOUND_ERROR. Otherwise it returns the
 * implementation's result unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.functions.ITVApiDtvSubtitle;

import java.util.List;

public class TVApiDtvSubtitleService extends ITVApiDtvSubtitleAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions() throws RemoteException {
        ITVApiDtvSubtitle tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitle.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleGetActiveOptions();
    }

    /**
     * id is forwarded as given; this class does not confirm that it matches an option from
     * eventDtvSubtitleGetActiveOptions.
     */
    @Override
    public boolean eventDtvSubtitleSetCurrentLanguage(int id) throws RemoteException {
        ITVApiDtvSubtitle tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitle.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleSetCurrentLanguage(id);
    }

    @Override
    public int eventDtvSubtitleGetCurrentLanguage() throws RemoteException {
        ITVApiDtvSubtitle tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitle.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleGetCurrentLanguage();
    }

    /**
     * Enabling subtitles and choosing a language are separate calls, and this class imposes no
     * order between eventDtvSubtitleSetEnable and eventDtvSubtitleSetCurrentLanguage.
     */
    @Override
    public boolean eventDtvSubtitleSetEnable(boolean value) throws RemoteException {
        ITVApiDtvSubtitle tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitle.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleSetEnable(value);
    }

    @Override
    public boolean eventDtvSubtitleIsEnabled() throws RemoteException {
        ITVApiDtvSubtitle tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitle.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleIsEnabled();
    }

    /**
     * The reset level is passed through untouched, so what each EnumResetLevel value clears is
     * decided by the implementation.
     */
    @Override
    public boolean eventDtvSubtitleReset(EnumResetLevel value) throws RemoteException {
        ITVApiDtvSubtitle tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvSubtitle.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvSubtitleReset(value);
    }
}
