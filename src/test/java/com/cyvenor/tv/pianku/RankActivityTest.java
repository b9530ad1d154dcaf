package com.cyvenor.tv.pianku;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.cyvenor.tv.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The charts of the started app (route pianku/ott/rank): the server's charts in the left column,
 * the chosen chart's titles in the grid, which the keys reach from the column.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.pianku.presenter")
public class RankActivityTest extends StartedApp {

    @Test
    public void listsTheChartsAndTheFirstChartsTitles() throws Exception {
        RankActivity page = open("mgtvapp://pianku/ott/rank", RankActivity.class);
        RecyclerView charts = page.findViewById(R.id.rank_tag_list_menu);
        RecyclerView titles = page.findViewById(R.id.rank_video_list_recycler_view);
        assertTrue(remote.waitFor(() -> count(charts) == 1 && count(titles) == 2, 20000));

        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNotNull(titles.findContainingItemView(remote.focused()));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
