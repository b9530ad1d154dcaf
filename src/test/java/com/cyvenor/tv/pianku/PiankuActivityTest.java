package com.cyvenor.tv.pianku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.cyvenor.tv.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The film library of the started app (route pianku/ott/pianku): the channel's tags list their
 * videos; keys move from the tag column to the filter button, whose filter window's chosen tag
 * asks the filtered videos, which replace the list.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.pianku")
public class PiankuActivityTest extends StartedApp {

    @Test
    public void aFilterChosenWithTheKeysChangesTheList() throws Exception {
        PiankuActivity page = open("mgtvapp://pianku/ott/pianku?channelId=3", PiankuActivity.class);
        RecyclerView tags = page.findViewById(R.id.pianku_tag_list_menu);
        RecyclerView videos = page.findViewById(R.id.rank_video_list_recycler_view);
        assertTrue(remote.waitFor(() -> count(tags) == 2 && count(videos) == 2, 20000));

        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.pianku_filter_enter_view, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The filter window takes the focus on its first tag ("All"); the next is "Comedy".
        assertTrue(remote.waitFor(() -> remote.focused().getId() == R.id.pianku_tag_config_name, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> count(videos) == 1, 20000));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
