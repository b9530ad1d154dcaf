package com.cyvenor.tv.shortvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.shortvideo.R;
import com.cyvenor.tv.shortvideo.view.MiddleWindowProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

/**
 * The short-video page of the started app: its route opens the clip's video list and plays the
 * first video's authorised address in the small window, its name under the title; OK puts the
 * player in full screen (its progress's times at both ends), back returns to the small window, and
 * the box's voice command pauses the player.
 */
@RunWith(RobolectricTestRunner.class)
// The voice service's handler and listeners are process state; a sandbox of its own keeps them.
@Config(instrumentedPackages = {"com.cyvenor.tv.sdk.voice", "com.cyvenor.tv.shortvideo"})
public class ShortVideoContentActivityTest extends StartedApp {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRouteListsTheClipsVideosAndPlaysTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setFlavor("JIMI", null);
        VoiceServiceManager.init();
        ShortVideoContentActivity page = open("mgtvapp://shortvideo/ott/shortVideoContent?clipId=500", ShortVideoContentActivity.class);
        ShadowMediaPlayer player = waitForTheVideo();
        assertEquals("花絮 第1期", ((TextView) page.findViewById(R.id.short_video_topic_detail_stv)).getText().toString());
        // The small player and the row of clips lie inside the TV screen.
        View screen = page.getWindow().getDecorView();
        assertTrue(page.findViewById(R.id.short_video_player_area_sfl).getRight() <= screen.getWidth());
        assertTrue(page.findViewById(R.id.short_video_topic_content_recycler_view).getBottom() <= screen.getHeight());
        // The playing video's window lies over its card (enlarged with the list, as focused), below
        // the description; the next card stands whole on the screen beside it.
        ViewGroup cards = page.findViewById(R.id.short_video_topic_content_recycler_view);
        RectF window = onScreen(page.findViewById(R.id.short_video_player_area_sfl));
        RectF playing = onScreen(cards.getFocusedChild());
        RectF next = onScreen(cards.getChildAt(cards.indexOfChild(cards.getFocusedChild()) + 1));
        assertTrue(window + " over " + playing, Math.abs(window.left - playing.left) < 2 && Math.abs(window.top - playing.top) < 2
                && Math.abs(window.right - playing.right) < 2 && Math.abs(window.bottom - playing.bottom) < 2);
        assertTrue(next + " beside " + window, next.left >= window.right && next.right <= screen.getWidth()
                && next.top >= 0 && next.bottom <= screen.getHeight());
        assertTrue(onScreen(page.findViewById(R.id.short_video_topic_detail_stv)).bottom <= window.top);

        View shadow = page.findViewById(R.id.short_video_shadow_view);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.INVISIBLE, shadow.getVisibility());
        // The full screen's progress: the time played at its left, the video's length (two
        // minutes) at its right end.
        View progress = LiveFullModeActivityTest.find(screen, MiddleWindowProgressView.class);
        Map<String, PointF> times = Remote.drawnTexts(progress);
        PointF played = times.entrySet().stream().filter(time -> !time.getKey().equals("00:02:00")).findFirst().get().getValue();
        assertTrue(times + " on " + progress.getWidth(), played.x < progress.getWidth() / 4f
                && times.get("00:02:00").x > progress.getWidth() / 2f && times.get("00:02:00").x < progress.getWidth());
        remote.press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertFalse(page.isFinishing());

        app.sendBroadcast(new Intent("com.dalnorix.hunan.voice").putExtra("cmd_ex", "pause_play"));
        remote.step();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        VoiceServiceManager.unbindVoiceService();
    }

    /** Where a view is drawn on the screen, with its and its parents' scales and moves. */
    private static RectF onScreen(View view) {
        RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            at.getMatrix().mapRect(rect);
            rect.offset(at.getLeft(), at.getTop());
        }
        return rect;
    }
}
