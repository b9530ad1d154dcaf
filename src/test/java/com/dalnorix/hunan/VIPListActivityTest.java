/*
 * Checks the actor page end to end under Robolectric, using the stub server that the class rule
 * keeps running for the whole class. Before each test, the shared GlobalLogic singleton is marked
 * as having its app interface ready, and after each test it is reset, so the flag never carries
 * over to the next test. The film list loads asynchronously, so each test drains the main looper
 * in 20 ms steps until a result shows or a time limit passes. The first test goes from the
 * broadcast to the page and then to its detail page. The second swaps one server answer and
 * restores it afterwards.
 */
package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.tcl.TCLRecevier;
import com.dalnorix.hunan.widget.FilmListView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The actor's films (VIPListActivity), as the TV maker's actor-info broadcast opens it: the name's
 * pinyin initials find the actor's label, the label's films are listed with their count, and OK
 * on a film opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VIPListActivityTest {
    /**
     * One rule instance is shared by every test in the class, so all of them talk to the same stub
     * server.
     */
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Before
    public void setUp() throws Exception {
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @Test
    public void anActorsNameListsTheFilmsOfTheActorsLabel() throws Exception {
        // Calling the receiver directly instead of broadcasting means the activity it starts is
        // recorded on the application's shadow before the next line runs.
        new TCLRecevier().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.dalnorix.hunan")
                .putExtra("cmdstring", "actorinfo").putExtra("name", "张小雨"));
        // getNextStartedActivity hands back the oldest intent not yet taken, which here is the one
        // the receiver just started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VIPListActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the page through create, start and resume with the receiver's intent, just
        // as the system would.
        VIPListActivity page = Robolectric.buildActivity(VIPListActivity.class, intent).setup().get();
        FilmListView list = null;
        // Drains the main looper every 20 ms for up to 10 seconds and stops early once the list
        // has items; if time runs out, the assertions below fail instead.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (FilmListView) page.findViewById(R.id.gv_moive_list);
            if (list != null && list.getItemCount() > 0) {
                break;
            }
        }
        assertEquals(3, list.getItemCount());
        // The count line shows page 1 of 1 and three results, which matches the three items above.
        assertEquals("1/1页    共3个结果", ((TextView) page.findViewById(R.id.txt_count)).getText().toString());

        // The key goes straight to the list, so the film under its selection opens; the next check
        // expects the one with video id v301.
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The detail page is started by the page itself, so it is read from the page's shadow and
        // not the application's.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v301", ((MovieData) detail.getSerializableExtra("movieData")).videoId);
    }

    @Test
    public void aPackageItemsFilmsArriveWithoutACrash() throws Exception {
        // For this test only, the stub server answers this path with one package item; the finally
        // block clears the answer so other tests get the default again.
        BehindTheLicenceCheck.server().answer("legacy/n3_a_i",
                "<result><il count_num=\"1\"><item id=\"i1\" name=\"晚风\" video_id=\"v301\"/></il></result>");
        try {
            VIPListActivity page = Robolectric.buildActivity(VIPListActivity.class,
                    new Intent().putExtra("item_id", "i1")).setup().get();
            // The loop always runs the full 3 seconds with no early exit, because success here
            // only means the page is still alive afterwards.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(false, page.isFinishing());
        } finally {
            BehindTheLicenceCheck.server().answer("legacy/n3_a_i", null);
        }
    }
}
