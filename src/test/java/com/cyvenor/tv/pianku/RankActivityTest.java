package com.cyvenor.tv.pianku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.StubServer;

/**
 * The charts page (route pianku/ott/rank) lists the server's charts and the first chart's titles.
 */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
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
    public void listsTheChartsAndTheFirstChartsTitles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TvAppJumper.openPiankuRank(new JumpParams2());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());

        RankActivity page = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        RecyclerView charts = page.findViewById(R.id.rank_tag_list_menu);
        RecyclerView titles = page.findViewById(R.id.rank_video_list_recycler_view);
        for (int i = 0; i < 500 && (count(charts) < 1 || count(titles) < 2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, count(charts));
        assertEquals(2, count(titles));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
