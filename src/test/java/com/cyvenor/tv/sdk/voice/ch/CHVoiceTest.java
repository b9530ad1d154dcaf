/*
 * Sets the CH flavour, initialises VoiceServiceManager and registers a recording listener under
 * 1003. It then drives a CHRemoteController directly with intents carrying _command together with
 * _action or key_event extras. The playback commands must reach the listener, in order, once the
 * main looper is idled. The key7 page word must start the search activity. The scene is told the
 * current page is 1003, the same id the listener is registered under.
 */
package com.cyvenor.tv.sdk.voice.ch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The CH channel's voice scene (CHRemoteController, the Xiri scene of CHVoiceHandler): the commands
 * the box's Xiri service executes reach the play page's voice listener, and a page word opens its
 * page. The Xiri service is not had, so the test executes the scene as it would.
 */
@RunWith(RobolectricTestRunner.class)
// The voice handler is chosen by channel when VoiceServiceManager first loads.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.voice.ch")
public class CHVoiceTest {

    @Test
    public void sceneCommandsReachThePlayPageAndOpenPages() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        AppUtils.setFlavor("CH", null);
        VoiceServiceManager.init();
        Recorder page = new Recorder();
        VoiceServiceManager.registerVoiceListener("1003", page);
        // The scene is built here and initialised before setCurrentPage and before any onExecute.
        CHRemoteController scene = new CHRemoteController();
        scene.init();
        scene.setCurrentPage("1003");

        // All three commands run before one idle of the main looper, and the list must hold them
        // in execution order: pause, next, forwardBy 30.
        scene.onExecute(new Intent().putExtra("_command", "key1").putExtra("_action", "PAUSE"));
        scene.onExecute(new Intent().putExtra("_command", "key2").putExtra("_action", "NEXT"));
        // offset is put as the int 30, yet the listener receives the string "30" through
        // voiceForwardBy, a relative forward rather than forwardTo.
        scene.onExecute(new Intent().putExtra("_command", "key1").putExtra("_action", "FORWARD").putExtra("offset", 30));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[pause, next, forwardBy 30]", page.calls.toString());

        // key7 with a page word in key_event opens a page instead of calling the listener.
        scene.onExecute(new Intent().putExtra("_command", "key7").putExtra("key_event", "搜索"));
        // Compared by class name as a string; no looper idle comes between onExecute and this
        // check, so the start must happen inside onExecute itself.
        assertEquals("com.cyvenor.tv.search.SearchMainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        VoiceServiceManager.unbindVoiceService();
    }

    /**
     * Records each listener call as a word plus its argument, so an unexpected call such as play
     * or stop would break the exact comparison.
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
