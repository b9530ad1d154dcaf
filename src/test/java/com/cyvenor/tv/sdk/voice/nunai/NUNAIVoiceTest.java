/*
 * Plays the voice program's command dispatcher with an IRemoteControlManager.Stub that records the
 * observers it is given and the result texts it receives. The package manager is taught to resolve
 * the dispatcher action to one component, and the shadow application binds that component to the
 * stub, all before init. After init and idling, the app must register exactly one observer. A JSON
 * command fed through that observer must reach the recorder as voicePause. A player state sent
 * through sendResult must come back to the stub as one text naming the start-play scene.
 */
package com.cyvenor.tv.sdk.voice.nunai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;
import com.cyvenor.voice.control.dispatcher.IOnVoiceCmdDispatchListener;
import com.cyvenor.voice.control.dispatcher.IRemoteControlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice program's channel (NUNAI handler, here for the YZS channel): the app binds the voice
 * program's command dispatcher, a dispatched command reaches the play page, and the player's state
 * goes back to the voice program as a scene. The voice program is not had: the test plays it.
 */
@RunWith(RobolectricTestRunner.class)
// The voice handler is chosen by channel when VoiceServiceManager first loads.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.voice.nunai")
public class NUNAIVoiceTest {

    @Test
    public void dispatchedCommandsReachThePlayPageAndTheStateGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The stub's record, read by the assertions; the anonymous stub captures both final lists.
        final List<IOnVoiceCmdDispatchListener> observers = new ArrayList<>();
        final List<String> results = new ArrayList<>();
        // registerObserver adds the listener whatever its functionId, unRegisterObserver removes
        // it and onResult keeps each text in order.
        IRemoteControlManager.Stub dispatcher = new IRemoteControlManager.Stub() {
            @Override
            public void registerObserver(int functionId, IOnVoiceCmdDispatchListener listener) {
                observers.add(listener);
            }

            @Override
            public void unRegisterObserver(int functionId, IOnVoiceCmdDispatchListener listener) {
                observers.remove(listener);
            }

            @Override
            public void onResult(String text) {
                results.add(text);
            }
        };
        // The package name and class here must match the ComponentName given to
        // setComponentNameAndServiceForBindService exactly, or binding would not reach the stub.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.cyvenor.voice";
        info.serviceInfo.name = "com.cyvenor.voice.DispatcherService";
        Intent action = new Intent("com.cyvenor.voice.control.dispatcher.ACTION_VOICECMD");
        // Makes a query for the action intent resolve to the dispatcher's service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(action, info);
        // A bindService to that component receives the stub as its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.cyvenor.voice", "com.cyvenor.voice.DispatcherService"), dispatcher);

        AppUtils.setFlavor("YZS", null);
        VoiceServiceManager.init();
        Recorder page = new Recorder();
        VoiceServiceManager.registerVoiceListener("1003", page);
        // Idling delivers the bind's connection on the main looper; only then is the observer
        // count checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, observers.size());

        // The command carries pageId "1003", the id the recorder was registered under, so
        // actionType "2" with operation "pause" reaches voicePause and logs "pause".
        observers.get(0).onVoiceCmdDispatched("{\"actionType\":\"2\",\"operation\":\"pause\",\"pageId\":\"1003\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[pause]", page.calls.toString());

        MgtvVoiceInfo state = new MgtvVoiceInfo();
        state.setStatus("startPlay");
        // The result is checked without idling the looper, so sendResult must reach the stub's
        // onResult before it returns.
        VoiceServiceManager.sendResult(state);
        assertEquals(1, results.size());
        // The text itself is the failure message; the check looks for the key and value quoted as
        // JSON, as "sceneType":"<constant>" built from NUNAIResultModel.SCENE_VOD_START_PLAY.
        assertTrue(results.get(0), results.get(0).contains("\"sceneType\":\"" + NUNAIResultModel.SCENE_VOD_START_PLAY + "\""));
        // Ends the binding that init made.
        VoiceServiceManager.unbindVoiceService();
    }

    /**
     * Same log as the other voice test's recorder: a short name per call, with its argument, each
     * call returning true.
     */
    private static class Recorder implements IVodPlayPageVoiceListener {
        final List<String> calls = new ArrayList<>();

        private boolean call(String name) {
            calls.add(name);
            return true;
        }

        @Override public boolean onPageVoiceStop() { return call("stopPage"); }
        @Override public boolean voicePlay() { return call("play"); }
        @Override public boolean voicePause() { return call("pause"); }
        @Override public boolean voiceForwardTo(String seconds) { return call("forwardTo " + seconds); }
        @Override public boolean voiceBackwardTo(String seconds) { return call("backwardTo " + seconds); }
        @Override public boolean voiceForwardBy(String seconds) { return call("forwardBy " + seconds); }
        @Override public boolean voiceBackwardBy(String seconds) { return call("backwardBy " + seconds); }
        @Override public boolean voiceStop() { return call("stop"); }
        @Override public boolean voiceLastVideo() { return call("last"); }
        @Override public boolean voiceNextVideo() { return call("next"); }
        @Override public boolean voicePickVideo(String index) { return call("pick " + index); }
        @Override public boolean voiceSwitchDefinition(String definition) { return call("definition " + definition); }
        @Override public boolean voiceChangeScreenMode(boolean fullScreen) { return call("screen " + fullScreen); }
    }
}
