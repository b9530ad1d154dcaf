package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.media.player.MediaPlayerCore;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.Arrays;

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
 * The TCL build's detail page (NewDetailedPageActivityForTCL), which no page of the app opens:
 * opened behind the licence check (over the main page) on a video, it loads the video's data, its
 * episodes and the user's right to play it from the server, shows the title and, once all three
 * are in, the play button (the video is free, so no buy button); its page shows the video's
 * participants from the data the screen hands it. Its XUL page is clicked through its actions (the
 * engine stand-in moves no focus): play opens the VOD player (MplayerV2), which plays the video
 * (the shadow player knows only its stream); an episode's button (from the episode pages the screen
 * hands it) opens the player on that episode. In a sandbox of its own, as every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.tcldetail")
public class NewDetailedPageActivityForTCLTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    /** The main page, then the detail page on v201: waits until its play button, participants and episodes show. */
    private static Remote open() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v201.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), NewDetailedPageActivityForTCL.class)
                .putExtra("videoId", "v201").putExtra("videoType", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(remote.waitFor(() -> remote.top() instanceof NewDetailedPageActivityForTCL
                && "block".equals(view(remote, "play_button").getParent().getStyleString("display"))
                && !XulPage.findItemsByClass((XulArea) view(remote, "video_info_area"), "participant_name").isEmpty()
                && !XulPage.findItemsByClass((XulArea) view(remote, "episode_button_area"), "episode_button").isEmpty(), 15000));
        return remote;
    }

    private static XulView view(Remote remote, String id) {
        return ((NewDetailedPageActivityForTCL) remote.top()).xulFindViewById(id);
    }

    @Test
    public void theDetailShowsTheVideoAndItsPlayPlaysIt() throws Exception {
        Remote remote = open();
        assertEquals("海边的夏天", view(remote, "page_title_name").getAttrString("text"));
        assertEquals("none", view(remote, "buy_vip_button").getParent().getStyleString("display"));
        // The video's participants as its page binds them from the screen's data.
        ArrayList<String> names = new ArrayList<String>();
        for (XulView name : XulPage.findItemsByClass((XulArea) view(remote, "video_info_area"), "participant_name")) {
            names.add(name.getAttrString("text"));
        }
        assertEquals(Arrays.asList("林一", "陈海", "王夏"), names);

        XulPage.invokeAction(view(remote, "play_button"), "click");
        assertTrue(remote.waitFor(() -> remote.top() instanceof MplayerV2, 5000));
        MediaPlayerCore core = LiveFullModeActivityTest.find(remote.top().getWindow().getDecorView(), MediaPlayerCore.class);
        assertTrue(remote.waitFor(core::isPlaying, 20000));
        remote.close();
    }

    /** The video's three episodes on one page; the second one's button plays the second episode. */
    @Test
    public void anEpisodesButtonOpensThePlayerOnThatEpisode() throws Exception {
        Remote remote = open();
        ArrayList<XulView> buttons = XulPage.findItemsByClass((XulArea) view(remote, "episode_button_area"), "episode_button");
        assertEquals(3, buttons.size());
        assertEquals("2", buttons.get(1).getAttrString("text"));
        XulPage.invokeAction(buttons.get(1), "click");
        assertTrue(remote.waitFor(() -> remote.top() instanceof MplayerV2, 5000));
        PlayerIntentParams params = (PlayerIntentParams) remote.top().getIntent()
                .getSerializableExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG);
        assertEquals(1, params.nns_index);
        remote.close();
    }
}
