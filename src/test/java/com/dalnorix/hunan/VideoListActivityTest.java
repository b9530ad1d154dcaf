package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.sydevan.SydeVanRecevier;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The video list of a menu item (VideoListActivity), opened behind the licence check by the voice
 * assistant's category command with the item's MetaDataInfo: its page binds the media package's categories and videos and the user's play
 * records from the server, each record with how far it was played; leaving it with BACK posts its
 * exit report. In a sandbox of its own, as every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.videolist")
public class VideoListActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    /**
     * The main page, the EPG menu holding the menu item 电视剧 (no start in the tree fetches the
     * menu), then the voice assistant's category command for it: waits for its list.
     */
    private static Remote open() {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        MetadataInfo item = new MetadataInfo();
        item.packet_id = "p100";
        item.name = "电视剧";
        item.action_type = "movie";
        MetadataGroupPageIndex page = new MetadataGroupPageIndex();
        page.meta_item_list = new ArrayList<MetadataInfo>(Collections.singletonList(item));
        MetadataGoup menu = new MetadataGoup();
        menu.type = "menu";
        menu.meta_index_list = new ArrayList<MetadataGroupPageIndex>(Collections.singletonList(page));
        GlobalLogic.getInstance().setN3A2MetaGroups(new ArrayList<MetadataGoup>(Collections.singletonList(menu)));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sydevan.tv")
                .putExtra("cmdstring", "voicecontrol").putExtra("category", "电视剧"));
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof VideoListActivity, 10000));
        return remote;
    }

    @Test
    public void aMenuItemsListShowsThePackagesCategoriesAndPlayRecords() throws Exception {
        Remote remote = open();
        XulView categories = ((VideoListActivity) remote.top()).xulFindViewById("category_list");
        XulView records = ((VideoListActivity) remote.top()).xulFindViewById("playlist_area");
        assertTrue(remote.waitFor(() -> categories.getBindingData(0) != null, 10000));
        // The records may come after the categories' binding asked for the lists: it asks again
        // when the categories are bound anew, as the page does.
        assertTrue(remote.waitFor(() -> {
            if (records.getBindingData(0) != null && records.getBindingData(0).getChildNode("play") != null) {
                return true;
            }
            XulPage.invokeAction(categories, "bindingFinished");
            return false;
        }, 10000));
        XulDataNode first = categories.getBindingData(0).getChildNode("category");
        assertEquals("热播剧", first.getAttributeValue("name"));
        assertEquals("最新电影", first.getNext().getAttributeValue("name"));
        XulDataNode play = records.getBindingData(0).getChildNode("play");
        assertEquals("晚风", play.getChildNodeValue("video_name"));
        assertEquals("播放至33%", play.getChildNodeValue("percent"));
        remote.close();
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
        Remote remote = open();
        System.setProperty(MgtvApiSDK.HOST_SETTING, "http://127.0.0.1:" + reportServer.getAddress().getPort());
        try {
            remote.press(KeyEvent.KEYCODE_BACK);
            assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof MainPageActivity, 5000));
            String exit = null;
            for (String report; exit == null && (report = reports.poll(10, TimeUnit.SECONDS)) != null; ) {
                exit = report.contains("tablequit") ? report : null;
            }
            assertTrue(String.valueOf(exit), exit != null && exit.startsWith("POST {") && exit.contains("\"table_type\":\"p100\""));
        } finally {
            System.setProperty(MgtvApiSDK.HOST_SETTING, BehindTheLicenceCheck.host());
            reportServer.stop(0);
            remote.close();
        }
    }

    /** With external control off, the voice's category command runs only when the app itself sent it. */
    @Test
    public void withExternalControlOffOnlyTheAppsOwnCategoryCommandRuns() {
        Intent command = new Intent("com.sydevan.tv").putExtra("cmdstring", "voicecontrol")
                .putExtra("category", "电视剧").putExtra("flag_action_from_mgtv", true);
        AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = false;
        try {
            new SydeVanRecevier().onReceive(RuntimeEnvironment.getApplication(), command);
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            new SydeVanRecevier().onReceive(RuntimeEnvironment.getApplication(),
                    command.putExtra("flag_action_from_mgtv", GeneralUtils.FROM_APP));
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = true;
        }
    }
}
