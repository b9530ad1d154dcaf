/*
 * Drives HMDReceivier directly with record intents and checks which ones start the detail page,
 * depending on the static AppFuncCfg switches each test sets. tearDown puts those switches back to
 * their defaults and clears the API host property, so no test depends on the order they run in.
 * The last test starts a loopback HTTP server in place of the report host and waits for an
 * entrance report to reach it.
 */
package com.dalnorix.hunan.hmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DetailActivity;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The HMD box's broadcasts (on a box whose config turns them on): its play record opens the video's detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HMDReceivierTest {
    /**
     * Resets the box interface and report switches to off, external control to on, and clears the
     * host set by the report test.
     */
    @After
    public void tearDown() {
        AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = false;
        AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = true;
        AppFuncCfg.FUNCTION_ENABLE_REPORT_41 = false;
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void theBoxsRecordOpensTheDetailPageOnlyWhenTheBoxInterfaceIsOn() {
        // The cmd_ex extra is the JSON play command that the receiver turns into the detail page.
        Intent record = new Intent("com.dalnorix.hunan.hmd.record")
                .putExtra("cmd_ex", "{\"video_id\":\"1001\",\"video_type\":0,\"video_ui_style\":0}");
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), record);
        // The box interface is off by default, so the same record starts nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = true;
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), record);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void aRecordWithoutItsCommandOpensNothing() {
        AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = true;
        // With the interface on, a record with no cmd_ex still starts nothing.
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.dalnorix.hunan.hmd.record"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withExternalControlOffOnlyTheAppsOwnRecordOpensTheDetailPage() {
        AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = true;
        AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = false;
        // The boolean flag counts as an outside sender while external control is off.
        Intent record = new Intent("com.dalnorix.hunan.hmd.record").putExtra("flag_action_from_mgtv", true)
                .putExtra("cmd_ex", "{\"video_id\":\"1001\",\"video_type\":0,\"video_ui_style\":0}");
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), record);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Putting GeneralUtils.FROM_APP in place of the flag marks the record as the app's own, so
        // the page opens.
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(),
                record.putExtra("flag_action_from_mgtv", GeneralUtils.FROM_APP));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void withTheReportsOnTheBoxsRecordSendsItsEntranceReport() throws Exception {
        LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<String>();
        // Port 0 lets the system choose a free loopback port, which is read back when the host
        // property is set.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/report/dispatcher.do", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the body in 4 KiB chunks until read returns 0 or -1.
            for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            reports.add(body.toString("UTF-8"));
            // A length of -1 sends 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        host.start();
        try {
            System.setProperty(MgtvApiSDK.HOST_SETTING, "http://127.0.0.1:" + host.getAddress().getPort());
            AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = true;
            // Turns on the report switch that the entrance report depends on; tearDown turns it
            // off again.
            AppFuncCfg.FUNCTION_ENABLE_REPORT_41 = true;
            new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.dalnorix.hunan.hmd.record")
                    .putExtra("cmd_ex", "{\"video_id\":\"1001\",\"video_type\":0,\"video_ui_style\":0}"));
            String entrance = null;
            // Waits up to 10 seconds for each report and stops at the first one containing
            // "entrance", or when none arrives in time.
            for (String report; entrance == null && (report = reports.poll(10, TimeUnit.SECONDS)) != null; ) {
                entrance = report.contains("entrance") ? report : null;
            }
            assertTrue(String.valueOf(entrance), entrance != null);
        } finally {
            // Stops the server with no delay, even if the assertion failed.
            host.stop(0);
        }
    }
}
