package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;

import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The video list of a menu item (VideoListActivity, as a category command opens it with the item's
 * MetaDataInfo): its page binds the media package's categories and videos and the user's play
 * records from the server, each record with how far it was played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoListActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BehindTheLicenceCheck.startServer();
    }

    @AfterClass
    public static void stopServer() {
        BehindTheLicenceCheck.stopServer(server);
    }

    @Before
    public void setUp() throws Exception {
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @Test
    public void aMenuItemsListShowsThePackagesCategoriesAndPlayRecords() throws Exception {
        MetadataInfo item = new MetadataInfo();
        item.packet_id = "p100";
        item.name = "电视剧";
        item.action_type = "movie";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("MetaDataInfo", item);
        ActivityController<VideoListActivity> page = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        XulView categories = page.get().xulFindViewById("category_list");
        XulView records = page.get().xulFindViewById("playlist_area");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && categories.getBindingData(0) == null; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The records may come after the categories' binding asked for the lists: it asks again
        // when the categories are bound anew, as the page does.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (records.getBindingData(0) == null || records.getBindingData(0).getChildNode("play") == null); Thread.sleep(20)) {
            XulPage.invokeAction(categories, "bindingFinished");
            shadowOf(Looper.getMainLooper()).idle();
        }
        XulDataNode first = categories.getBindingData(0).getChildNode("category");
        assertEquals("热播剧", first.getAttributeValue("name"));
        assertEquals("最新电影", first.getNext().getAttributeValue("name"));
        XulDataNode play = records.getBindingData(0).getChildNode("play");
        assertEquals("长河夜行", play.getChildNodeValue("video_name"));
        assertEquals("播放至33%", play.getChildNodeValue("percent"));
        page.pause().stop().destroy();
    }

    @Test
    public void leavingTheListPostsItsExitReportToTheReportServer() throws Exception {
        final LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<String>();
        HttpServer reportServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reportServer.createContext("/report/dispatcher.do", exchange -> {
            reports.add(exchange.getRequestMethod() + " " + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        reportServer.start();
        System.setProperty(MgtvApiSDK.HOST_SETTING, "http://127.0.0.1:" + reportServer.getAddress().getPort());
        try {
            MetadataInfo item = new MetadataInfo();
            item.packet_id = "p100";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                    .putExtra("MetaDataInfo", item);
            Robolectric.buildActivity(VideoListActivity.class, intent).setup().pause().stop().destroy();
            String exit = null;
            for (String report; exit == null && (report = reports.poll(10, TimeUnit.SECONDS)) != null; ) {
                exit = report.contains("tablequit") ? report : null;
            }
            assertTrue(String.valueOf(exit), exit != null && exit.startsWith("POST {") && exit.contains("\"table_type\":\"p100\""));
        } finally {
            reportServer.stop(0);
        }
    }
}
