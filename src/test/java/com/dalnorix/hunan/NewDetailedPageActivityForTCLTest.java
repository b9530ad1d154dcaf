package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The TCL build's detail page (NewDetailedPageActivityForTCL): it loads the video's data, its
 * episodes and the user's right to play it from the server, shows the title and, once all three
 * are in, the play button (the video is free, so no buy button), and hands the video's data to its
 * page; play opens the player on the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewDetailedPageActivityForTCLTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        AppInfo.URL_n3_a_i[0] = server.getHost() + "/legacy/n3_a_i";
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
        AppInfo.URL_n3_a_i[0] = "";
        server.stop();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void theDetailShowsTheVideoAndPlayOpensThePlayer() throws Exception {
        Intent intent = new Intent(App.getInstance(), NewDetailedPageActivityForTCL.class)
                .putExtra("videoId", "v201").putExtra("videoType", 0);
        NewDetailedPageActivityForTCL page = Robolectric.buildActivity(NewDetailedPageActivityForTCL.class, intent).setup().get();
        XulView play = page.xulFindViewById("play_button");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !"block".equals(play.getParent().getStyleString("display")); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("海边的夏天", page.xulFindViewById("page_title_name").getAttrString("text"));
        assertEquals("block", play.getParent().getStyleString("display"));
        assertEquals("none", page.xulFindViewById("buy_vip_button").getParent().getStyleString("display"));
        // The video's data as the page hands it to its XUL page (its "api/get_video_info" source).
        String info = new String(readAll(page.xulGetAppData(null, "api/get_video_info")), "UTF-8");
        assertTrue(info, info.contains("海边的夏天") && info.contains("林一") && info.contains("王夏"));

        XulPage.invokeAction(play, "click");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityAdapter.getInstance().getMPlayer().getName(), started.getComponent().getClassName());
        PlayerIntentParams params = (PlayerIntentParams) started.getSerializableExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG);
        assertEquals("v201", params.nns_videoInfo.videoId);
    }
}
