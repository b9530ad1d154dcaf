package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.dalnorix.behavior.DetailPlayerBehavior;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.hunan.dialog.XulErrorDialog;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.media.player.MediaPlayerCore;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The topic page (SpecialActivity), opened behind the licence check by the CH voice result's topic
 * command: it lists the topic's videos from the server and shows its page count; OK on a video that
 * names its episode (the first, v201's first episode) plays it in the VOD player (MplayerV2, which
 * plays v201's stream: the shadow player knows no other), OK on a whole video (the second) opens its
 * detail page; a paid one's detail page offers its payment. In a sandbox of its own, as every test
 * that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-xhdpi", instrumentedPackages = "com.dalnorix.hunan.special")
public class SpecialActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    /** The main page, then the topic command of s101: waits until its list has the focus and the topic's 7 videos. */
    private static Remote open() {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        BehindTheLicenceCheck.voiceResult("chvoice://show_special_subject?subjectId=s101&subjectName=%E5%A4%8F%E6%97%A5%E5%BD%B1%E5%B1%95");
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof SpecialActivity
                && remote.top().findViewById(R.id.flv) != null && remote.focused() == remote.top().findViewById(R.id.flv)
                && ((FilmListView) remote.top().findViewById(R.id.flv)).getItemCount() == 7, 15000));
        return remote;
    }

    @Test
    public void theTopicCommandOpensThePageAndAnEpisodePlays() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v201.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Remote remote = open();
        FrameLayout frame = (FrameLayout) remote.top().findViewById(R.id.fl_container);
        TextView pageText = (TextView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(pageText.getText().toString(), pageText.getText().toString().startsWith("1/2页"));

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof MplayerV2, 5000));
        MediaPlayerCore core = LiveFullModeActivityTest.find(remote.top().getWindow().getDecorView(), MediaPlayerCore.class);
        assertTrue(remote.waitFor(core::isPlaying, 20000));
        remote.close();
    }

    /**
     * Its detail page lists the film with its short and preview and the related film, its series and
     * what else to watch; the preview chosen plays in full screen, and at its end what plays next
     * shows and opens the related film's player page, once: the page's own player, gone back to its
     * window behind it, plays nothing, and BACK twice (the exit tip, then out) shows the page again.
     */
    @Test
    public void aWholeVideoOpensItsDetailPage() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v202_0.mp4"),
                new ShadowMediaPlayer.MediaInfo(5400000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v202_1.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v401_0.mp4"),
                new ShadowMediaPlayer.MediaInfo(5400000, 0));
        Remote remote = open();
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof DetailActivity, 5000));
        String mediaId = remote.top().getIntent().getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v202", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
        DetailPlayerBehavior detail = (DetailPlayerBehavior) ((DetailActivity) remote.top()).getBehavior();
        XulRenderContext page = detail.xulGetRenderContext();
        XulMassiveAreaWrapper videos = list(page.findItemById("poster_episode"));
        assertTrue(remote.waitFor(() -> videos.itemNum() == 4 && page.findItemById("series").isVisible()
                && page.findItemById("recommend").isVisible(), 15000));
        assertEquals("幕后花絮", videos.getItem(1).getChildNodeValue("indexName"));
        assertEquals("预告片", videos.getItem(2).getChildNodeValue("indexName"));
        assertEquals("雨季", videos.getItem(3).getChildNodeValue("name"));
        assertEquals(2, list(page.findItemById("series")).itemNum());
        assertEquals("雨季", list(page.findItemById("recommend")).getItem(0).getChildNodeValue("name"));

        XulPage.invokeAction(videos.getItemView(2), "click");
        MediaPlayerBehavior.PlayerAdapter player = ((MediaPlayerBehavior) ((ExXulBaseActivity.DefXulPresenter) detail.getPresenter())
                .getBehaviorBuilder().search("media_player").uiBehavior).getPlayerAdapter();
        XulView next = player.getUiComponent("conPlayView");
        assertTrue(remote.waitFor(() -> next.hasClass("component_show"), 15000));
        assertEquals("雨季", list(next.findItemById("conPlay")).getItem(0).getChildNodeValue("name"));
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof MediaPlayerActivity, 10000));
        mediaId = remote.top().getIntent().getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v401", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
        Activity film = remote.top();
        for (int i = 0; i < 100; i++) {
            remote.step();
            assertFalse(player.getMediaPlayer().isPlaying());
        }
        assertSame(film, remote.top());
        remote.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        for (int i = 0; i < 60; i++) {
            remote.step();
        }
        assertTrue(String.valueOf(remote.top()), remote.top() instanceof DetailActivity);
        assertEquals(View.VISIBLE, detail.xulGetRenderContextView().getVisibility());
        assertFalse(player.getMediaPlayer().isPlaying());
        remote.close();
    }

    /** A component's list (its massive area). */
    private static XulMassiveAreaWrapper list(XulView component) {
        return XulMassiveAreaWrapper.fromXulView(component.findItemById("massive_area"));
    }

    /** The third video is paid: its detail page's player is refused, says so and offers the cashier desk. */
    @Test
    public void aPaidVideosDetailPageOffersItsPayment() throws Exception {
        Remote remote = open();
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> ShadowDialog.getLatestDialog() instanceof XulErrorDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000));
        assertEquals("v203", DataModelUtils.parseMgtvMediaId(remote.top().getIntent()
                .getBundleExtra("xul_behavior_params").getString("mediaId")).mainAssetId);
        XulErrorDialog dialog = (XulErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.xulFindViewById("item_content").getAttrString("text").contains("付费内容"));
        XulPage.invokeAction(dialog.xulFindViewById("btn_ok"), "click");
        assertTrue(remote.waitFor(() -> "page_cashier_desk".equals(remote.top().getIntent().getStringExtra("xul_page_id")), 10000));
        remote.close();
    }
}
