/*
 * Opens the topic page through the short-video action against the stub server. It checks the
 * page's title, its list of episodes, playback of a chosen episode, and the play error. The first
 * test only waits for the title and the episode list. The other two share chooseTheFirstEpisode,
 * which opens the page, waits for the first episode's view, gives the render view a surface and
 * focuses that episode. One test then has the shadow media player accept p1.mp4 and waits for a
 * play-history record. The other makes the stream throw and waits for the error dialog.
 */
package com.dalnorix.behavior;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorix.behavior.player.LegacyLiveTest;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.hunan.CommonActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.dialog.XulErrorDialog;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.MediaDetailProvider;
import com.dalnorix.provider.MediaPlayAuthProvider;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.provider.UserPrivateDataProvider;
import com.dalnorix.render.PlayerSeekBarRender;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import java.io.File;
import java.io.IOException;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

/**
 * The topic page: a short-video action opens page_subject, which shows the collection the server
 * names in its title and lists its episodes; a chosen episode plays, or ends in the play error when
 * its stream fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SubjectBehaviorTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The stub server starts first, because its host goes into the property before any request
        // is sent.
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        BehindTheLicenceCheck.enter();
        // Everything is registered before a page opens, so page_subject is built with these in
        // place.
        MediaDetailProvider.register();
        MediaPlayAuthProvider.register();
        UserPrivateDataProvider.register();
        SubjectBehavior.register();
        PlayerSeekBarRender.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void aShortVideoActionOpensTheTopicWithItsCollectionAndEpisodes() {
        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("assetId", "c3301");
        ext.appendChild("videoType", "vod_collVideo");
        // Asset c3301 with type vod_collVideo names the collection the stub serves.
        UiManager.openUiPageByAction(App.getAppContext(), "m_jump_to_short_video_player", ext);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("page_subject", intent.getStringExtra("xul_page_id"));

        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        SubjectBehavior behavior = (SubjectBehavior) page.get().getBehavior();
        XulView title = behavior.xulGetRenderContext().findItemById("label_subject_title");
        long end = System.currentTimeMillis() + 10000;
        // An empty title means not loaded yet; the loop stops at the first non-empty text.
        while (title.getAttrString("text").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("山河月明", title.getAttrString("text"));
        XulMassiveAreaWrapper episodes = XulMassiveAreaWrapper.fromXulView(behavior.xulGetRenderContext().findItemById("subject_massive"));
        // It shares the title wait's deadline, so both waits together take at most ten seconds.
        while (episodes.itemNum() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, episodes.itemNum());
        // Index 1 is the second episode.
        assertEquals("山河月明 第2集", episodes.getItem(1).getChildNodeValue("name"));
        page.pause().stop().destroy();
    }

    /** Choosing an episode (its poster gets the focus) plays it, and its first frame writes the play history. */
    @Test
    public void anEpisodeChosenPlaysAndGoesIntoThePlayHistory() {
        // Registers p1.mp4 as a 600000 ms (ten-minute) source, so the shadow player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/p1.mp4"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ActivityController<CommonActivity> page = chooseTheFirstEpisode();
        long end = System.currentTimeMillis() + 10000;
        // A one-element array lets the anonymous callback hand its result to the loop.
        final XulDataNode[] history = new XulDataNode[1];
        // Loops until the history holds at least one record.
        while ((history[0] == null || history[0].getFirstChild() == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A fresh query is sent every turn, and its result comes back through the callback,
            // possibly on a later turn.
            XulDataService.obtainDataService().query(TestProvider.DP_USER_PRIVATE_DATA).where("type").is("@play_history")
                    .exec(new XulDataCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                            history[0] = data;
                        }
                    });
        }
        // The record's mediaId is parsed, and its sub-asset p1 shows the first episode was
        // recorded.
        assertEquals("p1", DataModelUtils.parseMgtvMediaId(history[0].getFirstChild().getChildNodeValue("mediaId")).subAssetId);
        page.pause().stop().destroy();
    }

    /**
     * A chosen episode whose stream fails is opened again and its auth asked again, a few times
     * each, then the page shows the play error (it asked the auth again for good).
     */
    @Test
    public void anEpisodeWhoseStreamFailsEndsInThePlayError() throws Exception {
        // Opening p1.mp4 throws, so every open attempt fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.getHost() + "/media/p1.mp4"), new IOException("unreachable"));
        ActivityController<CommonActivity> page = chooseTheFirstEpisode();
        // Thirty seconds, longer than the other waits, leaves room for the repeated opens and auth
        // requests before the dialog appears.
        for (long end = System.currentTimeMillis() + 30000; !(ShadowDialog.getLatestDialog() instanceof XulErrorDialog)
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        XulErrorDialog dialog = (XulErrorDialog) ShadowDialog.getLatestDialog();
        // Compared with the text ApplicationException gives for the code, not with a literal.
        assertEquals(ApplicationException.getErrorDiscrib("2010304"), dialog.xulFindViewById("item_content").getAttrString("text"));
        page.pause().stop().destroy();
    }

    /** Opens the topic of collection c3301 as a short-video action does and chooses its first episode (its poster gets the focus). */
    private static ActivityController<CommonActivity> chooseTheFirstEpisode() {
        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("assetId", "c3301");
        ext.appendChild("videoType", "vod_collVideo");
        UiManager.openUiPageByAction(App.getAppContext(), "m_jump_to_short_video_player", ext);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        SubjectBehavior behavior = (SubjectBehavior) page.get().getBehavior();
        XulMassiveAreaWrapper episodes = XulMassiveAreaWrapper.fromXulView(behavior.xulGetRenderContext().findItemById("subject_massive"));
        long end = System.currentTimeMillis() + 10000;
        // The focus needs the first episode's item view, which exists only after the list is
        // bound.
        while (episodes.getItemView(0) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The render view gets its surface before the episode is chosen, so playback has somewhere
        // to draw.
        LegacyLiveTest.showSurface(LegacyLiveTest.findRender(page.get().getWindow().getDecorView()));
        // A focus action, not a click, is what chooses the episode.
        XulPage.invokeAction(episodes.getItemView(0), "focus");
        return page;
    }
}
