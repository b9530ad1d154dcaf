/*
 * Drives MgtvVideoView against a shadow player holding a 10-second clip. showInAPageWindow makes
 * the view an activity's content, runs the looper, creates surfaces through Remote and runs 100 ms
 * more, after which playback can begin. One test checks that start does nothing before then,
 * followed by pause, seek, resume and a single completion. The other checks that a seek made
 * before preparing becomes the starting position.
 */
package com.rallerel.media.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyvenor.tv.Remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MgtvVideoViewTest {
    private static final String URL = "http://127.0.0.1:8080/media/clip.mp4";

    private static MgtvVideoView newView() {
        // Each call registers the info under the same key, so both tests start from a 10000 ms
        // clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return new MgtvVideoView(RuntimeEnvironment.getApplication());
    }

    private static void showInAPageWindow(MgtvVideoView view) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        Remote.makeSurfaces(view.getRootView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void playsPausesSeeksAndCompletesOnceTheSurfaceExists() {
        MgtvVideoView view = newView();
        // A one-element array lets the anonymous listener count completions.
        final int[] completed = {0};
        view.setOnCompletionListener(new IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(int what, int extra) {
                completed[0]++;
            }
        });
        view.setVideoPath(URL);
        view.start();
        // There is no surface yet, so the start is held rather than played.
        assertFalse(view.isPlaying());

        // Shown in a page's window, the render target gets its surface: the deferred open runs and
        // playback starts.
        showInAPageWindow(view);
        assertTrue(view.isPrepared());
        assertTrue(view.isPlaying());
        assertEquals(10000, view.getDuration());

        view.pause();
        assertFalse(view.isPlaying());
        // The seek is made while paused; the idle lets it finish before the position is read.
        view.seekTo(4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, view.getCurrentPosition());

        view.start();
        // From 4000 ms, 7 s of play passes the 10000 ms end, so completion fires; a count of 1
        // shows it fired once in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(1, completed[0]);
        assertTrue(view.isCompletion());
    }

    @Test
    public void aSeekMadeBeforeThePrepareIsWherePlaybackStarts() {
        MgtvVideoView view = newView();
        view.setVideoPath(URL);
        view.seekTo(4000);
        view.start();
        showInAPageWindow(view);
        assertTrue(view.isPlaying());
        // Checked with >= because up to 100 ms of play may follow the seek before the position is
        // read.
        assertTrue(view.getCurrentPosition() >= 4000);
    }
}
