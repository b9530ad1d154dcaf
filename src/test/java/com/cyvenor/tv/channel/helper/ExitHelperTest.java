/*
 * Calls ExitHelper.exitApp on a bare Robolectric activity. It then checks that the application's
 * last broadcast carries the app-exit action and that the page is finishing.
 */
package com.cyvenor.tv.channel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitHelperTest {

    @Test
    public void exitingTellsTheOtherPagesToCloseAndFinishesThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        ExitHelper.exitApp(page);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is read, so anything sent before exitApp does not affect the
        // check.
        assertEquals("com.cyvenor.tv.web.AppExit", sent.get(sent.size() - 1).getAction());
        assertTrue(page.isFinishing());
    }
}
