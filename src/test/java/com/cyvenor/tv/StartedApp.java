package com.cyvenor.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.lib.network.NetworkInitialTools;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The base of the tests of the pages that the started app opens: the app starts from its launcher
 * entry against the stub server (whose start config gives the API addresses) until its home shows
 * the server's channels (or a page the start opens over it); a page is then opened as the app
 * opens it.
 */
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public abstract class StartedApp {
    protected StubServer server;
    protected Remote remote;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void startTheApp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        // The stub's plays all give its one video address, two minutes of video; its front ad is
        // five seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/vod.mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/ad/front.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A test of the same sandbox started the app before: its process singletons stay, as in a
        // process the app starts in again; the context they hand on is this test's Application.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        NetworkInitialTools.resetStartTaskState();
        beforeTheStart();
        remote = Remote.start(LauncherActivity.class);
        assertTrue("the home shows", remote.waitFor(() -> remote.top() instanceof LauncherActivity
                ? remote.texts().contains("Featured") : remote.top() != null, 120000));
    }

    /** What an earlier run of the app left on the box. */
    protected void beforeTheStart() {
    }

    @After
    public void closeTheApp() throws Exception {
        remote.close();
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    /**
     * Waits until the stub's video plays, and answers its player; the video views get their surfaces
     * as the screen gives them (Remote.step).
     */
    protected ShadowMediaPlayer waitForTheVideo() {
        DataSource video = DataSource.toDataSource(server.getHost() + "/media/vod.mp4");
        assertTrue("the video plays", remote.waitFor(() -> players.stream().anyMatch(player ->
                video.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED), 30000));
        return players.stream().filter(player -> video.equals(player.getDataSource())).reduce((first, last) -> last).get();
    }

    /** An outside app's mgtvapp:// link, through the app's JumpActivity: waits for the page it opens. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(String link, Class<T> page) {
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        boolean opened = remote.waitFor(() -> page.isInstance(remote.top()), 30000);
        assertTrue(link + " on top: " + remote.top(), opened);
        return (T) remote.top();
    }
}
