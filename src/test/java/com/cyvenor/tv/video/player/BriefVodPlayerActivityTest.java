package com.cyvenor.tv.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.sdk.burrow.tvapp.params.BriefVodJumpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The brief player, opened by another app with a video id, gets the play address from the auth
 * server, plays it, tells the calling app its start and position, and pauses, seeks and closes on
 * the calling app's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class BriefVodPlayerActivityTest {

    @Test
    public void playsTheAuthorisedAddressAndFollowsTheCallersBroadcasts() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        final List<String> told = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.cyvenor.video.send.player.event");
        filter.addAction("com.cyvenor.video.send.player.position");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.hasExtra("type") ? intent.getStringExtra("type") : "position");
            }
        }, filter);
        StubServer server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        try {
            String address = server.getHost() + "/media/vod.mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(120000, 0));
            final List<ShadowMediaPlayer> players = new ArrayList<>();
            ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
                @Override
                public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                    players.add(shadow);
                }
            });
            BriefVodJumpParams params = new BriefVodJumpParams();
            params.setVideoId("9001");
            params.setTitle("短片");
            Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BriefVodPlayerActivity.class));
            intent.putExtra(JumpParams2.PAGE_JUMP_PARAMS, JSON.toJSONString(params));

            BriefVodPlayerActivity page = Robolectric.buildActivity(BriefVodPlayerActivity.class, intent).setup().get();
            ShadowMediaPlayer player = waitForPlayback(page.getWindow().getDecorView(), players);
            assertNotNull(player);
            assertEquals(DataSource.toDataSource(address), player.getDataSource());

            page.sendBroadcast(new Intent("com.cyvenor.video.receive.player.event").putExtra("type", "pause"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
            assertTrue(told.toString(), told.contains("start") && told.contains("position"));

            page.sendBroadcast(new Intent("com.cyvenor.video.receive.player.seek").putExtra("seek", 30000));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(30000, player.getCurrentPositionRaw());
            page.sendBroadcast(new Intent("com.cyvenor.video.receive.player.event").putExtra("type", "exit"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.isFinishing());
        } finally {
            System.clearProperty("cyvenor.api.host");
            server.stop();
        }
    }

    /**
     * Waits for the server's answers until a player plays; no screen draws here, so the render
     * target is handed its surface by hand.
     */
    private static ShadowMediaPlayer waitForPlayback(View root, List<ShadowMediaPlayer> players) throws InterruptedException {
        TextureView fed = null;
        for (int i = 0; i < 300; i++) {
            if (!players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED) {
                return players.get(players.size() - 1);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TextureView target = find(root, TextureView.class);
            if (target != null && target != fed && target.getSurfaceTextureListener() != null) {
                target.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
                fed = target;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
