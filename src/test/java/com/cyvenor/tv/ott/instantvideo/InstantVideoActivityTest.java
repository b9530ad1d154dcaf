package com.cyvenor.tv.ott.instantvideo;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.ott.instantvideo.ui.activity.InstantVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The short-video feed of the started app (route instantvideo/instantVideo): the theme's videos
 * are listed and the first plays in the small player, at the address its auth answer gives.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.ott.instantvideo.ui")
public class InstantVideoActivityTest extends StartedApp {

    @Test
    public void showsTheThemesVideosAndPlaysTheFirst() throws Exception {
        InstantVideoActivity page = open("mgtvapp://instantvideo/instantVideo?themeId=5001", InstantVideoActivity.class);
        RecyclerView videos = page.findViewById(R.id.home_player_list);
        assertTrue(remote.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3, 20000));
        waitForTheVideo();
    }
}
