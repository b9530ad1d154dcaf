/*
 * Sets the app flavour and initialises VoiceServiceManager, then registers a recording listener
 * under page id 1003. It then sends broadcasts with a cmd_ex extra, idling the main looper after
 * each so the receiver runs before the next one. The recorder's list shows which commands reached
 * the listener: the pause and the forward, not the unknown command, and not the play sent after
 * unbindVoiceService.
 */
package com.cyvenor.tv.sdk.voice.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A voice command of the JIMI channel: its broadcast reaches the play page's voice listener, which
 * VoiceServiceManager finds under the play page's id.
 */
@RunWith(RobolectricTestRunner.class)
// The voice handler is chosen by channel when VoiceServiceManager first loads; a sandbox of its own
// loads it for the JIMI channel whatever other tests loaded before.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.voice")
public class JimiVoiceTest {

    @Test
    public void broadcastCommandsReachThePlayPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The flavour is set before init; the null second argument is passed as given.
        AppUtils.setFlavor("JIMI", null);
        VoiceServiceManager.init();
        Recorder page = new Recorder();
        // Registered before any broadcast, so each command below has a listener to reach.
        VoiceServiceManager.registerVoiceListener("1003", page);

        send(app, new Intent("com.dalnorix.hunan.voice").putExtra("cmd_ex", "pause_play"));
        // The time extra travels as the string "30" and reaches voiceForwardBy unchanged, giving
        // "forwardBy 30" rather than a forwardTo entry.
        send(app, new Intent("com.dalnorix.hunan.voice").putExtra("cmd_ex", "fast_forward").putExtra("time", "30"));
        // An unknown cmd_ex reaches no listener method and leaves no entry.
        send(app, new Intent("com.dalnorix.hunan.voice").putExtra("cmd_ex", "unknown"));
        // The play broadcast after unbinding leaves no entry, which shows that unbinding stops
        // delivery.
        VoiceServiceManager.unbindVoiceService();
        send(app, new Intent("com.dalnorix.hunan.voice").putExtra("cmd_ex", "play"));

        // The exact list requires two entries, in the order they were sent.
        assertEquals("[pause, forwardBy 30]", page.calls.toString());
    }

    private static void send(Application app, Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver now, so
        // each command lands before the next send and before the unbind.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every method records its own word plus its argument and returns true, so any unexpected
     * command shows up in the exact comparison.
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
