package com.cyvenor.tv.channel.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.sports.util.AppointCache;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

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
        ScheduleTopicActivity page = Robolectric.buildActivity(ScheduleTopicActivity.class, intent).setup().get();
        RecyclerView games = page.findViewById(R.id.channel_sports_topic_rv);
        for (int i = 0; i < 500 && games.getChildCount() < 4; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Date, played game, date, game to come.
        assertEquals(4, games.getChildCount());

        games.getChildAt(3).performClick();
        assertNotNull(AppointCache.getInstance().getAppoint("7002"));
        games.getChildAt(1).performClick();
        assertEquals(VodDynamicActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
