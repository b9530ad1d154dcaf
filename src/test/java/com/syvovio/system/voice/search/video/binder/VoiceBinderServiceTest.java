/*
 * Checks that the app's start binds the voice search service and that registrations pass through
 * it. BoxApp is set as the sandbox's application. Before App.onCreate runs, it registers a service
 * component answering ACTION with the shadow package manager and maps a bind to it onto a local
 * VoiceService binder. The test runs the main looper so the bind can connect, then registers an
 * auth id through VoiceBinderService and finds it in the list VoiceService keeps.
 */
package com.syvovio.system.voice.search.video.binder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.dalnorix.hunan.App;
import com.syvovio.system.voice.search.video.aidls.IVoiceSearchVideo;
import com.syvovio.system.voice.search.video.aidls.VoiceStartVideoApp;
import com.syvovio.system.voice.search.video.aidls.VoiceVideoSearchMedia;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start (App.initApp) binds the box's voice search service by its action through
 * VoiceBinderService, which then hands the app's registration to the service.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox, so that this box's app is the first of the process (VoiceBinderService keeps one binding a process).
@Config(application = VoiceBinderServiceTest.BoxApp.class, instrumentedPackages = "com.syvovio.system.voice.search.video.binder")
public class VoiceBinderServiceTest {
    private static final String ACTION = "com.syvovio.system.voice.video.search.service";
    /**
     * Static so the binder and the test share it: registerApplication adds to it and unRegister
     * removes from it.
     */
    private static final List<String> registered = new ArrayList<String>();

    private static class VoiceService extends Binder implements IVoiceSearchVideo {
        VoiceService() {
            // attachInterface makes queryLocalInterface return this object, so a caller gets it
            // directly instead of a proxy that parcels each call.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public void registerApplication(String authId) {
            registered.add(authId);
        }

        @Override
        public void setEpgList(List<VoiceVideoSearchMedia> list, VoiceStartVideoApp param) {
        }

        @Override
        public void unRegister(String authId) {
            registered.remove(authId);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The app on a box whose voice search service answers the action. */
    public static class BoxApp extends App {
        @Override
        public void onCreate() {
            // The component, its intent filter and the bind answer must all exist before
            // super.onCreate, where the app starts and binds.
            ComponentName voice = new ComponentName("com.syvovio.system", "com.syvovio.system.VoiceSearchService");
            shadowOf(getPackageManager()).addServiceIfNotPresent(voice);
            shadowOf(getPackageManager()).addIntentFilterForService(voice, new IntentFilter(ACTION));
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(ACTION).setComponent(voice), voice, new VoiceService());
            super.onCreate();
        }
    }

    @Test
    public void theAppsStartBindsTheBoxVoiceService() throws Exception {
        // Delivers the service connection queued when the app bound during its start; without it
        // VoiceBinderService would have no binder yet.
        shadowOf(Looper.getMainLooper()).idle();
        VoiceBinderService service = VoiceBinderService.getInstance(RuntimeEnvironment.getApplication());
        service.registerApplication("auth-7");
        assertEquals("[auth-7]", registered.toString());
        service.release();
    }
}
