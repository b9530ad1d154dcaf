package com.syvovio.system.voice.search.video.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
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
 * VoiceBinderService binds the box's voice search service by its action, tells its listener, and
 * hands the app's registration to the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VoiceBinderServiceTest {
    private static final String ACTION = "com.syvovio.system.voice.video.search.service";
    private final List<String> registered = new ArrayList<String>();
    private boolean binded;

    private class VoiceService extends Binder implements IVoiceSearchVideo {
        VoiceService() {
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

    @Test
    public void theAppRegistersWithTheBoxVoiceService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName voice = new ComponentName("com.syvovio.system", "com.syvovio.system.VoiceSearchService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(voice);
        shadowOf(app.getPackageManager()).addIntentFilterForService(voice, new IntentFilter(ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(voice), voice, new VoiceService());
        VoiceBinderService service = VoiceBinderService.getInstance(app);
        service.setBindedListener(new IVoiceBinderListener() {
            @Override
            public void onBinded(Context context, boolean ok) {
                binded = ok;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(binded);
        service.registerApplication("auth-7");
        assertEquals("[auth-7]", registered.toString());
        service.release();
    }
}
