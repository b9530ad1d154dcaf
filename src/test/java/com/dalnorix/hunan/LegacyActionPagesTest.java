package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.dalnorix.behavior.SubjectBehavior;
import com.dalnorix.core.domain.ServerMessage;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.domain.HotWord;
import com.dalnorix.hunan.message.MessageDataManager;
import com.dalnorix.hunan.widget.NewHotWordGridView;
import com.dalnorix.hunan.widget.ServerMessageView;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.provider.StartUpProvider;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The pages the legacy main page's function items open by their actions (behind the licence check,
 * each clicked as the page's action goes): each page shows the data it asks for and reaches its
 * result.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the app's singletons (the providers' caches, the start-up's state) stay from test to test within one.
@Config(application = App.class, qualifiers = "w960dp-h540dp-land", instrumentedPackages = "com.dalnorix.hunan.actionpages")
public class LegacyActionPagesTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;
    private Remote remote;

    /** Each test is a new start of the app: its interface is not up yet. */
    @Before
    public void setUp() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @After
    public void tearDown() throws Exception {
        if (remote != null) {
            remote.close();
        }
    }

    /** The main page behind the check, its channels in, on the channel of the given index. */
    private XulRenderContext mainPage(int channel) {
        remote = Remote.start(BehindTheLicenceCheck.mainPage());
        XulRenderContext main = ((MainPageActivity) remote.top()).getBehavior().xulGetRenderContext();
        assertTrue(remote.waitFor(() -> !main.findItemsByClass("channel_item").isEmpty(), 15000));
        XulPageSliderAreaWrapper.fromXulView(main.findItemById("content-area")).setCurrentPage(channel);
        return main;
    }

    /** Clicks the main page's item of the action and waits for the page it opens. */
    private <T extends Activity> T open(XulRenderContext main, String action, Class<T> host) {
        assertTrue(action, XulPage.invokeAction(main.findItemById(action), "click"));
        assertTrue(action, remote.waitFor(() -> host.isInstance(remote.top()), 10000));
        return host.cast(remote.top());
    }

    /** Clicks the main page's item of the action and waits for the XUL page it opens. */
    private XulRenderContext openXulPage(XulRenderContext main, String action, String pageId) {
        assertTrue(action, XulPage.invokeAction(main.findItemById(action), "click"));
        assertTrue(action, remote.waitFor(() -> pageId.equals(remote.top().getIntent().getStringExtra("xul_page_id")), 10000));
        return ((CommonActivity) remote.top()).getBehavior().xulGetRenderContext();
    }

    /** The TV series channel's series; the film library of the channel shown: its categories, and a category's films with their count. */
    @Test
    public void theFilmLibraryShowsTheChannelsCategoriesAndACategorysFilms() {
        XulRenderContext main = mainPage(1);
        assertEquals("长安十二时辰", moduleItems(main, "热播剧").get(0).getBindingData(0).getAttributeValue("title"));
        XulRenderContext library = openXulPage(main, "m_open_film_library", "page_film_library");
        XulView categories = library.findItemById("category_slider");
        assertTrue(remote.waitFor(() -> categories.getBindingData(0) != null, 10000));
        assertEquals("电视剧", library.findItemById("category_title").getAttrString("text"));
        XulDataNode first = categories.getBindingData(0).getChildNode("category").getFirstChild();
        assertEquals("全部", first.getChildNodeValue("name"));

        // The engine binds the first category to its item, which switches the films on focus.
        XulView item = library.findItemById("category_first");
        item.setAttr("tagId", first.getChildNodeValue("tagId"));
        item.setAttr("text", first.getChildNodeValue("name"));
        XulPage.invokeAction(item, "focus");
        XulMassiveAreaWrapper films = XulMassiveAreaWrapper.fromXulView(library.findItemById("video_list"));
        assertTrue(remote.waitFor(() -> films.itemNum() > 0, 10000));
        assertEquals(2, films.itemNum());
        assertEquals("长安十二时辰", films.getItem(1).getAttributeValue("title"));
        assertEquals("2部", library.findItemById("film_counter").getAttrString("text"));
    }

    /** The message box (the app's server messages, as its store keeps them) with the unread count. */
    @Test
    public void theMessageBoxShowsTheStoredMessages() {
        ServerMessage message = new ServerMessage();
        message.id = "m1";
        message.type = "notice";
        message.title = "新片上线";
        message.content = "新片上线 content";
        message.date = "20261216120000";
        new MessageDataManager(RuntimeEnvironment.getApplication()).addMessage(message);

        ServerMessageSystemActivity box = open(mainPage(0), "m_open_message_system", ServerMessageSystemActivity.class);
        assertTrue(remote.waitFor(() -> box.xulFindViewById("ServerMessageView") != null
                && box.xulFindViewById("ServerMessageView").getExternalView() != null, 10000));
        ServerMessageView view = (ServerMessageView) box.xulFindViewById("ServerMessageView").getExternalView();
        assertEquals("共1条消息", ((TextView) view.findViewById(R.id.msg_sys_total_title)).getText().toString());
        assertEquals("消息(1)", box.xulFindViewById("sys_message_btn").getAttrString("text"));
    }

    /**
     * The about page shows the server's about facts, which the start's live business query (asked
     * before the licence check) keeps: the launcher start runs to the refused licence first.
     */
    @Test
    public void theAboutPageShowsTheServersAboutFacts() throws Exception {
        StartUpProvider.register();
        remote = Remote.start(SplashActivity.class);
        assertTrue(remote.waitFor(() -> remote.top() instanceof StartUpFailActivity, 15000));
        remote.close();

        XulRenderContext about = openXulPage(mainPage(0), "m_open_about_page", "page_about");
        assertEquals("客服电话：4008-000-000", about.findItemById("phone_number").getAttrString("text"));
        assertEquals("信息网络传播视听节目许可证：1809401", about.findItemById("network_licence").getAttrString("text"));
    }

    /**
     * The main page's discovery module shows its collection's episodes; a click opens the topic
     * page, which plays the episode; the play history then lists it and a record's click plays it again.
     */
    @Test
    public void anEpisodePlayedOnTheTopicPageOfTheDiscoveryModuleIsInThePlayHistory() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/p1.mp4"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        XulRenderContext main = mainPage(0);
        List<XulView> episodes = moduleItems(main, "发现");
        assertEquals("鄱阳湖之战", episodes.get(1).getBindingData(0).getAttributeValue("title"));
        assertEquals("山河月明 第2集", episodes.get(1).getBindingData(0).getAttributeValue("subName"));
        assertTrue(XulPage.invokeAction(episodes.get(0), "click"));
        assertTrue(remote.waitFor(() -> "page_subject".equals(remote.top().getIntent().getStringExtra("xul_page_id")), 10000));
        SubjectBehavior topic = (SubjectBehavior) ((CommonActivity) remote.top()).getBehavior();
        assertTrue(remote.waitFor(() -> position(topic) > 1000, 15000));
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.top() instanceof MainPageActivity, 5000));

        XulRenderContext history = openXulPage(main, "m_open_play_history_page", "page_play_history");
        assertTrue(remote.waitFor(() -> !history.findItemsByClass("history_item").isEmpty(), 10000));
        XulView record = history.findItemsByClass("history_item").get(0);
        assertEquals("山河月明", record.getBindingData(0).getChildNodeValue("title"));
        assertEquals("none", history.findItemById("history_empty").getStyleString("display"));

        XulPage.invokeAction(record, "click");
        assertTrue(remote.waitFor(() -> remote.top() instanceof MediaPlayerActivity, 10000));
        String mediaId = remote.top().getIntent().getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("p1", DataModelUtils.parseMgtvMediaId(mediaId).subAssetId);
    }

    /** The main page's recommended short videos; a click opens the topic page's feed, which plays that video. */
    @Test
    public void aRecommendedShortVideoPlaysInTheTopicPagesFeed() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/s502.mp4"),
                new ShadowMediaPlayer.MediaInfo(45000, 0));
        List<XulView> videos = moduleItems(mainPage(0), "为你推荐");
        assertEquals("清晨的渡口", videos.get(1).getBindingData(0).getAttributeValue("title"));
        assertTrue(XulPage.invokeAction(videos.get(1), "click"));
        assertTrue(remote.waitFor(() -> "page_subject".equals(remote.top().getIntent().getStringExtra("xul_page_id")), 10000));
        SubjectBehavior feed = (SubjectBehavior) ((CommonActivity) remote.top()).getBehavior();
        assertTrue(remote.waitFor(() -> position(feed) > 0, 15000));
        assertEquals("s502", DataModelUtils.parseMgtvMediaId(feed.getCurrentMediaId()).subAssetId);
    }

    /** The items of the main page's module of that name, once its own data is in. */
    private List<XulView> moduleItems(XulRenderContext main, String name) {
        List<XulView> items = new ArrayList<>();
        assertTrue(name, remote.waitFor(() -> {
            for (XulView module : main.findItemsByClass("channel_module")) {
                if (name.equals(module.getBindingData(0).getAttributeValue("moduleName"))) {
                    items.addAll(module.findItemsByClass("channel_item"));
                }
            }
            return !items.isEmpty();
        }, 15000));
        return items;
    }

    /** How far the topic page's player has played, in ms (0 before it plays). */
    private static long position(SubjectBehavior topic) {
        XulMediaPlayer player = topic.getPlayerAdapter() == null ? null : topic.getPlayerAdapter().getMediaPlayer();
        return player != null && player.isPlaying() ? player.getCurrentPosition() : 0;
    }

    /** The rank list shows the server's rank lists with their items; an item's click plays it. */
    @Test
    public void theRankListShowsTheServersListsAndPlaysAnItem() {
        XulRenderContext ranks = openXulPage(mainPage(1), "m_open_rank_list_page", "page_list");
        assertTrue(remote.waitFor(() -> ranks.findItemsByClass("rank_module").size() == 2, 10000));
        XulView first = ranks.findItemsByClass("rank_module").get(0);
        assertEquals("电视剧榜", first.getBindingData(0).getAttributeValue("moduleName"));
        XulView top = first.findItemsByClass("rank_item").get(0);
        assertEquals("山河月明", top.getBindingData(0).getAttributeValue("title"));
        assertEquals("1", top.getBindingData(0).getAttributeValue("sortIndex"));

        XulPage.invokeAction(top, "click");
        assertTrue(remote.waitFor(() -> remote.top() instanceof MediaPlayerActivity, 10000));
        String mediaId = remote.top().getIntent().getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("c3301", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
    }

    /** The settings page marks the stored options (the default definition) and saves the one chosen. */
    @Test
    public void theSettingsPageMarksTheStoredOptionsAndSavesTheChosenOne() {
        XulRenderContext settings = openXulPage(mainPage(0), "m_open_system_setting_page", "system_setting");
        XulView definitions = settings.findItemById("setting_switch_definition");
        assertTrue(remote.waitFor(() -> !definitions.findItemsByClass("option_item_checked").isEmpty(), 10000));
        assertEquals("高清", definitions.findItemsByClass("option_item_checked").get(0).getAttrString("text"));

        List<XulView> scales = settings.findItemById("setting_view_scale").findItemsByClass("option_item");
        XulView wide = scales.stream().filter(v -> "16 : 9".equals(v.getAttrString("text"))).findFirst().get();
        XulPage.invokeAction(wide, "click");
        assertEquals("16 : 9", ProviderCacheManager.getLocalPersistentString("view_scale"));
    }

    /** The search page (the pinyin search) shows the server's hot words. */
    @Test
    public void theSearchPageShowsTheHotWords() {
        TimeSearchActivity search = open(mainPage(0), "m_open_search_page", TimeSearchActivity.class);
        NewHotWordGridView words = (NewHotWordGridView) search.findViewById(R.id.gv_hot_word);
        assertTrue(remote.waitFor(() -> words.getItemCount() == 2, 10000));
        assertEquals("雨季", ((HotWord) words.getItem(0)).name);
    }

    /**
     * A signed-out user's user centre opens the sign-in page with the phone app's QR code; once the
     * server answers the code scanned (as the phone's scan makes it), the user is signed in and the
     * main page opens on its user channel.
     */
    @Test
    public void theUserCentreSignsInASignedOutUserByTheQrCode() {
        GlobalLogic.getInstance().userLogout();
        try {
            XulRenderContext login = openXulPage(mainPage(0), "m_open_user_center", "page_login");
            XulView qrcode = login.findItemById("qrcode");
            assertTrue(remote.waitFor(() -> "qrcode/login-u1.png".equals(qrcode.getAttrString("img.0")), 15000));
            assertTrue(GlobalLogic.getInstance().getWebToken().isEmpty());

            BehindTheLicenceCheck.server().answer("mgtvapi/getMangoAppLoginPolling",
                    "{\"err\":\"0\",\"status\":\"200\",\"seqid\":\"p2\",\"msg\":{\"code\":\"201\",\"ticket\":\"stub-ticket\"}}");
            assertTrue(remote.waitFor(() -> remote.top() instanceof MainPageActivity
                    && remote.top().getIntent().getBundleExtra("xul_behavior_params") != null, 30000));
            assertEquals("6", remote.top().getIntent().getBundleExtra("xul_behavior_params").getString("channelType"));
            assertEquals("stub-ticket", GlobalLogic.getInstance().getWebToken());
            assertEquals("测试用户", GlobalLogic.getInstance().getUserName());
        } finally {
            BehindTheLicenceCheck.server().answer("mgtvapi/getMangoAppLoginPolling", null);
            GlobalLogic.getInstance().userLogout();
        }
    }
}
