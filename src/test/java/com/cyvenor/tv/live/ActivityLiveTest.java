/*
 * Drives an outside link through the app's jump page to the full-screen live page, against a stub
 * HTTP server and an in-memory MQTT broker started for each test. setUp gives both addresses to
 * the app through the cyvenor.api.host and cyvenor.mqtt.port system properties, and tearDown
 * clears them before stopping both servers. The test first publishes a retained barrage message.
 * It then opens the link and takes the intent the jump page starts. It builds the live page from
 * that intent and polls the main looper until the shadow player starts and the danmaku view shows
 * the message.
 */
package com.cyvenor.tv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.jump.view.JumpActivity;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.live.activity.LiveFullModeActivity;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.live.ui.DanmuToastView;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;

import io.moquette.broker.Server;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import server.StubServer;

/**
 * Interactive live from an outside link: the app starts, the live route opens the full-screen
 * page for the activity, whose player plays its camera's live address and whose barrage shows a
 * message published to the camera's room on the broker. In a sandbox of its own: the start-up's
 * config and the barrage server's address are process singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvenor.tv.live.player")
public class ActivityLiveTest {
    /**
     * Serves the files under stubs/server/data; its host becomes the API base address.
     */
    private StubServer server;
    private Server broker;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        Properties config = new Properties();
        config.setProperty("host", "localhost");
        config.setProperty("port", "0");
        config.setProperty("persistence_enabled", "false");
        broker = new Server();
        // Port 0 in the config lets the broker bind any free port.
        broker.startServer(config);
        // The broker learns its bound port on its own thread; until then getPort() answers 0.
        while (broker.getPort() == 0) {
            Thread.sleep(10);
        }
        // This is set only after the wait, so the property never carries the unbound 0.
        System.setProperty("cyvenor.mqtt.port", String.valueOf(broker.getPort()));
    }

    @After
    public void tearDown() {
        NetworkInitialTools.resetStartTaskState();
        System.clearProperty("cyvenor.api.host");
        System.clearProperty("cyvenor.mqtt.port");
        broker.stopServer();
        server.stop();
    }

    @Test
    public void theLinkPlaysTheActivitysCameraAndItsRoomsBarrage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String address = server.getHost() + "/media/live.mp4";
        // Registers media of the largest int duration with no preparation delay for the live
        // address, so the shadow player made for it can prepare and keep playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every shadow player the page creates, in creation order; waitForPlayback checks
        // only the last one.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // Kept by the broker, the message reaches the room's client once it subscribes.
        MqttClient publisher = new MqttClient("tcp://localhost:" + broker.getPort(), "test", new MemoryPersistence());
        publisher.connect();
        // QoS 1 with the retained flag keeps the message on the broker for a later subscriber. The
        // payload is zlib-deflated JSON, and its "c" text is what the barrage must show.
        publisher.publish("barrage/live/3001", deflate("{\"1\":[{\"c\":\"加油\"}]}"), 1, true);
        publisher.disconnect();

        Robolectric.buildActivity(JumpActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mgtvapp://live/carousel/player/full?activityId=4001"))).setup();
        Intent intent = null;
        // Polls up to 500 rounds, each a 10 ms sleep plus 10 ms of looper time, about five seconds
        // in all. It stops once the jump page has started an activity; getNextStartedActivity also
        // takes that intent off the queue.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(LiveFullModeActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records a started activity, so the page is built here from the captured
        // intent.
        ActivityController<LiveFullModeActivity> controller = Robolectric.buildActivity(LiveFullModeActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        // This gets the last created player once it is STARTED, or null after waitForPlayback's
        // 300 rounds.
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(root, players);
        assertNotNull(player);
        assertEquals(DataSource.toDataSource(address), player.getDataSource());

        DanmakuView barrage = null;
        // Up to 1000 rounds of 20 ms sleep and 100 ms of looper time, about 20 seconds of real
        // time. The view is looked up again each round because it may not exist yet.
        for (int i = 0; i < 1000 && (barrage == null || barrage.getShown().isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            barrage = LiveFullModeActivityTest.find(root, DanmakuView.class);
        }
        assertNotNull(barrage);
        List<BaseDanmaku> shown = barrage.getShown();
        assertEquals(1, shown.size());
        assertEquals("加油", shown.get(0).text.toString());
        // The barrage's tip 按下遥控器▢键 隐藏弹幕 puts its menu-key icon where the key's name stands.
        TextView tip = LiveFullModeActivityTest.find(root, DanmuToastView.class).findViewById(R.id.toast_msg);
        Spanned words = (Spanned) tip.getText();
        // The tip's first ImageSpan; its start and end mark the characters the icon covers.
        ImageSpan key = words.getSpans(0, words.length(), ImageSpan.class)[0];
        assertEquals("菜单", words.subSequence(words.getSpanStart(key), words.getSpanEnd(key)).toString());
        // The icon's bounds may be no taller than the tip's text size in pixels.
        assertTrue(key.getDrawable().getBounds().height() <= tip.getTextSize());
        // Ends the page's lifecycle before tearDown stops the servers.
        controller.pause().stop().destroy();
    }

    /**
     * Compresses the UTF-8 text with the default Deflater, which gives zlib-wrapped bytes; close()
     * writes the final block, so the array is read only after it.
     */
    private static byte[] deflate(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(bytes);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
        return bytes.toByteArray();
    }
}
