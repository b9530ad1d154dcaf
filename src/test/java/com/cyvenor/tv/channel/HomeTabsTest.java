/*
 * Robolectric tests drive the launcher home through the same jump routes the app uses and check
 * what each tab shows and opens. Each jump only records a started intent on the shadow
 * application; the test hands that intent to the running home with newIntent, then polls the main
 * looper until the pager's current page belongs to the wanted vclassId. Assertions read the class
 * of the next started activity, the latest dialog or popup, and the module titles and video names
 * held by a tab's card list. Each test gets a fresh stub server and home from setUp, while
 * singletons such as UserPayManager outlive a test and are reset in finally blocks.
 */
package com.cyvenor.tv.channel;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.activity.AboutActivity;
import com.cyvenor.tv.channel.activity.SettingActivity;
import com.cyvenor.tv.channel.adapter.NavigatePagerAdapter;
import com.cyvenor.tv.channel.controller.LoginExpiredManager;
import com.cyvenor.tv.channel.fragment.NullFragment;
import com.cyvenor.tv.channel.views.WelcomePopupWindow;
import com.cyvenor.tv.channel.views.item.ChannelMineActItemView;
import com.cyvenor.tv.channel.views.item.ChannelMineOneTextView;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.live.activity.MGTVFragment;
import com.cyvenor.tv.loft.channel.helper.LiveSupportHelper;
import com.cyvenor.tv.ott.feedback.activity.OttFeedbackS1Activity;
import com.cyvenor.tv.personal.activity.TicketRemainActivity;
import com.cyvenor.tv.personal.activity.UserLoginActivity;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's tabs, each reached as the app reaches it (route channel/home with the tab's vclassId,
 * which the running home hands to its pager), against the stub server's channel list.
 */
@RunWith(RobolectricTestRunner.class)
// The whole app starts here: a sandbox of its own keeps its singletons from other test classes.
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.channel.fragment")
public class HomeTabsTest {
    /**
     * Started fresh from the stub data directory in each setUp and stopped in tearDown.
     */
    private StubServer server;
    /**
     * Built in setUp and destroyed in tearDown; every helper reads the activity through
     * home.get(), so none of them works before setUp.
     */
    private ActivityController<LauncherActivity> home;

    @Before
    public void setUp() throws Exception {
        // The server starts before the home is built so the home's startup requests have somewhere
        // to go.
        server = StubServer.start(new File("stubs/server/data"));
        // Set before buildActivity, so anything that reads this property while the home starts
        // sees this test's stub host.
        System.setProperty("cyvenor.api.host", server.getHost());
        // The app keeps the first test's Application as its context (AppContext.init sets it once).
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // setup() takes the launcher through create, start and resume, so the home is already
        // resumed when the tests begin.
        home = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Blocks until tab "52" is current and laid out; if it never shows, the assertion in
        // waitFor fails setUp.
        waitFor("52");
    }

    @After
    public void tearDown() throws Exception {
        // The home's process singletons (the huge ad's state among them) are released as at its close.
        home.pause().stop().destroy();
        // Cleared only after the home is destroyed, and the next setUp sets its own server's host.
        System.clearProperty("cyvenor.api.host");
        server.stop();
        Remote.shutDownTheAppsThreads();
    }

    @Test
    public void aChannelTabShowsItsCardsAndATileOpensTheVodPage() throws Exception {
        // Returns only after the tab's list has attached children, so cards() below reads a filled
        // adapter.
        Fragment tab = openTab("1002");
        // cards() flattens the adapter in order, with each module's title placed before its
        // videos' names.
        assertEquals(Arrays.asList("New series", "Quiet Harbour", "The Tea Road", "Lantern Street",
                "Autumn Letters"), cards(tab));
        RecyclerView list = list(tab);
        // This is the last child the RecyclerView has attached, which is not necessarily the
        // adapter's last item.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // nextStarted pops the shadow's queue of started activities, so each click's intent is
        // read exactly once.
        assertEquals(VodDynamicActivity.class.getName(), nextStarted());
    }

