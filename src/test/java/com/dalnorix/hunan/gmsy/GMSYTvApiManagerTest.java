/*
 * Checks the TV platform client against TvPlatformService, which runs as a Robolectric service.
 * Before each test, the service's binder is registered as the answer to the platform's bind
 * intent, and then GMSYTvApiManager.init binds to it. The tests then reach input sources in three
 * ways: through the connected manager, through the GMSYSystemInputSource singleton, and through
 * binders with no local interface, which force every call through Parcels.
 */
package com.dalnorix.hunan.gmsy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.NotifyListener;
import com.evrebex.tv.api.impl.TvPlatformService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GMSYTvApiManagerTest {
    /**
     * The service's binder from setUp; the third test wraps it to act as a remote client.
     */
    private IBinder platform;

    @Before
    public void bindThePlatformService() {
        Application app = RuntimeEnvironment.getApplication();
        // onBind(null) returns the binder the service hands to the clients that bind to it.
        platform = Robolectric.setupService(TvPlatformService.class).onBind(null);
        // The intent names the package explicitly, so the registered component and binder are the
        // ones bindService gets for it.
        Intent intent = new Intent("com.evrebex.tv.api.TV_API_SERVICE").setPackage("com.evrebex.tv.api.impl");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.evrebex.tv.api.impl", TvPlatformService.class.getName()), platform);
        GMSYTvApiManager.init(app);
        // Draining the main looper delivers the service connection, so the manager is connected
        // before each test starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choosingAnInputSourceReachesThePlatformAndNotifiesTheSignalChange() throws RemoteException {
        final List<String> actions = new ArrayList<String>();
        final List<Object> states = new ArrayList<Object>();
        new NotifyListener() {
            @Override
            public void onTvNotify(String action, Bundle extra) {
                actions.add(action);
                states.add(extra.get("enumSignalStatus"));
            }
        };
        // A one-element array lets the lambda store the manager, and the assertion right after
        // expects the callback to have run already.
        final ITvApiManager[] connected = new ITvApiManager[1];
        GMSYTvApiManager.getTvApi(tvApi -> connected[0] = tvApi);
        assertNotNull(connected[0]);

        ITVApiSystemInputSourceAidl sources = connected[0].getTVApiSystemInputSource();
        // Choosing input source id 2 succeeds, and that source then reads back with the name "HDMI
        // 1".
        assertTrue(sources.eventSystemInputSourceSetInputSource(2));
        assertEquals("HDMI 1", sources.eventSystemInputSourceGetInputSource().name);
        assertEquals("notifySystemSignalChange", actions.get(actions.size() - 1));
        assertEquals(EnumSignalStatus.SIGNAL_NORMAL.name(), states.get(states.size() - 1));

        // Id 9 is turned down, and the current source is still id 2.
        assertFalse(sources.eventSystemInputSourceSetInputSource(9));
        assertEquals(2, sources.eventSystemInputSourceGetInputSource().id);
    }

    @Test
    public void theInputSourceChoiceOfTheTvPageGoesThroughTheClient() {
        GMSYSystemInputSource sources = GMSYSystemInputSource.getInstance();
        // Drains the looper again so that the singleton has connected before it is used.
        ShadowLooper.idleMainLooper();
        final int[] changes = new int[1];
        // The listener only counts how often it is called, and the test expects at least one call
        // after the switch.
        sources.setListener(() -> changes[0]++);

        List<SInputSource> hdmi = sources.getHDMISources();
        assertEquals(1, hdmi.size());
        assertEquals("HDMI1", hdmi.get(0).name);
        // Switches to the single HDMI source by its id; the idle that follows delivers the change
        // to the listener.
        assertTrue(sources.setCurrentSource(hdmi.get(0).id, false));
        ShadowLooper.idleMainLooper();
        assertEquals("HDMI1", sources.getCurrentSource().name);
        assertTrue(changes[0] > 0);
        assertEquals(EnumSignalStatus.SIGNAL_NORMAL, sources.getState());
    }

    @Test
    public void aRemoteClientGetsTheSourcesThroughTheParcelledCalls() throws RemoteException {
        // The wrapper has no local interface, so asInterface returns a proxy, and each call below
        // is written into a Parcel and read back by the stub.
        ITvApiManager manager = ITvApiManager.Stub.asInterface(remote(platform));
        // The proxy must return the same version code that the service reports.
        assertEquals(1439013062, manager.getRemoteLibraryVersionCode());
        // The input-source interface the manager returns is wrapped as well, so its calls also go
        // through Parcels.
        ITVApiSystemInputSourceAidl sources = ITVApiSystemInputSourceAidl.Stub.asInterface(
                remote(manager.getTVApiSystemInputSource().asBinder()));

        List<EntityInputSource> list = sources.eventSystemInputSourceGetList();
        assertEquals(3, list.size());
        assertEquals("AV", list.get(1).name);
        assertEquals(EnumInputSourceCategory.INPUTSOURCE_HDMI, list.get(2).category);
        // Renames source id 1, and the list then shows the new name at index 1.
        assertTrue(sources.eventSystemInputSourceSetInputSourceName(1, "DVD"));
        assertEquals("DVD", sources.eventSystemInputSourceGetList().get(1).name);
    }

    /** A binder in front of the service that has no local interface, as a client in another process sees it. */
    private static IBinder remote(final IBinder service) {
        // This Binder never calls attachInterface, so queryLocalInterface on it finds nothing.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Rewinds the call data so the service reads it from the start, interface token
                // first.
                data.setDataPosition(0);
                return service.transact(code, data, reply, flags);
            }
        };
    }
}
