package com.cyvenor.tv.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.sdk.burrow.tvapp.params.H5PageJumpParams;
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
 * The older H5 page (manifest entry in the ":web" process, opened by no route) loads the link it
 * is given, its loading view in the middle, and binds RemoteH5Service, through which its first play progress ("K", its link) is
 * reported to the dispatcher; a pause names the page ("K", its link) as the one the next report comes from.
 */
@RunWith(RobolectricTestRunner.class)
// The dispatcher's address is read when the report classes load: a sandbox of its own (no other
// test class names these packages) loads them after the setting is made.
@Config(instrumentedPackages = {"com.cyvenor.tv.lib.reporter", "com.cyvenor.tv.h5"})
public class RemoteWebActivityTest {

    @Test
    public void loadsItsLinkAndReportsThroughTheH5Service() throws Exception {
        final BlockingQueue<String> reports = new ArrayBlockingQueue<>(8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("cyvenor.api.host", host);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppContext.setContext(app);
            String url = host + "/h5/remote.html";
            Intent intent = new Intent(app, RemoteWebActivity.class)
                    .putExtra(JumpParams2.PAGE_JUMP_PARAMS, JSON.toJSONString(new H5PageJumpParams(url)));
            Intent bind = new Intent(app, RemoteH5Service.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteH5Service.class),
                    Robolectric.buildService(RemoteH5Service.class, bind).create().get().onBind(bind));
            ActivityController<RemoteWebActivity> controller = Robolectric.buildActivity(RemoteWebActivity.class, intent).setup();
            RemoteWebActivity page = controller.get();

            assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The loading view shows in the screen's middle until the page has loaded.
            View loading = page.findViewById(R.id.web_page_loading_view);
            View screen = loading.getRootView();
            assertEquals(screen.getWidth(), loading.getLeft() + loading.getRight(), 2);
            assertEquals(((View) loading.getParent()).getHeight(), loading.getTop() + loading.getBottom(), 2);
            String report = reports.poll(10, TimeUnit.SECONDS);
            assertTrue(report, report.startsWith("/dispatcher.do?") && report.contains("cpn=K") && report.contains("cpid=" + url));

            // A pause hands the service the page as the page the next report comes from, and
            // downloads nothing.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            while ((report = reports.poll(10, TimeUnit.SECONDS)) != null && !report.contains("fpid=" + url)) {
                assertTrue(report, report.startsWith("/dispatcher.do?"));
            }
            assertTrue(String.valueOf(report), report != null && report.contains("fpn=K"));
        } finally {
            System.clearProperty("cyvenor.api.host");
            server.stop(0);
        }
    }
}
