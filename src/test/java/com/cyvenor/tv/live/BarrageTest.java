/*
 * Tests the barrage controller on its own, with one stub HTTP server and one in-memory MQTT broker
 * shared by every test in the class. Each test puts a BarrageController on a bare FrameLayout,
 * starts it for room 3001 and polls the main looper until its view reacts. A retained text message
 * shows in the DanmakuView, a retained gift message shows the gift view, and hiding then resuming
 * toggles the danmaku view. startServers sets the servers and the two system properties once, and
 * stopServers undoes them.
 */
package com.cyvenor.tv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.live.barrage.BarrageController;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;

import io.moquette.broker.Server;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import server.StubServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Live barrage: the room's info, its barrage config and the MQTT token come from the stub server,
 * whose token names a broker on this machine; a message published to the room's topic scrolls in
 * the danmaku view. In a sandbox of its own: the barrage server's address is read once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvenor.tv.loft.live.data.constant")
public class BarrageTest {
    // One server and broker for the class: the sandbox reads the barrage server's address once.
    private static StubServer server;
    /**
     * Shares the server's lifetime: started in startServers, stopped in stopServers.
     */
    private static Server broker;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so the context is set again before
        // every test.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @BeforeClass
    public static void startServers() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        Properties config = new Properties();
        config.setProperty("host", "localhost");
        config.setProperty("port", "0");
        config.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(config);
        // The broker learns its bound port on its own thread; until then getPort() answers 0.
        while (broker.getPort() == 0) {
            Thread.sleep(10);
        }
        // This is set only after the wait, so the property never carries the unbound 0.
        System.setProperty("cyvenor.mqtt.port", String.valueOf(broker.getPort()));
    }

    @AfterClass
    public static void stopServers() {
        // The properties are cleared first, so no later class in this JVM reads addresses of
        // stopped servers.
        System.clearProperty("cyvenor.api.host");
        System.clearProperty("cyvenor.mqtt.port");
        broker.stopServer();
        server.stop();
    }

    @Test
    public void aMessagePublishedToTheRoomsTopicShowsInTheDanmakuView() throws Exception {
        // Kept by the broker, the message reaches the room's client once it subscribes.
        MqttClient publisher = new MqttClient("tcp://localhost:" + broker.getPort(), "test", new MemoryPersistence());
        publisher.connect();
        // Retained at QoS 1, so the controller still gets it when it subscribes later. The "c"
        // value is the text the view must show.
        publisher.publish("barrage/live/3001", deflate("{\"1\":[{\"c\":\"好看\"}]}"), 1, true);
        publisher.disconnect();

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        BarrageController controller = new BarrageController(RuntimeEnvironment.getApplication(), container);
        // The controller has added its DanmakuView as the container's first child by the time
        // start returns, which the cast below relies on.
        controller.start("3001", 0);
        DanmakuView view = (DanmakuView) container.getChildAt(0);
        // The token names the broker; the buffer hands messages on once a second.
        for (int i = 0; i < 300 && view.getShown().isEmpty(); i++) {
            // Up to 300 rounds: about six seconds of real time and 30 seconds of looper time,
            // enough for several of the buffer's one-second hand-ons.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<BaseDanmaku> shown = view.getShown();
        assertEquals(1, shown.size());
        assertEquals("好看", shown.get(0).text.toString());
        controller.release();
    }

    @Test
    public void aBigGiftWithoutAnyTextShowsInTheGiftView() throws Exception {
        // The gift's image address on the stub server, used for both "a" and "pa".
        String img = server.getHost() + "/gift.png";
        MqttClient publisher = new MqttClient("tcp://localhost:" + broker.getPort(), "test", new MemoryPersistence());
        publisher.connect();
        // A message under key "2" with no "c" text. Its "n" value Ann is what the from-name view
        // must show.
        publisher.publish("barrage/live/3001", deflate("{\"2\":[{\"a\":\"" + img + "\",\"pa\":\"" + img
                + "\",\"n\":\"Ann\",\"tp\":\"Bob\",\"co\":1,\"p\":1}]}"), 1, true);
        publisher.disconnect();

        // Gifts are shown only with an Activity's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BarrageController controller = new BarrageController(activity, container);
        controller.start("3001", 0);
        View gift = null;
        // Polls until the gift view exists and is VISIBLE, looking it up each round since it may
        // not be in the container yet.
        for (int i = 0; i < 300 && (gift == null || gift.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            gift = container.findViewById(R.id.ottlive_big_gift_lower_view);
        }
        assertTrue(gift != null && gift.getVisibility() == View.VISIBLE);
        assertEquals("Ann", ((TextView) gift.findViewById(R.id.ottlive_danmu_from_name_stv)).getText().toString());
        controller.release();
    }

    @Test
    public void aBarrageSwitchedOffHidesAndSwitchedOnShowsAgain() throws Exception {
        // Nothing is published here; only the view's prepared state and visibility are checked.
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        BarrageController controller = new BarrageController(RuntimeEnvironment.getApplication(), container);
        controller.start("3001", 0);
        DanmakuView view = (DanmakuView) container.getChildAt(0);
        // Waits until the view is prepared, so the check after resume can demand prepared and not
        // paused.
        for (int i = 0; i < 300 && !view.isPrepared(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // hideBarrage makes the view INVISIBLE at once, with no looper step in between.
        controller.hideBarrage();
        assertEquals(View.INVISIBLE, view.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.isPrepared() && !view.isPaused());
        controller.release();
    }

    /**
     * Gives zlib-deflated UTF-8 bytes; the array is read only after close() has written the final
     * block.
     */
    private static byte[] deflate(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(bytes);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
        return bytes.toByteArray();
    }
}
