/*
 * Sends the "restart" query to StartUpProvider and checks how the start-up ends. The startUp
 * helper clears the ready flag, registers the provider, sends the query and pumps the main looper
 * for up to fifteen seconds. The first test starts the stub server and sets the host property
 * first. The second does neither, and expects a different error code. Each test also checks that
 * the app interface is left not ready.
 */
package com.dalnorix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.hunan.App;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The start-up query of every page (the pages' "restart" query) reaches StartUpProvider, which
 * runs the start-up APIs against the media server: the licence server (the stub) refuses the
 * box's auth, which ends the start-up with -4001; an auth that gets no answer ends it with 2010203.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StartUpProviderTest {
    /**
     * Null in the test that starts no server, which is why tearDown checks it.
     */
    private StubServer server;
    private XulDataNode result;
    private Integer error;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Cleared in both cases; clearing a property that was never set does no harm.
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    private void startUp() {
        // Starts from "not ready", so a true afterwards could only come from this start-up.
        GlobalLogic.getInstance().setAppInterfaceReady(false);
        StartUpProvider.register();
        XulDataService.obtainDataService().query(TestProvider.DP_STARTUP)
                .where("restart").is("true")
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        result = data;
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        error = code;
                    }
                });
        // The deadline is fifteen seconds, longer than in the other provider tests, so that the
        // start-up can end in either way before the loop gives up.
        long end = System.currentTimeMillis() + 15000;
        while (result == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /** The licence server refuses the box (2040208): the start-up ends with -4001, no licence, the app not ready. */
    @Test
    public void theLicenceServersRefusalEndsTheStartUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        startUp();
        assertNull(result);
        assertEquals(Integer.valueOf(-4001), error);
        assertFalse(GlobalLogic.getInstance().isAppInterfaceReady());
        // No licence was stored by the refused start-up.
        assertTrue(TextUtils.isEmpty(GlobalProperty.getLicense()));
    }

    @Test
    public void anUnansweredAuthEndsTheStartUpWith2010203() {
        // No stub server is started and the host property is not set before this start-up.
        startUp();
        assertNull(result);
        assertEquals(Integer.valueOf(2010203), error);
        assertFalse(GlobalLogic.getInstance().isAppInterfaceReady());
    }
}
