/*
 * Checks that each of four PlayerIntentSender calls sends one broadcast, in call order, carrying
 * the extras the host app reads: type for a player event, position for a position, and event plus
 * code and message, or event plus seek, for an error and a seek completion.
 */
package com.cyvenor.tv.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerIntentSenderTest {

    @Test
    public void playerEventsPositionsAndErrorsReachTheHostApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialised with the test application before any sender call.
        AppContext.init(app);
        final List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvenor.video.send.player.event");
        filter.addAction("com.cyvenor.video.send.player.position");
        filter.addAction("com.cyvenor.video.send.player.info");
        // Intents are appended in arrival order, which the index-based checks below rely on.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);

        PlayerIntentSender.sendPlayerEvent("start");
        PlayerIntentSender.sendPlayerPosition(42000);
        PlayerIntentSender.sendErrorEvent("2010201", "auth failed");
        PlayerIntentSender.sendSeekComplete(9000);
        // Robolectric queues the broadcasts on the main looper, so without this idle the list
        // would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, received.size());
        assertEquals("start", received.get(0).getStringExtra("type"));
        assertEquals(42000, received.get(1).getIntExtra("position", -1));
        // The error and the seek completion each name what happened in an event extra; the plain
        // player event uses type instead.
        assertEquals("error", received.get(2).getStringExtra("event"));
        assertEquals("2010201", received.get(2).getStringExtra("code"));
        assertEquals("auth failed", received.get(2).getStringExtra("message"));
        assertEquals("seekComplete", received.get(3).getStringExtra("event"));
        assertEquals(9000, received.get(3).getIntExtra("seek", -1));
    }
}
