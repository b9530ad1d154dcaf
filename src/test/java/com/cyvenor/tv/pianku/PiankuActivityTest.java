package com.cyvenor.tv.pianku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PiankuJumpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The film library (route pianku/ott/pianku) shows the channel's tags and the first tag's videos
 * from the server; without a channel it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PiankuActivityTest {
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
    public void showsTheChannelTagsAndTheirVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PiankuJumpParams params = new PiankuJumpParams();
        params.setChannelId("3");
        TvAppJumper.openPianku(params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PiankuActivity.class.getName(), intent.getComponent().getClassName());

        PiankuActivity page = Robolectric.buildActivity(PiankuActivity.class, intent).setup().get();
        RecyclerView tags = page.findViewById(R.id.pianku_tag_list_menu);
        RecyclerView videos = page.findViewById(R.id.rank_video_list_recycler_view);
        for (int i = 0; i < 500 && (count(tags) < 2 || count(videos) < 2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, count(tags));
        assertEquals(2, count(videos));

        PiankuActivity empty = Robolectric.buildActivity(PiankuActivity.class,
                new Intent(app, PiankuActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
