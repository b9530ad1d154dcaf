/*
 * Plays an episode on MediaPlayerActivity with the real App started and checks the play report it
 * sends. setUp starts a stub server from stubs/server/data and puts a loopback HttpServer in front
 * of it. Report requests are decoded into a queue, and all other paths are proxied to the stub
 * with its status and body. MgtvApiSDK's host setting points the page's API calls at this front
 * server. The test builds the page for one media id, gives the player's render view a surface,
 * then advances the looper and drains the queue until a play report appears or 15 s of wall time
 * pass.
 */
package com.dalnorix.report.newreport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;

import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.behavior.MediaVodInfoBehavior;
import com.dalnorix.behavior.player.LegacyLiveTest;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MediaPlayerActivity;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.MediaDetailProvider;
import com.dalnorix.provider.MediaPlayAuthProvider;
import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

/**
 * The legacy client's report collector, started with the App: an episode played on the full-screen
 * player page sends its play report (act=play, bid=3.1.1) to the report address. The page's API
 * calls go on to stubs/server; its report requests are kept here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DataCollectorTest {
    private StubServer stub;
    private HttpServer host;
    /**
     * Filled on the HttpServer's threads and drained on the test thread, hence a thread-safe
     * queue.
     */
    private final LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(new File("stubs/server/data"));
        // Port 0 lets the system pick a free port, which is read back below for the host setting.
        host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            if (uri.startsWith("/report/dispatcher.do?")) {
                // Wrapping the decoded query in '&' lets the test match whole pairs: '&act=play&'
                // finds act=play whether it is first, last or in between, and does not match
                // act=playing.
                reports.add("&" + URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8") + "&");
                // A length of -1 sends the 200 with no body.
                exchange.sendResponseHeaders(200, -1);
            } else {
                HttpURLConnection conn = (HttpURLConnection) new URL(stub.getHost() + uri).openConnection();
                // For statuses of 400 and up the body is taken from getErrorStream, because
                // getInputStream throws for them; the stub's status and body are passed on
                // unchanged.
                byte[] body = read(conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream());
                exchange.sendResponseHeaders(conn.getResponseCode(), body.length);
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the response in both branches.
            exchange.close();
        });
        host.start();
        // Set before the page is built so its API calls reach the front server; tearDown clears
        // it.
        System.setProperty(MgtvApiSDK.HOST_SETTING, "http://127.0.0.1:" + host.getAddress().getPort());
        // The licence check and every registration below happen before the page is built with
        // media_player_behavior named in its intent.
        BehindTheLicenceCheck.enter();
        MediaDetailProvider.register();
        MediaPlayAuthProvider.register();
        MediaVodInfoBehavior.register();
        MediaPlayerBehavior.register();
    }

    @After
    public void tearDown() {
        // Cleared first so a later test does not send API calls to the port being stopped.
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
        host.stop(0);
        stub.stop();
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // A null stream yields an empty array; the loop ends when read returns -1 at end of
        // stream.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void anEpisodePlayedSendsItsPlayReport() throws Exception {
        String mediaId = DataModelUtils.buildMgtvMediaId("c3301", "p1", "vod_collVideo");
        String url = stub.getHost() + "/media/p1.mp4";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // The engine tells its first frame drawn, as a real one does once it plays.
        media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
        Bundle params = new Bundle();
        params.putString("mediaId", mediaId);
        Intent intent = new Intent(App.getAppContext(), MediaPlayerActivity.class)
                .putExtra("xul_page_id", "media_player")
                .putExtra("xul_layout_file", "xul_layouts/player/media_player.xml")
                .putExtra("xul_page_behavior", "media_player_behavior")
                .putExtra("xul_behavior_params", params);
        // setup takes the page through create, start and resume.
        ActivityController<MediaPlayerActivity> page = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        MediaPlayerBehavior behavior = (MediaPlayerBehavior) page.get().getBehavior();
        // The render view gets a surface here; without one the player would not start playing.
        LegacyLiveTest.showSurface(((XulMgtvPlayer) behavior.getPlayerAdapter().getMediaPlayer()).getRenderView());
        String play = null;
        // Each pass advances the looper 100 ms, then drains the queued reports; reports other than
        // play are dropped as they are read.
        for (long end = System.currentTimeMillis() + 15000; play == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String report; play == null && (report = reports.poll(20, TimeUnit.MILLISECONDS)) != null; ) {
                play = report.contains("&act=play&") ? report : null;
            }
        }
        // The page is torn down before the assertion, so it ends even when no report came.
        page.pause().stop().destroy();
        // String.valueOf(play) gives the message "null" when no play report arrived, or otherwise
        // shows the report that failed a check.
        assertTrue(String.valueOf(play), play != null && play.contains("&bid=3.1.1&")
                && play.contains("&playerType=VOD&") && play.contains("&mediaId=" + mediaId + "&"));
    }
}
