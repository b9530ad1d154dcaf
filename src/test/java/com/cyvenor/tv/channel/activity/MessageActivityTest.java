package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The message page (manifest entry, opened by no route) opens with its layout and reports its
 * page view as "G": a view when it shows, its stay when it is left.
 */
@RunWith(RobolectricTestRunner.class)
// The dispatcher's address is read when the report classes load: a sandbox of its own (no other
// test class names these packages) loads them after the setting is made.
@Config(instrumentedPackages = {"com.cyvenor.tv.lib.reporter", "com.cyvenor.tv.loft.channel.report"})
public class MessageActivityTest {

    @Test
    public void reportsItsPageViewAsGWhenShownAndWhenLeft() throws Exception {
        final BlockingQueue<String> reports = new ArrayBlockingQueue<>(8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("cyvenor.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            AppContext.setContext(RuntimeEnvironment.getApplication());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
            ActivityController<MessageActivity> page = Robolectric.buildActivity(MessageActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String shown = reports.poll(10, TimeUnit.SECONDS);
            assertTrue(shown, shown.startsWith("/dispatcher.do?") && shown.contains("cpn=G") && shown.contains("act=pv"));

            page.pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String left = reports.poll(10, TimeUnit.SECONDS);
            assertTrue(left, left.contains("cpn=G") && left.contains("act=stay"));
        } finally {
            System.clearProperty("cyvenor.api.host");
            server.stop(0);
        }
    }
}
