package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.dalnorix.hunan.widget.FilmListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pinyin search (TimeSearchActivity), opened behind the licence check by the CH box's voice
 * result "search" without a keyword: a keyword typed with the remote on its keyboard (a key's
 * letters pop up round it, OK types the focused one) is searched as it is typed, the found videos
 * listed with their count, and OK on the first opens its detail page. In a sandbox of its own, as
 * every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.timesearch")
public class TimeSearchActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void aKeywordTypedOnTheKeyboardListsTheFoundVideos() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        BehindTheLicenceCheck.voiceResult("chvoice://show_search");
        assertTrue(remote.waitFor(() -> remote.top() instanceof TimeSearchActivity
                && remote.focused() == remote.top().findViewById(R.id.gv_search_keyboard), 10000));
        TimeSearchActivity page = (TimeSearchActivity) remote.top();
        // From JKL, the grid's middle key: down and right to WXYZ, whose pop-up has Y on top.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        // Back up and left to JKL, whose pop-up has J in the middle.
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        FilmListView list = (FilmListView) page.findViewById(R.id.filmlistview_view);
        assertTrue(remote.waitFor(() -> list.getItemCount() > 0, 10000));
        assertEquals("YJ", ((TextView) page.findViewById(R.id.tv_search_key)).getText().toString());
        assertEquals("共2个结果", ((TextView) page.findViewById(R.id.tv_searchresult_count)).getText().toString());

        for (int i = 0; i < 4 && remote.focused() != list; i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertSame(list, remote.focused());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof DetailActivity, 5000));
        remote.close();
    }
}
