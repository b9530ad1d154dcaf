package com.cyvenor.tv.channel.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.sports.ui.GameItemView;
import com.cyvenor.tv.channel.sports.util.AppointCache;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import server.StubServer;

/**
 * The sports schedule (route channel/sports, a sports tile's jump): it lists the topic's games by
 * date; a click books a game still to come and opens a played game's recording.
 */
@RunWith(RobolectricTestRunner.class)
// The booking store and its timer are process singletons: a sandbox of its own.
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.channel.sports")
public class ScheduleTopicActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void aGameToComeIsBookedAndAPlayedOneOpensItsRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());

        ChannelJumpUtils.jumpSportsTopic("501", null, null, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScheduleTopicActivity.class.getName(), intent.getComponent().getClassName());
        Remote remote = Remote.start(intent);
        try {
            RecyclerView games = remote.top().findViewById(R.id.channel_sports_topic_rv);
            assertTrue(remote.waitFor(() -> games.getChildCount() >= 4, 10000));
            // Date, played game, date, game to come: the games are game rows (teams, score or booking).
            assertTrue(games.getChildAt(1) instanceof GameItemView && games.getChildAt(3) instanceof GameItemView);
            assertFalse(games.getChildAt(0) instanceof GameItemView);
            // From the date tabs right into the games, down to the game to come, OK books it; up to
            // the played one, OK opens its recording.
            for (int i = 0; i < 3 && list(games, remote.focused()) == null; i++) {
                remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            moveTo(remote, games, 3, KeyEvent.KEYCODE_DPAD_DOWN);
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertNotNull(AppointCache.getInstance().getAppoint("7002"));
            // OK closes the booking's notice.
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
            moveTo(remote, games, 1, KeyEvent.KEYCODE_DPAD_UP);
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity, 5000));
        } finally {
            remote.close();
        }
    }

    private static View list(RecyclerView list, View focused) {
        return focused == null ? null : list.findContainingItemView(focused);
    }

    /** Presses the key until the focus is in the list's row at the index. */
    private static void moveTo(Remote remote, RecyclerView list, int index, int key) {
        for (int i = 0; i < 6 && list(list, remote.focused()) != list.getChildAt(index); i++) {
            remote.press(key);
        }
        assertTrue(remote.focused() + " " + remote.texts(), list(list, remote.focused()) == list.getChildAt(index));
    }
}
