/*
 * Starts a stub HTTP server on recorded data and points MgtvApiSDK at it through a system
 * property. It registers AssetsChannelProvider and queries it through XulDataService for
 * "@assets-channels". The callback fills result or error, and the test runs the main looper until
 * one is set or ten seconds pass. It then checks how many channels were kept and a few of their
 * attributes.
 */
package com.dalnorix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnorix.hunan.App;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The main page's channels: the media server's channel list, keeping the channels the app shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AssetsChannelProviderTest {
    private StubServer server;
    /**
     * Set only by the callback; result and error both null means no answer has come yet.
     */
    private XulDataNode result;
    private Integer error;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        // The SDK takes its host from this property; tearDown clears it so that no later test is
        // pointed at a stopped server.
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        // Registered before the query, so that the data service has a provider for this target.
        AssetsChannelProvider.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void theChannelListKeepsTheChannelsWithAnIdAndAKnownType() {
        XulDataService.obtainDataService().query(TestProvider.DP_ASSETS_CHANNEL)
                .where("type").is("@assets-channels")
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
        long end = System.currentTimeMillis() + 10000;
        // Loop until an answer or the deadline, 10 000 ms after the start: idle runs the tasks
        // queued on the main looper, so a callback posted there is delivered, and the sleep gives
        // background work time.
        while (result == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        // On a timeout, error is null too, and the next assertion fails on the null result.
        assertNull(error);
        // Three channels are kept from the stub's list.
        assertEquals(3, result.size());
        XulDataNode first = result.getFirstChild();
        assertEquals("精选", first.getAttributeValue("name"));
        assertEquals("1002", first.getNext().getAttributeValue("channelId"));
        // templateId is read from the last channel kept.
        assertEquals("mgtv_template", result.getLastChild().getAttributeValue("templateId"));
    }
}
