package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.dalnorix.behavior.DetailPlayerBehavior;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The pinyin search (TimeSearchActivity), opened behind the licence check by the CH box's voice
 * result "search" without a keyword: a keyword typed with the remote on its keyboard (a key's
 * letters pop up round it, OK types the focused one) is searched as it is typed, the found videos
 * listed with their count, and OK on the first opens its detail page: the media server's info and
 * episode of that video, whose episode plays in the page's window. In a sandbox of its own, as
 * every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.timesearch")
public class TimeSearchActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void aKeywordTypedOnTheKeyboardListsTheFoundVideos() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v401_0.mp4"),
                new ShadowMediaPlayer.MediaInfo(5400000, 0));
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
        DetailPlayerBehavior detail = (DetailPlayerBehavior) ((DetailActivity) remote.top()).getBehavior();
        XulRenderContext detailPage = detail.xulGetRenderContext();
        XulView info = detailPage.findItemById("detail");
        assertTrue(remote.waitFor(() -> info.isVisible() && playing(detail), 15000));
        assertEquals("雨季", info.getBindingData(0).getFirstChild().getChildNodeValue("name"));
        XulMassiveAreaWrapper episodes = XulMassiveAreaWrapper.fromXulView(detailPage.findItemById("poster_episode").findItemById("massive_area"));
        // the film, its short, its preview and the related film
        assertTrue(remote.waitFor(() -> episodes.itemNum() == 4, 5000));
        assertEquals("雨季", episodes.getItem(0).getChildNodeValue("name"));
        remote.close();
    }

    /** Whether the detail page's window player (its built-in media_player) plays. */
    private static boolean playing(DetailPlayerBehavior detail) {
        BehaviorContent player = ((ExXulBaseActivity.DefXulPresenter) detail.getPresenter()).getBehaviorBuilder().search("media_player");
        MediaPlayerBehavior.PlayerAdapter adapter = player == null ? null : ((MediaPlayerBehavior) player.uiBehavior).getPlayerAdapter();
        return adapter != null && adapter.getMediaPlayer() != null && adapter.getMediaPlayer().isPlaying();
    }
}
