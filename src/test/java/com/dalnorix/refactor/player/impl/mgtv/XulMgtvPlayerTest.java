/*
 * Drives XulMgtvPlayer end to end under Robolectric. The shadow media player is given a 10-second
 * clip for URL, and a player built with a soft, render-type-1 config is attached to a FrameLayout
 * that is an activity's content. A listener records callback names in a list. Open, seek and play
 * all happen before any surface exists; the looper is then run and surfaces are created through
 * Remote. The test checks that playback started at or past the seek, and after 8 more seconds that
 * completion is the last event recorded.
 */
package com.dalnorix.refactor.player.impl.mgtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvenor.tv.Remote;
import com.dalnorix.refactor.player.XulMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen player page plays through XulMgtvPlayer, made with the page's config: a seek
 * asked before the media is ready is replayed once it is prepared, and the page hears the
 * player's life (prepared, started, then completed).
 */
@RunWith(RobolectricTestRunner.class)
public class XulMgtvPlayerTest {
    /**
     * Serves as the key under which the shadow player's media info is registered, so nothing has
     * to answer on this address.
     */
    private static final String URL = "http://127.0.0.1:8080/media/legacy.mp4";

    @Test
    public void opensPlaysAndCompletesWithItsEventsToThePage() {
        // Registers a 10000 ms duration with no preparation delay; the seek and the idles below
        // are sized against this duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        final List<String> events = new ArrayList<String>();
        XulMgtvPlayer player = new XulMgtvPlayer(false, false,
                new MgtvPlayerConfig.Builder().setIsSoft(1).setRenderType(1).build());
        // The player's parent is a page's content, shown in its window.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(page);
        page.setContentView(parent);
        View view = player.init(RuntimeEnvironment.getApplication(), parent);
        // init is expected to have added the view it returns as the parent's first child.
        assertEquals(view, parent.getChildAt(0));
        player.setEventListener(new Events(events));

        player.open(URL);
        player.seekTo(3000);
        player.play();
        // This first idle runs the work that open, seek and play posted; surfaces are made only
        // after it, once the view sits in the page's window.
        shadowOf(Looper.getMainLooper()).idle();
        Remote.makeSurfaces(parent.getRootView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isPlaying());
        // At or past 3000 shows that the seek asked before preparing was applied, not dropped.
        assertTrue(player.getCurrentPosition() >= 3000);

        // From about 3100 ms, 8 s more passes the 10000 ms end (3100 + 8000 = 11100), so
        // completion fires within this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(events.contains("prepared"));
        assertTrue(events.contains("start"));
        // Checking completion as the last entry also fails the test if an error or a restart was
        // recorded after it.
        assertEquals("complete", events.get(events.size() - 1));
    }

    /**
     * Records only the error, prepared, start and complete callbacks by name and returns true from
     * each boolean callback; the rest do nothing.
     */
    private static class Events implements XulMediaPlayer.XulMediaPlayerEvents {
        private final List<String> events;

        Events(List<String> events) {
            this.events = events;
        }

        public boolean onError(XulMediaPlayer p, int errCode, String errInfo) {
            events.add("error");
            return true;
        }

        public boolean onPrepared(XulMediaPlayer p) {
            events.add("prepared");
            return true;
        }

        public boolean onStart(XulMediaPlayer p, String url, boolean isFirst, boolean retry) {
            events.add("start");
            return true;
        }

        public boolean onSeekComplete(XulMediaPlayer p, long seekPos) {
            return true;
        }

        public boolean onComplete(XulMediaPlayer p) {
            events.add("complete");
            return true;
        }

        public boolean onBuffering(XulMediaPlayer p, boolean isBuffering, float bufferPercentage) {
            return true;
        }

        public boolean onProgress(XulMediaPlayer p, long pos) {
            return true;
        }

        public boolean onFirstFrame(XulMediaPlayer p) {
            return true;
        }

        public void onDestroy(XulMediaPlayer p) {
        }

        public void onVideoSizeChanged(XulMediaPlayer p, int width, int height) {
        }
    }
}
