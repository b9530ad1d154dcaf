package com.cyvenor.tv.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.sdk.burrow.tvapp.params.BriefVodJumpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The brief player, opened by another app with a video id while the app runs, gets the play
 * address from the auth server, plays it, tells the calling app its start and
 * position, and pauses, seeks and closes on the calling app's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.video.player")
public class BriefVodPlayerActivityTest extends StartedApp {

    @Test
    public void playsTheAuthorisedAddressAndFollowsTheCallersBroadcasts() throws Exception {
        final List<String> told = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.cyvenor.video.send.player.event");
        filter.addAction("com.cyvenor.video.send.player.position");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.hasExtra("type") ? intent.getStringExtra("type") : "position");
            }
        }, filter);
        BriefVodJumpParams params = new BriefVodJumpParams();
        params.setVideoId("9001");
        params.setTitle("短片");
        RuntimeEnvironment.getApplication().startActivity(new Intent()
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BriefVodPlayerActivity.class))
                .putExtra(JumpParams2.PAGE_JUMP_PARAMS, JSON.toJSONString(params)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(remote.waitFor(() -> remote.top() instanceof BriefVodPlayerActivity, 20000));
        BriefVodPlayerActivity page = (BriefVodPlayerActivity) remote.top();
        ShadowMediaPlayer player = waitForTheVideo();
        // OK shows the play bar over the video: its texts are filled in (a brief video has no episode:
        // the bar shows no episode label).
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.texts().toString(), remote.texts().contains("短片") && !remote.texts().toString().contains("%s"));
        assertFalse(page.findViewById(com.cyvenor.tv.video.R.id.sdkplayer_touch_playback_episode_sv).isShown());
        // Its own title layer (title and clock) is the only title row; the seek bar lies at the bottom.
        assertEquals(remote.texts().toString(), 1, remote.texts().stream().filter(text -> text.matches("\\d\\d:\\d\\d")).count());
        int[] at = new int[2];
        page.findViewById(com.cyvenor.tv.video.R.id.sdkplayer_playback_seek_layout).getLocationOnScreen(at);
        assertTrue(at[1] > page.getWindow().getDecorView().getHeight() / 2);

        page.sendBroadcast(new Intent("com.cyvenor.video.receive.player.event").putExtra("type", "pause"));
        remote.step();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertTrue(told.toString(), told.contains("start") && told.contains("position"));

        page.sendBroadcast(new Intent("com.cyvenor.video.receive.player.seek").putExtra("seek", 30000));
        remote.step();
        assertEquals(30000, player.getCurrentPositionRaw());
        page.sendBroadcast(new Intent("com.cyvenor.video.receive.player.event").putExtra("type", "exit"));
        assertTrue(remote.waitFor(() -> !(remote.top() instanceof BriefVodPlayerActivity), 5000));
    }
}
