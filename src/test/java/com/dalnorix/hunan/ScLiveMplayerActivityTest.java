/*
 * Tests ScLiveMplayerActivity with Robolectric's shadow media player. Before each test the global
 * metadata is set to a single menu group holding one live item with packet live100. openAndPlay
 * registers a one-hour stream for the channel, builds the activity and gives its render view a
 * surface. It then waits until the loading spinner leaves, which marks the stream as prepared.
 * Each test finishes the activity before reading the channel stored in the LiveRecord preferences,
 * then drives the lifecycle down to destroy. tearDown clears the flag and the groups on the shared
 * GlobalLogic singleton.
 */
package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.Remote;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.widget.ProgressView;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The full-screen live player (ScLiveMplayerActivity): it lists the live package's channels from
 * the server by number, plays the first channel's address, and on leaving keeps the channel it
 * played for the next start; a typed number switches to its channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ScLiveMplayerActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Before
    public void setUp() throws Exception {
        MetadataInfo live = new MetadataInfo();
        live.name = "直播";
        // The action type and packet id mark this item as the live entry the player looks up.
        live.action_type = "m_open_tstv_page";
        live.packet_id = "live100";
        MetadataGroupPageIndex page = new MetadataGroupPageIndex();
        page.meta_item_list = new ArrayList<MetadataInfo>();
        page.meta_item_list.add(live);
        MetadataGoup menu = new MetadataGoup();
        menu.type = "menu";
        menu.meta_index_list = new ArrayList<MetadataGroupPageIndex>();
        menu.meta_index_list.add(page);
        ArrayList<MetadataGoup> groups = new ArrayList<MetadataGoup>();
        groups.add(menu);
        GlobalLogic.getInstance().setN3A2MetaGroups(groups);
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
        GlobalLogic.getInstance().setN3A2MetaGroups(null);
    }

    @Test
    public void theFirstChannelByNumberPlaysAndIsKeptOnLeaving() throws Exception {
        ActivityController<ScLiveMplayerActivity> page = openAndPlay("tv101");
        page.get().finish();
        assertEquals("tv101", lastChannel());
        page.pause().stop().destroy();
    }

    /** A typed number switches to its channel once typing pauses (four ticks of the player's timer). */
    @Test
    public void aTypedNumberSwitchesToItsChannel() throws Exception {
        ActivityController<ScLiveMplayerActivity> page = openAndPlay("tv101");
        addMedia("tv102");
        // The listener is registered only after the first channel plays, so this list holds just
        // the players created for the switch.
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2));
        // Advances the paused main looper's clock by 2495 ms (499 × 5), past the pause after which
        // the typed digit is acted on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499 * 5));
        // The old channel's moving position may hide the spinner first: wait for the new stream itself.
        DataSource tv102 = DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/tv102.m3u8");
        boolean playing = false;
        // Polls for up to ten seconds, and `|=` keeps playing true once any player has reached
        // STARTED on the tv102 stream. Iterating a copy leaves the list free to grow while it is
        // read. A timeout is not asserted here, so it shows up only as the stored-channel check
        // failing.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !playing; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowMediaPlayer player : new ArrayList<ShadowMediaPlayer>(players)) {
                playing |= tv102.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED;
            }
        }
        // The played channel is stored on leaving, so finish comes before lastChannel is read.
        page.get().finish();
        assertEquals("tv102", lastChannel());
        page.pause().stop().destroy();
    }

    private ActivityController<ScLiveMplayerActivity> openAndPlay(String channel) throws Exception {
        addMedia(channel);
        ActivityController<ScLiveMplayerActivity> page = Robolectric.buildActivity(ScLiveMplayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScLiveMplayerActivity.class)).setup();
        View decor = page.get().getWindow().getDecorView();
        showSurface(find(decor, TextureView.class, SurfaceView.class));
        waitPlaying(find(decor, ProgressView.class, ProgressView.class));
        return page;
    }

    private void addMedia(String channel) {
        // MediaInfo(3600000, 0) gives the stream a one-hour duration and no preparation delay, so
        // the shadow player prepares at once. Without an entry for its address, the shadow player
        // has no info for the stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/" + channel + ".m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    /** The loading spinner goes once the stream is prepared. */
    private static void waitPlaying(View loading) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && loading.getVisibility() == View.VISIBLE; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, loading.getVisibility());
    }

    /**
     * Returns an empty string when nothing was stored under "videoId".
     */
    private static String lastChannel() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LiveRecord", Context.MODE_PRIVATE)
                .getString("videoId", "");
    }

    /**
     * Depth-first, pre-order search: returns the first view that is an instance of either class,
     * or null when none is found. Passing the same class twice searches for one type.
     */
    private static View find(View view, Class<?> a, Class<?> b) {
        if (a.isInstance(view) || b.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), a, b);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The window gives the engine's render view its surface, as a screen does. */
    private static void showSurface(View render) {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not create surfaces for views on its own, so Remote.makeSurfaces is
        // applied to the whole window after layout work has run.
        Remote.makeSurfaces(render.getRootView());
    }
}
