package com.cyvenor.tv.ott.instantvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.ott.instantvideo.ui.activity.InstantVideoActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The short-video feed (route instantvideo/instantVideo) opens a theme: its sub-topics and the first
 * sub-topic's videos come from the server, the feed's player list holds them and the first plays.
 */
@RunWith(RobolectricTestRunner.class)
public class InstantVideoActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void showsTheThemesVideosAndPlaysTheFirst() throws Exception {
        String address = server.getHost() + "/media/vod.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(80000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        InstantVideoJumpParams params = new InstantVideoJumpParams();
        params.setThemeId("5001");
        TvAppJumper.jumpInstantVideo(params);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InstantVideoActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<InstantVideoActivity> controller = Robolectric.buildActivity(InstantVideoActivity.class, intent).setup();
        RecyclerView videos = controller.get().findViewById(R.id.home_player_list);
        for (int i = 0; i < 500 && count(videos) < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, count(videos));
        // The first video plays in the small player, at the address its auth answer gives.
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(controller.get().getWindow().getDecorView(), players);
        assertNotNull(player);
        assertEquals(DataSource.toDataSource(address), player.getDataSource());
        controller.pause().stop().destroy();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
