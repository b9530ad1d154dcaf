package com.cyvenor.tv.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvenor.tv.R;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.sdk.ExitRecommendDialog;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * An app message in the started app (v1/tvapp/message/getAppMessage, asked at the start): the
 * server's message waits for its open time, and shows then only if the app has no page left, so the
 * user who left the app gets it on the message page (route app/appMessage): its picture with the
 * countdown, and OK opens the video the message names.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.message.http")
public class AppMessageActivityTest extends StartedApp {

    @Test
    public void theUserWhoLeftTheAppGetsTheMessageAtItsOpenTime() throws Exception {
        // The user leaves the app: BACK from the home's cards, and the exit dialog's exit button.
        assertTrue(remote.waitFor(() -> remote.focused() != null && remote.focused().isClickable()
                && !(remote.focused() instanceof NavigateTabItemView), 30000));
        Dialog exit = null;
        for (int i = 0; i < 3 && !(exit instanceof ExitRecommendDialog); i++) {
            remote.press(KeyEvent.KEYCODE_BACK);
            exit = ShadowDialog.getLatestDialog();
        }
        assertTrue(String.valueOf(exit), exit instanceof ExitRecommendDialog);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() == null, 5000));

        // A minute after the message's open time (2100-01-01 00:00 UTC).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4102444800L + 60 - System.currentTimeMillis() / 1000));
        assertTrue(remote.waitFor(() -> remote.top() instanceof AppMessageActivity, 20000));
        ViewGroup content = remote.top().findViewById(R.id.app_message_content);
        ImageView picture = (ImageView) content.getChildAt(0);
        assertTrue(remote.waitFor(() -> picture.getDrawable() != null, 10000));
        assertEquals(picture, remote.focused());
        assertTrue(remote.texts().toString(), remote.texts().contains(remote.top().getString(R.string.app_app_message_close_remain_time, 15)));

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity, 10000));
    }
}
