package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.widget.AccountCollectItem;
import com.dalnorix.provider.DataModelUtils;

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
 * My media (MyMediaActivity) opened on its favourites: the collect tab lists the user's favourites
 * from the server, a favourite opens its detail page, and one added meanwhile joins the list. In a sandbox of its own: the lists it
 * loads stay in UserCPLLogic for the whole process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.mymedia")
public class MyMediaActivityTest {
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

    @Test
    public void theCollectTabListsTheUsersFavouritesAndOnesAddedLater() throws Exception {
        // As the favourites command (ShowFavoriteCommand) opens it once the UI version's adapter names it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMediaActivity.class)
                .putExtra("Cmd", "com.dalnorix.hunan.cmd.show_collect_list");
        MyMediaActivity page = Robolectric.buildActivity(MyMediaActivity.class, intent).setup().get();
        List<AccountCollectItem> rows = new ArrayList<AccountCollectItem>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && rows.isEmpty(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            rows(page.right_content, rows);
        }
        assertEquals(2, rows.size());
        assertEquals("海边的夏天", rows.get(0).nameText.getText().toString());
        assertEquals("远行", rows.get(1).nameText.getText().toString());

        rows.get(1).nameText.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        String mediaId = detail.getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v205", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);

        // A video the detail page's collect button adds joins the open list at its head, by its name.
        VideoInfo video = new VideoInfo();
        video.videoId = "v300";
        video.name = "新片";
        new CollectAndPlayListLogic().addCollect(new SuccessCallBack<Void>() {
            public void getDataSuccess(Void data) {
            }

            public void getDataError(String parameter, int errCode) {
            }
        }, video);
        shadowOf(Looper.getMainLooper()).idle();
        rows.clear();
        rows(page.right_content, rows);
        assertEquals(3, rows.size());
        assertEquals("新片", rows.get(0).nameText.getText().toString());
    }

    private static void rows(View view, List<AccountCollectItem> rows) {
        if (view instanceof AccountCollectItem) {
            rows.add((AccountCollectItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
