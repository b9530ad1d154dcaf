package com.cyvenor.tv.channel.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.sports.ui.GameItemView;
import com.cyvenor.tv.channel.sports.util.AppointCache;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Map;

/**
 * The sports schedule, from the Movies tab's sports card (route channel/sports): it lists the
 * topic's games by date in rows of the list's width; a click books a game still to come and opens
 * a played game's recording.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The booking store and its timer are process singletons: a sandbox of its own.
@Config(instrumentedPackages = "com.cyvenor.tv.channel.sports")
public class ScheduleTopicActivityTest extends StartedApp {

    @Test
    public void theGamesShowTheirTeamsAndAGameToComeIsBookedAndAPlayedOneOpensItsRecording() throws Exception {
        // The boot ad has ended (while it shows, it takes OK).
        assertTrue(remote.waitFor(() -> !remote.texts().contains("OK键"), 10000));
        assertTrue(remote.waitFor(() -> remote.press(KeyEvent.KEYCODE_DPAD_UP).focused() instanceof NavigateTabItemView, 30000));
        assertTrue(remote.waitFor(() -> "Movies".equals(((TextView) remote.focused()).getText().toString())
                || remote.press(KeyEvent.KEYCODE_DPAD_RIGHT) == null, 10000));
        // The row's fifth card, Cup Week, stands on its second line.
        assertTrue(remote.waitFor(() -> !(remote.press(KeyEvent.KEYCODE_DPAD_DOWN).focused() instanceof NavigateTabItemView), 10000));
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof ScheduleTopicActivity, 10000));
        RecyclerView games = remote.top().findViewById(R.id.channel_sports_topic_rv);
        // Date, played game, date, preview (a subtitle, show type 1), game to come.
        assertTrue(remote.waitFor(() -> games.getChildCount() >= 5, 10000));
        assertFalse(games.getChildAt(0) instanceof GameItemView);
        for (int i = 0; i < 3 && !(remote.focused() instanceof GameItemView); i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // Each game row is as wide as the date rows, the list's width, and shows both teams with
        // their avatars, the score, time, commentary and status.
        assertEquals(games.getChildAt(0).getWidth(), games.getChildAt(1).getWidth(), 2);
        Map<String, PointF> played = Remote.drawnTexts(games.getChildAt(1));
        assertTrue(played.toString(), played.keySet().containsAll(Arrays.asList("Final", "19:30", "Commentary: Ann Lee",
                "Red Port", "Blue Bay", "2", "1", "回看")));
        assertTrue("both avatars", remote.waitFor(() -> drawn(games.getChildAt(1), 0xFFD03030)
                && drawn(games.getChildAt(1), 0xFF3060D0), 20000));
        Map<String, PointF> preview = Remote.drawnTexts(games.getChildAt(3));
        assertTrue(preview.toString(), preview.containsKey("Coaches and line-ups before the game") && !preview.containsKey("Red Port"));
        // Down to the game to come: its time, and its booking button at the row's right end; OK books it.
        moveTo(games, 4, KeyEvent.KEYCODE_DPAD_DOWN);
        Map<String, PointF> toCome = Remote.drawnTexts(games.getChildAt(4));
        assertTrue(toCome.toString(), toCome.keySet().containsAll(Arrays.asList("Green Hill", "Stone Lake", "20:00", "未开始", "预约"))
                && toCome.get("预约").x > games.getChildAt(4).getWidth() * 0.9f);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(AppointCache.getInstance().getAppoint("7002"));
        // OK closes the booking's notice; the row shows it booked.
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> Remote.drawnTexts(games.getChildAt(4)).keySet().containsAll(Arrays.asList("已预约", "取消预约")), 5000));
        moveTo(games, 1, KeyEvent.KEYCODE_DPAD_UP);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity, 5000));
    }

    /** Presses the key until the focus is on the list's row at the index. */
    private void moveTo(RecyclerView list, int index, int key) {
        for (int i = 0; i < 6 && remote.focused() != list.getChildAt(index); i++) {
            remote.press(key);
        }
        assertEquals(list.getChildAt(index), remote.focused());
    }

    /** Whether the row's drawing holds the colour (an avatar's). */
    private static boolean drawn(View row, int color) {
        Bitmap shot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(shot));
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                if (shot.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
