/*
 * Sends IPTV auth status broadcasts to the app and watches the OffLine broadcasts it sends back.
 * The app interface is marked ready and FJYDTokenErrorBroadcastTools.flag is cleared first. A
 * change from AuthSuccess to OffLine sends nothing at once but sends showDialog after 3 s of
 * looper time. A change back sends dismissDialog, starts LongRunningService and sets the flag.
 */
package com.dalnorix.system.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The box's IPTV auth status reaches the app through the manifest's receiver: going off line asks
 * the pages to show the off-line dialog after 3 s; auth success dismisses it at once, starts the
 * long-running service and re-arms the reauth broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FJYDTokenChangedListenerTest {
    @After
    public void tearDown() {
        // GlobalLogic is a shared instance, so the ready state is reset for later tests.
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    /**
     * Keeps every OffLine broadcast sent so far, in sending order, so entries 0 and 1 are the
     * first and second.
     */
    private List<Intent> offLineBroadcasts(Application app) {
        List<Intent> sent = new ArrayList<Intent>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.dalnorix.hunan.fjyd.OffLine".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void authStatusChangesShowAndDismissTheOffLineDialog() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalLogic.getInstance().setAppInterfaceReady(true);
        // Cleared so the last assert shows the success path set it.
        FJYDTokenErrorBroadcastTools.flag = false;

        app.sendBroadcast(new Intent("com.android.action.IPTV.AUTH_STATUS_CHANGE")
                .putExtra("oldStatus", "AuthSuccess").putExtra("newStatus", "OffLine"));
        shadowOf(Looper.getMainLooper()).idle();
        // A plain idle runs only tasks already due, so an empty list here shows the dialog request
        // is delayed.
        assertTrue(offLineBroadcasts(app).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("showDialog", offLineBroadcasts(app).get(0).getStringExtra("params"));

        app.sendBroadcast(new Intent("com.android.action.IPTV.AUTH_STATUS_CHANGE")
                .putExtra("oldStatus", "OffLine").putExtra("newStatus", "AuthSuccess"));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1, because the earlier showDialog broadcast is still in the list.
        assertEquals("dismissDialog", offLineBroadcasts(app).get(1).getStringExtra("params"));
        assertEquals(LongRunningService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(FJYDTokenErrorBroadcastTools.flag);
    }
}