    @Test
    public void theMineTabsItemsOpenTheirPages() throws Exception {
        TvAppJumper.jumpMine();
        // The jump alone does not move the home; redelivering its recorded intent is what switches
        // the pager to tab "55".
        home.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View page = waitFor("55").getView();
        // The page is built anew when the VIP dynamic entry's activity row comes.
        View act = null;
        // Up to 600 rounds of 10 ms sleep plus 50 ms of looper time. waitFor runs again each round
        // because the shown fragment may change, and act stays null if the row never comes.
        for (int i = 0; i < 600 && act == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            act = find(list(waitFor("55")), ChannelMineActItemView.class);
        }
        // These clicks go to the page view captured before the wait loop.
        page.findViewById(R.id.channel_fragment_mine_login_wrap).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted());
        page.findViewById(R.id.channel_fragment_mine_ticket_view).performClick();
        assertEquals(TicketRemainActivity.class.getName(), nextStarted());
        // The menu row: settings, feedback, about.
        List<String> menu = new ArrayList<>();
        RecyclerView list = list(waitFor("55"));
        // Only attached children are scanned below, so the list scrolls to its end and idles for
        // layout before the menu rows can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The menu order is taken from child order in the list, which is the order the assertion
        // expects.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ChannelMineOneTextView) {
                list.getChildAt(i).performClick();
                menu.add(nextStarted());
            }
        }
        assertEquals(Arrays.asList(SettingActivity.class.getName(), OttFeedbackS1Activity.class.getName(),
                AboutActivity.class.getName()), menu);
        // The activity row of the VIP dynamic entry: its banner's jump opens the quiz (allchampion:).
        act.performClick();
        // The quiz is identified by the started intent's data URI and not by an activity class.
        assertEquals("allchampion://home", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * Depth-first search that checks the view itself first and returns the first match, or null if
     * the subtree has none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anExpiredTicketSignsTheUserOutAndAsksToLogInAgain() throws Exception {
        // SupportNonPublicField lets fastjson fill private fields of UserInfo that have no
        // setters.
        UserPayManager.getInstance().setUserInfo(JSON.parseObject("{\"uuid\":\"u9\",\"ticket\":\"TICKET-EXPIRED\"}",
                UserInfo.class, Feature.SupportNonPublicField));
        try {
            // The Mine tab checks the ticket with the user centre when it loads.
            TvAppJumper.jumpMine();
            home.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            waitFor("55");
            Dialog dialog = null;
            // Polls for about five seconds of sleep, stopping at the first dialog Robolectric has
            // recorded.
            for (int i = 0; i < 500 && dialog == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                dialog = ShadowDialog.getLatestDialog();
            }
            // If the check fails, the message shows which dialog, or "null", was found.
            assertTrue(String.valueOf(dialog), dialog instanceof TipsDialog && dialog.isShowing());
            assertTrue(texts(dialog.getWindow().getDecorView()).contains(
                    home.get().getString(R.string.channel_login_expired_and_re_login_tip)));
            // The expired ticket must also clear the stored user, not only show the prompt.
            assertNull(UserPayManager.getInstance().getUserInfo());
        } finally {
            // Runs even when an assertion fails, so later tests in this class don't start signed
            // in with the expired ticket or with the expiry manager's state.
            UserPayManager.getInstance().setUserInfo(null);
            LoginExpiredManager.getInstance().reset();
        }
    }

    @Test
    public void signingInGreetsTheUserOnTheHome() throws Exception {
        try {
            // The account SDK reports the signed-in user (the stub user centre's account).
            UserPayManager.getInstance().setUserInfo(JSON.parseObject(
                    "{\"uuid\":\"u8001\",\"ticket\":\"TICKET-8001\",\"nickName\":\"Viewer 8001\"}",
                    UserInfo.class, Feature.SupportNonPublicField));
            PopupWindow popup = null;
            // Keeps polling while the latest popup is missing or not yet showing.
            for (int i = 0; i < 500 && (popup == null || !popup.isShowing()); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            }
            assertTrue(String.valueOf(popup), popup instanceof WelcomePopupWindow && popup.isShowing());
            assertTrue(texts(popup.getContentView()).contains("Viewer 8001"));
        } finally {
            // Signs the user out again so the next test starts with no user.
            UserPayManager.getInstance().setUserInfo(null);
        }
    }

    @Test
    public void theLiveTabIsTheLivePage() throws Exception {
        Fragment tab = openTab("58");
        // The expected page depends on LiveSupportHelper at run time, so both outcomes are
        // accepted.
        assertEquals(LiveSupportHelper.isLiveSupported() ? MGTVFragment.class : NullFragment.class, tab.getClass());
    }

    @Test
    public void onTheFirstStartATabSwitchShowsTheMenuRecommendationAndMenuThenOkOpensIt() throws Exception {
        // The home is resumed on its first start, so a tab switch asks for the server's recommendation.
        openTab("1002");
        View tips = null;
        // isShown also requires every ancestor to be visible, so a tips view that exists but is
        // still hidden keeps the loop running.
        for (int i = 0; i < 500 && (tips == null || !tips.isShown()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            tips = home.get().findViewById(R.id.channel_menu_recommend_tips_text_view);
        }
        assertTrue("the menu tips showed", tips != null && tips.isShown());
        // MENU, then ENTER, each sent as a down and up pair with the looper idled after each key.
        for (int key : new int[]{KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_ENTER}) {
            home.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            home.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(VodDynamicActivity.class.getName(), nextStarted());
    }

    /** Opens the tab by its route and idles until its page is the one shown. */
    private Fragment openTab(String vclassId) throws Exception {
        ChannelJumpParams params = new ChannelJumpParams();
        params.setVclassId(vclassId);
        TvAppJumper.jumpToChannel(params);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the route targets any other activity; if the jump started nothing, intent is
        // null and this line throws.
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        home.newIntent(intent);
        return waitFor(vclassId);
    }

    /** Idles until the pager has selected the tab and laid out its page, with its cards when it has any. */
    private Fragment waitFor(String vclassId) throws Exception {
        Fragment shown = null;
        // Stops at the first shown tab whose list has cards. A tab that never gets cards is still
        // polled for all 600 rounds, about 6 s of sleep, and is then returned anyway.
        for (int i = 0; i < 600 && (shown == null || cards(shown).isEmpty()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            shown = shownTab(vclassId);
        }
        // On timeout the failure message is the vclassId that never showed.
        assertNotNull(vclassId, shown);
        return shown;
    }

    /**
     * Returns null until the adapter's vclassId for the current item matches, and only then looks
     * for that item's fragment.
     */
    private Fragment shownTab(String vclassId) {
        ViewPager pager = home.get().findViewById(R.id.channel_home_view_pager);
        NavigatePagerAdapter tabs = pager == null ? null : (NavigatePagerAdapter) pager.getAdapter();
        if (tabs == null || !vclassId.equals(tabs.getVclassId(pager.getCurrentItem()))) {
            return null;
        }
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            View page = fragment.getView();
            // The page must be a direct child of the pager, laid out, and placed where the pager
            // has scrolled. For example, with a 1000 px pager and item 2 current, the page's left
            // edge must be 2000.
            if (page != null && page.getParent() == pager && page.getWidth() > 0
                    && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return fragment;
            }
        }
        return null;
    }

    private String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when no activity was started since the last read.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Collects the texts of the view and all its descendants in pre-order, so the caller only
     * checks membership.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Searches only the direct children of the fragment's root and returns the first RecyclerView,
     * or null if there is none.
     */
    private static RecyclerView list(Fragment tab) {
        ViewGroup page = (ViewGroup) tab.getView();
        for (int j = 0; j < page.getChildCount(); j++) {
            if (page.getChildAt(j) instanceof RecyclerView) {
                return (RecyclerView) page.getChildAt(j);
            }
        }
        return null;
    }

    /** The module titles and video names of the tab's cards. */
    private static List<String> cards(Fragment tab) {
        List<String> content = new ArrayList<>();
        RecyclerView list = list(tab);
        // An empty result is what waitFor treats as "not ready yet".
        if (list == null || list.getChildCount() == 0) {
            return content;
        }
        // Assumes every card is a ModuleAdapter; data items that are not ChannelVideoModel are
        // added through String.valueOf.
        CardAdapter cards = (CardAdapter) list.getAdapter();
        for (int c = 0; c < cards.getCardCount(); c++) {
            ModuleAdapter<?> module = (ModuleAdapter<?>) cards.getCard(c);
            content.add(module.getModuleTitle());
            for (Object video : module.getDataList()) {
                content.add(video instanceof ChannelVideoModel ? ((ChannelVideoModel) video).getName() : String.valueOf(video));
            }
        }
        return content;
    }
}
