package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.dalnorix.behavior.MainPageBehavior;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.hunan.dialog.ExitDialog;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.StartUpProvider;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the legacy client as its launcher entry does, against stubs/server: SplashActivity opens
 * the start page, whose start-up asks the box's licence, which the licence server refuses: the start
 * ends on the start-up failure page; it prints the pages passed ("Legacy start: ..."). Behind the
 * check (BehindTheLicenceCheck), the main page shows the server's channels in its navigation bar
 * ("Legacy main page ...") and its buttons and tiles open their pages. With the server down, the
 * start page opens the start-up failure page too.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: each start is a new process (AppKiller keeps the activities of earlier tests and
// whether the first came from outside, which decides what BACK on the main page does).
@Config(application = App.class, qualifiers = "w960dp-h540dp-land", instrumentedPackages = "com.dalnorix.hunan.legacystart")
public class LegacyStartTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;
    private ActivityController<?> opened;

    /** Each start is a new process: the app is not up yet. */
    @Before
    public void setUp() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @After
    public void tearDown() {
        System.setProperty(MgtvApiSDK.HOST_SETTING, BehindTheLicenceCheck.host());
    }

    private static void idleFor(long ms, Condition done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private interface Condition {
        boolean met();
    }

    private static Intent nextStarted(final Class<?> page) {
        final Intent[] next = new Intent[1];
        idleFor(15000, new Condition() {
            @Override
            public boolean met() {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && page.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                }
                return next[0] != null;
            }
        });
        assertNotNull("no " + page.getSimpleName() + " started", next[0]);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> page, Intent intent) {
        opened = Robolectric.buildActivity(page, intent).setup();
        return (T) opened.get();
    }

    /** Behind the licence check: the main page as the start-up opens it once the auth is granted. */
    private MainPageActivity startToTheMainPage() throws Exception {
        Intent main = BehindTheLicenceCheck.mainPage();
        assertEquals("page_main", main.getStringExtra("xul_page_id"));
        MainPageActivity page = open(MainPageActivity.class, main);
        assertTrue(page.getBehavior() instanceof MainPageBehavior);
        return page;
    }

    /** The launcher entry runs the start-up, whose licence check the licence server refuses: the start ends on its failure page. */
    @Test
    public void theLauncherEntryEndsOnTheRefusedLicencesFailurePage() throws Exception {
        StartUpProvider.register();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent splash = nextStarted(LaunchActivity.class);
        assertEquals("page_splash", splash.getStringExtra("xul_page_id"));
        open(LaunchActivity.class, splash);

        Intent failure = nextStarted(StartUpFailActivity.class);
        Bundle params = failure.getBundleExtra("xul_behavior_params");
        System.out.println("Legacy start: SplashActivity -> page_splash -> " + failure.getStringExtra("xul_page_id")
                + ", error " + params.getString("error_code") + " " + params.getString("error_msg"));
        assertEquals("page_start_up_fail", failure.getStringExtra("xul_page_id"));
        assertEquals("-4001", params.getString("error_code"));
        assertTrue(TextUtils.isEmpty(GlobalProperty.getLicense()));

        // The page shows the error; its retry opens the start page again.
        XulRenderContext page = open(StartUpFailActivity.class, failure).getBehavior().xulGetRenderContext();
        assertEquals("错误码：-4001", page.findItemById("error_code").getAttrString("text"));
        XulPage.invokeAction(page.findItemById("btn_retry"), "click");
        assertEquals("page_splash", nextStarted(LaunchActivity.class).getStringExtra("xul_page_id"));
    }

    @Test
    public void theMainPageShowsTheServersChannels() throws Exception {
        MainPageActivity page = startToTheMainPage();
        final XulView navigation = page.getBehavior().xulGetRenderContext().findItemById("navigation_slider");
        idleFor(15000, new Condition() {
            @Override
            public boolean met() {
                return navigation.getBindingData() != null && !navigation.getBindingData().isEmpty();
            }
        });
        List<String> channels = new ArrayList<String>();
        for (XulDataNode c = navigation.getBindingData(0).getFirstChild(); c != null; c = c.getNext()) {
            channels.add(c.getAttributeValue("name"));
        }
        System.out.println("Legacy main page (behind the licence check): channels " + channels);
        assertEquals("精选", channels.get(0));
    }

    /** The main page's buy-VIP button opens the cashier desk with the head button's report codes. */
    @Test
    public void theMainPagesBuyVipButtonOpensTheCashierDesk() throws Exception {
        MainPageActivity page = startToTheMainPage();
        XulPage.invokeAction(page.getBehavior().xulGetRenderContext().findItemById("top_buy_vip_button"), "click");

        Intent desk = nextStarted(CommonActivity.class);
        assertEquals("page_cashier_desk", desk.getStringExtra("xul_page_id"));
        assertEquals("new_cashier_desk_behavior", desk.getStringExtra("xul_page_behavior"));
        assertEquals("14", desk.getBundleExtra("xul_behavior_params").getString("ptype"));
    }

    /** Each function item of the main page opens the page its action names (the film library for the channel shown). */
    @Test
    public void theMainPagesFunctionItemsOpenTheirPages() throws Exception {
        MainPageActivity page = startToTheMainPage();
        final XulRenderContext render = page.getBehavior().xulGetRenderContext();
        idleFor(15000, new Condition() {
            @Override
            public boolean met() {
                return !render.findItemsByClass("channel_item").isEmpty();
            }
        });
        // The user on the second channel, TV series (pageType 2), whose film library the item opens.
        XulPageSliderAreaWrapper.fromXulView(render.findItemById("content-area")).setCurrentPage(1);
        String[][] items = {{"m_open_film_library", "page_film_library"}, {"m_open_message_system", "page_message"},
                {"m_open_search_page", "page_search_v2"}, {"m_open_play_history_page", "page_play_history"},
                {"m_open_rank_list_page", "page_list"}, {"m_open_user_center", "page_login"},
                {"m_open_about_page", "page_about"}, {"m_open_system_setting_page", "system_setting"},
                {"m_open_user_backfeed_page", "page_user_feedback"}, {"m_open_network_diagnose", "page_network_diagnose"}};
        for (String[] item : items) {
            assertTrue(item[0], XulPage.invokeAction(render.findItemById(item[0]), "click"));
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(item[0], item[1], opened == null ? null : opened.getStringExtra("xul_page_id"));
        }
        XulPage.invokeAction(render.findItemById("m_open_film_library"), "click");
        Intent library = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2", library.getBundleExtra("xul_behavior_params").getString("pageType"));
    }

    /** The first channel's content comes from the server; a click on its first item opens the player page. */
    @Test
    public void aClickOnAChannelItemOpensThePlayerPage() throws Exception {
        MainPageActivity page = startToTheMainPage();
        final XulRenderContext render = page.getBehavior().xulGetRenderContext();
        idleFor(15000, new Condition() {
            @Override
            public boolean met() {
                return !render.findItemsByClass("channel_item").isEmpty();
            }
        });
        XulView item = render.findItemsByClass("channel_item").get(0);
        assertEquals("山河月明", item.getBindingData(0).getAttributeValue("title"));
        XulPage.invokeAction(item, "click");

        Intent player = nextStarted(MediaPlayerActivity.class);
        assertEquals("media_player", player.getStringExtra("xul_page_id"));
        String mediaId = player.getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("c3301", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
        assertEquals("vod_collVideo", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetType);
    }

    /** The first channel's film-library module gets the films of the library category it shows. */
    @Test
    public void theFirstChannelsFilmLibraryModuleShowsTheCategorysFilms() throws Exception {
        MainPageActivity page = startToTheMainPage();
        final XulRenderContext render = page.getBehavior().xulGetRenderContext();
        idleFor(15000, new Condition() {
            @Override
            public boolean met() {
                List<XulView> modules = render.findItemsByClass("library_module");
                return !modules.isEmpty() && !modules.get(0).findItemsByClass("channel_item").isEmpty();
            }
        });
        XulView module = render.findItemsByClass("library_module").get(0);
        assertEquals("年代剧", module.getBindingData(0).getAttributeValue("moduleName"));
        List<XulView> films = module.findItemsByClass("channel_item");
        assertEquals(5, films.size());
        assertEquals("人世间", films.get(4).getBindingData(0).getAttributeValue("title"));
    }

    /** A media played meanwhile (its play history) shows in the channel's play-record row once the main page is back. */
    @Test
    public void aMediaPlayedShowsInThePlayRecordRowBackOnTheMainPage() throws Exception {
        MainPageActivity page = startToTheMainPage();
        final XulRenderContext render = page.getBehavior().xulGetRenderContext();
        idleFor(15000, new Condition() {
            @Override
            public boolean met() {
                return !render.findItemsByClass("channel_item").isEmpty();
            }
        });
        XulDataNode played = XulDataNode.obtainDataNode("media");
        played.appendChild("mediaId", "{\"M\":\"c3301\",\"V\":\"p2\",\"T\":\"vod_collVideo\"}");
        played.appendChild("title", "山河月明");
        XulDataService.obtainDataService().insert(TestProvider.DP_USER_PRIVATE_DATA).where("type").is("@history")
                .where("media-id").is(played.getChildNodeValue("mediaId")).value(played).exec(null);
        opened.pause().stop().restart().start().resume();
        idleFor(15000, new Condition() {
            @Override
            public boolean met() {
                return !render.findItemsByClass("my_record").isEmpty();
            }
        });
        List<XulView> records = render.findItemById("play_record_area").findItemsByClass("my_record");
        assertEquals(1, records.size());
        assertEquals("山河月明", records.get(0).getBindingData(0).getChildNodeValue("title"));
    }

    /** BACK on the main page asks before leaving: the exit prompt's exit button closes the page. */
    @Test
    public void backOnTheMainPageAsksAndExitClosesIt() throws Exception {
        MainPageActivity page = startToTheMainPage();
        page.onBackPressed();
        ExitDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof ExitDialog ? (ExitDialog) shown : dialog;
        }
        assertTrue(dialog.isShowing());
        XulPage.invokeAction(dialog.xulFindViewById("btn_exit"), "click");
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aStartWithTheServerDownOpensTheStartUpFailurePage() throws Exception {
        System.setProperty(MgtvApiSDK.HOST_SETTING, "http://127.0.0.1:1");
        StartUpProvider.register();
        Robolectric.buildActivity(SplashActivity.class).setup();
        open(LaunchActivity.class, nextStarted(LaunchActivity.class));

        Intent failure = nextStarted(StartUpFailActivity.class);
        assertEquals("page_start_up_fail", failure.getStringExtra("xul_page_id"));
        assertEquals("2010203", failure.getBundleExtra("xul_behavior_params").getString("error_code"));
    }
}
