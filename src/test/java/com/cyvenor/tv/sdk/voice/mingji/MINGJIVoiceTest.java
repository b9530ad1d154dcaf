/*
 * Checks under Robolectric that setting up voice for this channel starts MINGJIRemoteController,
 * and that messages sent to that service's binder become calls on the listener registered for page
 * "1003". The service is built from the very intent init started, then bound. Two commands and one
 * message that is not JSON are sent, and the main looper is drained so posted work runs. The
 * Recorder's log is then compared with the expected calls. Recorder logs each callback with its
 * argument and returns true.
 */
package com.cyvenor.tv.sdk.voice.mingji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.benq.dui.MessageBean;
import com.benq.mgtv.service.AIDLBaseService;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A voice command of the BENQ channel: the voice service starts when voice is set up, and each
 * command the box's voice program sends to its binder reaches the play page's voice listener.
 */
@RunWith(RobolectricTestRunner.class)
// The voice handler is chosen by channel when VoiceServiceManager first loads; a sandbox of its own
// loads it for the BENQ channel whatever other tests loaded before.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.voice.mingji")
public class MINGJIVoiceTest {

    @Test
    public void serviceCommandsReachThePlayPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Context and flavor are set first because init is what starts the service, so the start
        // seen below is the one init made.
        AppContext.setContext(app);
        AppUtils.setFlavor("BENQ", null);
        VoiceServiceManager.init();
        // getNextStartedService takes the oldest start recorded on the application's shadow; its
        // component must be the controller class.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MINGJIRemoteController.class.getName(), started.getComponent().getClassName());

        Recorder page = new Recorder();
        // The listener is registered before any command is sent, under the page id the commands
        // are meant for.
        VoiceServiceManager.registerVoiceListener("1003", page);
        // The service is created from the started intent, as init asked for it, and onBind with
        // that same intent gives the binder whose send drives the test.
        MINGJIRemoteController service = Robolectric.buildService(MINGJIRemoteController.class, started).create().get();
        AIDLBaseService.CommandBinder binder = (AIDLBaseService.CommandBinder) service.onBind(started);
        // Expected: pause logs "pause", forwardBy with operationValue "30" logs "forwardBy 30",
        // and the non-JSON message adds nothing, so the log holds exactly two entries.
        binder.send(new MessageBean("{\"actionType\":\"2\",\"operation\":\"pause\"}"));
        binder.send(new MessageBean("{\"actionType\":\"2\",\"operation\":\"forwardBy\",\"operationValue\":\"30\"}"));
        binder.send(new MessageBean("not a command"));
        // The assertion comes only after idling, so calls posted to the main thread are counted
        // too.
        shadowOf(Looper.getMainLooper()).idle();
        VoiceServiceManager.unregisterVoiceListener("1003");

        // List.toString joins the entries with ", " inside brackets: ["pause", "forwardBy 30"]
        // prints as "[pause, forwardBy 30]".
        assertEquals("[pause, forwardBy 30]", page.calls.toString());
    }

    /**
     * Each method logs a short name plus its argument where it has one, e.g.
     * voiceChangeScreenMode(true) logs "screen true", so the order and values of calls can be
     * compared as one string.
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
