/*
 * Feeds key events into the playback controls, inflated from their layout, with a proxy
 * PlayerControl. The proxy reports a duration of 100000 and a position of 30000, and logs seekTo
 * into the same list the event listener writes to. The list's order then shows drag start, seek
 * and drag end as they happened. The bar's progress is read back after the key up.
 */
package com.cyvenor.tv.sdk.playerframework.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.control.PlayerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Seeking with the remote in the player's controls: each right key moves the bar 10 s on from the
 * played position, a left key back; on key up the player goes to the bar's position and the drag
 * is reported from where it began to where it went.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSeekTest {

    @Test
    public void seekKeysMoveTheBarAndKeyUpSeeksThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        final List<String> calls = new ArrayList<>();
        PlayerControl player = (PlayerControl) Proxy.newProxyInstance(PlayerControl.class.getClassLoader(),
                new Class[]{PlayerControl.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDuration":
                            // Times are in milliseconds: 100000 is the 100 s length and 30000 the
                            // 30 s the bar starts from, which makes one 10 s step 10000.
                            return 100000;
                        case "getCurrentPosition":
                            return 30000;
                        case "seekTo":
                            calls.add("seekTo " + args[0]);
                            return null;
                        default:
                            Class<?> type = method.getReturnType();
                            // Boolean methods answer true here, int methods 0, and all others
                            // null.
                            return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                    }
                });
        // The player's controls as the player builds them, from their layout.
        PlaybackControlView view = (PlaybackControlView) LayoutInflater.from(app).inflate(R.layout.sdkplayer_playback_layout, null);
        view.init(player, null, null, null, new PlayerSettings(), new Handler(Looper.getMainLooper()),
                new float[]{1f, 1f}, false);
        view.setOnEventListener((type, args) -> calls.add(type + " " + Arrays.toString(args)));

        // Trace: the first down starts the drag at 30000, and right, right, left, right give 30000
        // + 10000 + 10000 - 10000 + 10000 = 50000 on the bar.
        key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Only the key up seeks: seekTo 50000 must appear once, after the drag start and before
        // the drag end, so the four downs move only the bar.
        key(view, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);

        // The bar keeps the position it was moved to after the key up.
        assertEquals(50000, view.getSeekBarProgress());
        // Comparing the exact list proves that no seek happened on a key down, that the drag start
        // carries the starting position, and that the drag end carries both ends.
        assertEquals(Arrays.asList("EVENT_TYPE_SEEK_BAR_DRAG_START [30000]", "seekTo 50000",
                "EVENT_TYPE_SEEK_BAR_DRAG_END [30000, 50000]"), calls);
    }

    /**
     * new KeyEvent(action, code) has a repeat count of 0, so each down arrives as a fresh press
     * rather than a held key.
     */
    private static void key(PlaybackControlView view, int action, int code) {
        view.dispatchKeyEvent(new KeyEvent(action, code));
    }
}
