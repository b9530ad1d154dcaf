package com.cyvenor.tv.ott.instantvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.ott.instantvideo.ui.activity.UPDetailActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UPDetailJumpParams;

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
 * The uploader page (route instantvideo/upDetail) shows the uploader's profile and videos from the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class UPDetailActivityTest {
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
    public void showsTheUploaderAndTheirVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UPDetailJumpParams params = new UPDetailJumpParams();
        params.setArtistId("7001");
        TvAppJumper.jump(params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UPDetailActivity.class.getName(), intent.getComponent().getClassName());

        UPDetailActivity page = Robolectric.buildActivity(UPDetailActivity.class, intent).setup().get();
        RecyclerView videos = page.findViewById(R.id.up_detail_video_list_rv);
        for (int i = 0; i < 500 && count(videos) < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, count(videos));
        assertEquals("Trail Runner", ((TextView) page.findViewById(R.id.up_detail_nick_name_tv)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.up_detail_video_count_tv)).getText().toString());
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
