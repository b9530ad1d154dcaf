/*
 * Checks the live tab against a stub server: setUp points the app's API host at the server, the
 * test adds the fragment to a bare activity and selects it, then waits for a player on the stubbed
 * stream and reads the texts on screen; tearDown undoes the host and stops the server.
 */
package com.cyvenor.tv.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The home's live tab: selected, it lists the server's live categories and channels and plays the
 * first carousel channel in its small window.
 */
@RunWith(RobolectricTestRunner.class)
public class MGTVFragmentTest {
    /**
     * Started fresh in each setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        server = StubServer.start(new File("stubs/server/data"));
        // The API host is read from this system property, so every request of the tab goes to the
        // stub server.
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so no later test sees the host of a stopped server.
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void theSelectedTabListsTheChannelsAndPlaysTheFirst() throws Exception {
        String address = server.getHost() + "/media/live.mp4";
        // Registers the stream with the shadow player: the duration of Integer.MAX_VALUE keeps it
        // from ending during the test, and a preparation delay of 0 lets it prepare at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each player created from here on is collected, so the one the tab creates can be found
        // without reaching into the fragment.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout tabs = new FrameLayout(home);
        // The container needs an id, because the fragment transaction finds its parent by id.
        tabs.setId(View.generateViewId());
        home.setContentView(tabs);
        MGTVFragment tab = new MGTVFragment();
        // commitNow attaches the fragment synchronously, so its views exist before it is selected
        // on the next line.
        home.getSupportFragmentManager().beginTransaction().add(tabs.getId(), tab).commitNow();
        tab.onPageSelected(0, 1);

        // The shared helper of LiveFullModeActivityTest gets the container and the collected
        // players; a null result fails the next assertion.
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(tabs, players);
        assertNotNull(player);
        assertEquals(DataSource.toDataSource(address), player.getDataSource());
        List<String> texts = new ArrayList<>();
        collectTexts(tabs, texts);
        // The collected list is the failure message, so a miss shows every text that was found.
        assertTrue(texts.toString(), texts.contains("轮播一台"));
        assertTrue(texts.toString(), texts.contains("电视台"));
    }

    /**
     * Walks the tree depth first and collects the text of each TextView that is shown; hidden
     * views and their children are skipped by isShown.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
