/*
 * Opens the detail page through the collection action against the stub server and checks what it
 * shows and plays. Both tests send act_play_video_collection with asset c3301 and uiType 2 and
 * build a DetailActivity from the started intent. They then turn the main looper in 100 ms steps
 * for up to ten seconds of real time until the data arrives. The first test clicks the full-screen
 * button and checks that key handling moves to the media_player behavior; the second first writes
 * a history record, which decides the page's default episode.
 */
package com.dalnorix.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.BehaviorContent;
import com.dalnorix.hunan.DetailActivity;
import com.dalnorix.hunan.ExXulBaseActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.MediaDetailProvider;
import com.dalnorix.provider.MediaPlayAuthProvider;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.provider.UserPrivateDataProvider;
import com.dalnorix.render.PlayerSeekBarRender;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.model.XulDataService;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The detail page: a collection opened with the detail UI shows the server's info of the video,
 * and its play button turns the page's window player into the full-screen player page; a
 * collection played before opens on the episode last played (the play history).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DetailPlayerBehaviorTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The host property is set from the started server before anything sends a request.
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        BehindTheLicenceCheck.enter();
        // Registered before any page opens so the detail page and its player are built with them.
        MediaDetailProvider.register();
        MediaPlayAuthProvider.register();
        UserPrivateDataProvider.register();
        DetailPlayerBehavior.register();
        MediaPlayerBehavior.register();
        PlayerSeekBarRender.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void theDetailPageShowsTheVideosInfoAndItsPlayButtonOpensThePlayer() {
        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("assetId", "c3301");
        ext.appendChild("uiType", "2");
        UiManager.openUiPageByAction(App.getAppContext(), "act_play_video_collection", ext);
        // The action opens the detail page, not the player directly, as the page id shows.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("page_detail", intent.getStringExtra("xul_page_id"));

        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailPlayerBehavior behavior = (DetailPlayerBehavior) page.get().getBehavior();
        XulRenderContext render = behavior.xulGetRenderContext();
        XulView info = render.findItemById("detail");
        // Real-time deadline; turns run back to back with no sleep while the stub answers on its
        // own threads.
        long end = System.currentTimeMillis() + 10000;
        while (!info.isVisible() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(info.isVisible());
        // The first child of the bound data holds the name served by the stub.
        assertEquals("山河月明", info.getBindingData(0).getFirstChild().getChildNodeValue("name"));

        XulPage.invokeAction(render.findItemById("full_button"), "click");
        // The player behavior is looked up by name in the presenter's behavior builder, reached
        // through the DefXulPresenter cast.
        BehaviorContent player = ((ExXulBaseActivity.DefXulPresenter) behavior.getPresenter()).getBehaviorBuilder().search("media_player");
        // Going full screen shows here as the player taking key handling and the detail behavior
        // giving it up.
        assertTrue(player.uiBehavior.isResponseKey());
        assertFalse(behavior.isResponseKey());
        page.pause().stop().destroy();
    }

    @Test
    public void aCollectionPlayedBeforeOpensOnTheEpisodeLastPlayed() {
        // The topic page's record of a played episode (SubjectPresenter.addPlayHistory).
        XulDataNode played = XulDataNode.obtainDataNode("media");
        // The record names collection c3301, the one opened below, and episode p2.
        played.appendChild("mediaId", "{\"M\":\"c3301\",\"V\":\"p2\",\"T\":\"vod_collVideo\"}");
        // No callback is passed, so nothing here waits on the insert's result before the page
        // opens.
        XulDataService.obtainDataService().insert(TestProvider.DP_USER_PRIVATE_DATA)
                .where("type").is("@history")
                .where("media-id").is(played.getChildNodeValue("mediaId"))
                .value(played)
                .exec(null);

        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("assetId", "c3301");
        ext.appendChild("uiType", "2");
        UiManager.openUiPageByAction(App.getAppContext(), "act_play_video_collection", ext);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailPlayerBehavior behavior = (DetailPlayerBehavior) page.get().getBehavior();
        long end = System.currentTimeMillis() + 10000;
        XulDataNode episode = null;
        // Both the node and its name are checked, because the loop must not stop on a node whose
        // name is still empty.
        while ((episode == null || episode.getChildNodeValue("name") == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Read again after every turn rather than kept from an earlier one.
            episode = behavior.getDefaultPlayNode();
        }
        // The second episode, matching p2 in the history record, not the first.
        assertEquals("山河月明 第2集", episode.getChildNodeValue("name"));
        page.pause().stop().destroy();
    }
}
