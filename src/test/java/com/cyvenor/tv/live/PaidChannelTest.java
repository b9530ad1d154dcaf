package com.cyvenor.tv.live;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.live.activity.LiveFullModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The paid carousel channel in the started app (route live/carousel/player/full): the server
 * refuses its auth as not paid for, and the player offers the membership instead of skipping it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.live.job")
public class PaidChannelTest extends StartedApp {

    @Test
    public void thePaidChannelOffersTheMembership() throws Exception {
        LiveFullModeActivity page = open("mgtvapp://live/carousel/player/full?channelId=2002&categoryId=101", LiveFullModeActivity.class);
        String offer = page.getString(R.string.ottlive_dialog_open_a_member);
        assertTrue(remote.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && remote.texts().contains(offer);
        }, 20000));
    }
}
