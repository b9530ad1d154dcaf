/*
 * Checks under Robolectric that a player-event broadcast turns into an ExitActivityEvent on the
 * event bus only when its "type" extra is "exit". The test registers itself as a subscriber, so
 * onExit records each delivered event in exits. It sends a "pause" broadcast and then an "exit"
 * broadcast, and drains the main looper after each before counting.
 */
package com.cyvenor.video.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.video.data.ExitActivityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The host app's player-event broadcast of type "exit" reaches the manifest's receiver, which
 * asks the brief player to close; other types leave it open.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitReceiverTest {
    /**
     * Counts close requests: the test reads only its size.
     */
    private final List<ExitActivityEvent> exits = new ArrayList<>();

    @Subscribe
    public void onExit(ExitActivityEvent event) {
        exits.add(event);
    }

    @Test
    public void onlyTheExitTypeClosesTheBriefPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        EventBusUtils.registerEventBus(this);
        try {
            app.sendBroadcast(new Intent("com.cyvenor.video.receive.player.event").putExtra("type", "pause"));
            // The broadcast is delivered through the main looper, so idling it runs the receiver
            // before the check; without this the count would be 0 either way and prove nothing.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, exits.size());

            app.sendBroadcast(new Intent("com.cyvenor.video.receive.player.event").putExtra("type", "exit"));
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one, because the earlier "pause" broadcast added none.
            assertEquals(1, exits.size());
        } finally {
            // Done in finally so a failed assertion does not leave this instance subscribed to the
            // bus.
            EventBusUtils.unregisterEventBus(this);
        }
    }
}
