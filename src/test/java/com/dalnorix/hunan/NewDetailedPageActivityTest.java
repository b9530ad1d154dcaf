package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.sydevan.SydeVanRecevier;
import com.dalnorix.hunan.widget.ImageButtonV2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The legacy detail page (NewDetailedPageActivity), opened by the voice assistant's "show video
 * detail": it loads the video's data, its episodes and the user's right to play it from the
 * server, shows the data, and its episode button opens the episode matrix; its collect button
 * adds the video to the user's favourites and takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewDetailedPageActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BehindTheLicenceCheck.startServer();
    }

    @AfterClass
    public static void stopServer() {
        BehindTheLicenceCheck.stopServer(server);
    }

    @Before
    public void setUp() throws Exception {
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    private static void texts(View view, ArrayList<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Opens the page as the voice assistant's "show video detail" does and waits until it has loaded. */
    private static NewDetailedPageActivity open() throws Exception {
        Intent intent = new Intent(App.getInstance(), NewDetailedPageActivity.class)
                .putExtra("videoId", "v201").putExtra("videoType", 0)
                .putExtra("Cmd", "com.dalnorix.hunan.cmd.show_video_info").putExtra("cmd_is_from_out", "cmd_is_from_out");
        NewDetailedPageActivity page = Robolectric.buildActivity(NewDetailedPageActivity.class, intent).setup().get();
        View episodes = page.findViewById(R.id.btn_select_episode);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && episodes.getVisibility() != View.VISIBLE; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void theVoiceDetailCommandShowsTheVideoAndItsEpisodes() throws Exception {
        NewDetailedPageActivity page = open();
        View episodes = page.findViewById(R.id.btn_select_episode);
        ArrayList<String> shown = new ArrayList<String>();
        texts(page.getWindow().getDecorView(), shown);
        assertEquals("海边的夏天", page.xulFindViewById("page_title_name").getAttrString("text"));
        assertTrue(shown.toString(), shown.contains("陈海") && shown.contains("王夏"));

        episodes.performClick();
        EpisodeMatrixView matrix = (EpisodeMatrixView) page.findViewById(R.id.episode_matrix_view);
        assertEquals(View.VISIBLE, matrix.getVisibility());
    }

    @Test
    public void theVoiceDetailCommandTellsThePageTheVideoType() {
        new SydeVanRecevier().onReceive(App.getInstance(), new Intent("com.sydevan.tv")
                .putExtra("cmdstring", "showvideodetail").putExtra("videoId", "00v301").putExtra("videotype", "1"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewDetailedPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("videoType", 0));
    }

    @Test
    public void theCollectButtonAddsTheVideoToTheFavouritesAndTakesItOut() throws Exception {
        List<CollectListItem> before = UserCPLLogic.getInstance().getCollectList();
        UserCPLLogic.getInstance().refreshCollectList(new ArrayList<CollectListItem>());
        NewDetailedPageActivity page = open();
        ImageButtonV2 collect = (ImageButtonV2) page.findViewById(R.id.btn_collect);
        assertEquals("收藏", collect.getText());

        page.onClick(collect);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消收藏", collect.getText());
        assertEquals("v201", UserCPLLogic.getInstance().getCollectList().get(0).video_id);

        page.onClick(collect);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏", collect.getText());
        assertTrue(UserCPLLogic.getInstance().getCollectList().isEmpty());
        UserCPLLogic.getInstance().refreshCollectList(before);
    }
}
