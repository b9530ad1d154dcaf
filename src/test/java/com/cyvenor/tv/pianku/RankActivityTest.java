package com.cyvenor.tv.pianku;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The charts of the started app (route pianku/ott/rank): the server's charts in the left column,
 * the chosen chart's titles in the grid, which the keys reach from the column (the focused poster
 * whole at the grid's edge); OK on a title opens its VOD page, which shows and plays that video.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.pianku.presenter")
public class RankActivityTest extends StartedApp {

    @Test
    public void listsTheChartsAndTheFirstChartsTitlesWhichOpenTheirVideos() throws Exception {
        RankActivity page = open("mgtvapp://pianku/ott/rank", RankActivity.class);
        RecyclerView charts = page.findViewById(R.id.rank_tag_list_menu);
        RecyclerView titles = page.findViewById(R.id.rank_video_list_recycler_view);
        assertTrue(remote.waitFor(() -> count(charts) == 1 && count(titles) == 2, 20000));

        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNotNull(titles.findContainingItemView(remote.focused()));
        // The focused poster is whole with its frame at the grid's edge.
        PiankuActivityTest.assertPosterWhole(remote, remote.focused());
        // Its rank stands in its tag in the poster's top left corner.
        PointF rank = Remote.drawnTexts(remote.focused()).get("1");
        assertTrue(String.valueOf(rank), rank != null && rank.x < remote.focused().getWidth() / 4f);
        ShadowMediaPlayer played = null;
        for (String title : new String[] {"The Long Road", "Summer Rain"}) {
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity
                    && remote.texts().toString().contains(title), 20000));
            ShadowMediaPlayer player = waitForTheVideo();
            assertTrue(player != played);
            played = player;
            remote.press(KeyEvent.KEYCODE_BACK);
            assertTrue(remote.waitFor(() -> remote.top() == page, 10000));
            remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
