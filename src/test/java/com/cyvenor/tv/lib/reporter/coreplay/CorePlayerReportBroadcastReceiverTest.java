package com.cyvenor.tv.lib.reporter.coreplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.coreplayer.p2p.P2pManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The player core's reports (registered at start): a P2P play error reaches the report receiver,
 * which posts it to the dispatcher, here pointed at this machine by the cyvenor.api.host setting.
 */
@RunWith(RobolectricTestRunner.class)
// The dispatcher's address is read when the report classes load: a sandbox of its own loads them
// after the setting is made.
@Config(instrumentedPackages = "com.cyvenor.tv.lib.reporter")
public class CorePlayerReportBroadcastReceiverTest {

    @Test
    public void aP2pPlayErrorIsPostedToTheDispatcher() throws Exception {
        final BlockingQueue<String> posts = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dispatcher.do", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b = in.read(); b >= 0; b = in.read()) {
                body.write(b);
            }
            posts.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("cyvenor.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            AppContext.setContext(RuntimeEnvironment.getApplication());
            CorePlayReportTools.register("4");
            P2pManager.getInstance().onPlayerError(10002, 1, "500");
            shadowOf(Looper.getMainLooper()).idle();

            String post = posts.poll(10, TimeUnit.SECONDS);
            assertTrue(post, post.startsWith("/dispatcher.do "));
            assertTrue(post, post.contains("\"act\":\"perror\""));
            assertTrue(post, post.contains("\"perror\":\"100100\""));
            assertEquals(0, posts.size());
        } finally {
            CorePlayReportTools.unregister();
            System.clearProperty("cyvenor.api.host");
            server.stop(0);
        }
    }
}
