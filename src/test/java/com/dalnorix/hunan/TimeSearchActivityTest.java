package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.tcl.TCLRecevier;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.provider.DataModelUtils;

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
 * The pinyin search (TimeSearchActivity), as the TV maker's voice-search broadcast opens it: the
 * spoken words' pinyin initials are searched, the found videos are listed with their count, and
 * OK on one opens its detail page; a keyword typed on its keyboard is searched too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TimeSearchActivityTest {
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
    public void theVoiceSearchBroadcastListsTheFoundVideos() throws Exception {
        new TCLRecevier().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.dalnorix.hunan.voicesearch")
                .putExtra("cmdstring", "voicesearch").putExtra("keyword", "雨季"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TimeSearchActivity.class.getName(), intent.getComponent().getClassName());

        TimeSearchActivity page = Robolectric.buildActivity(TimeSearchActivity.class, intent).setup().get();
        FilmListView list = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (FilmListView) page.findViewById(R.id.filmlistview_view);
            if (list != null && list.getItemCount() > 0) {
                break;
            }
        }
        assertEquals(2, list.getItemCount());
        assertEquals("yj", ((TextView) page.findViewById(R.id.tv_search_key)).getText().toString());
        assertEquals("共2个结果", ((TextView) page.findViewById(R.id.tv_searchresult_count)).getText().toString());

        list.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        String mediaId = detail.getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v401", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
    }

    /**
     * A keyword typed with the remote on the page's keyboard (a key's letters pop up round it, OK
     * types the focused one) is searched as it is typed: "YJ" lists the two videos found.
     */
    @Test
    public void aKeywordTypedOnTheKeyboardListsTheFoundVideos() throws Exception {
        Remote remote = Remote.start(new Intent(App.getInstance(), TimeSearchActivity.class));
        TimeSearchActivity page = (TimeSearchActivity) remote.top();
        assertTrue(remote.waitFor(() -> remote.focused() == page.findViewById(R.id.gv_search_keyboard), 5000));
        // From JKL, the grid's middle key: down and right to WXYZ, whose pop-up has Y on top.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        // Back up and left to JKL, whose pop-up has J in the middle.
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        FilmListView list = (FilmListView) page.findViewById(R.id.filmlistview_view);
        assertTrue(remote.waitFor(() -> list.getItemCount() > 0, 10000));
        assertEquals("YJ", ((TextView) page.findViewById(R.id.tv_search_key)).getText().toString());
        assertEquals("共2个结果", ((TextView) page.findViewById(R.id.tv_searchresult_count)).getText().toString());
        remote.close();
    }
}
