package com.cyvenor.tv.ott.instantvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.ott.instantvideo.ui.activity.InstantVideoActivity;
import com.cyvenor.tv.ott.instantvideo.ui.activity.UPDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The uploader page of the started app (route instantvideo/upDetail) shows the uploader's profile
 * and videos from the server; OK on a video plays it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.ott.instantvideo.presenter")
public class UPDetailActivityTest extends StartedApp {

    @Test
    public void showsTheUploaderAndTheirVideos() throws Exception {
        UPDetailActivity page = open("mgtvapp://instantvideo/upDetail?artistId=7001", UPDetailActivity.class);
        RecyclerView videos = page.findViewById(R.id.up_detail_video_list_rv);
        assertTrue(remote.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3, 20000));
        assertEquals("Trail Runner", ((TextView) page.findViewById(R.id.up_detail_nick_name_tv)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.up_detail_video_count_tv)).getText().toString());
        // The follow button beside the profile has the focus; DOWN reaches the videos below it.
        assertTrue(remote.waitFor(() -> remote.focused() != null && remote.focused().getId() == R.id.up_detail_operation_tv, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(String.valueOf(remote.focused()), remote.focused().getParent() == videos);
        // OK on the video plays it in full screen.
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof InstantVideoActivity, 10000));
        waitForTheVideo();
    }
}
