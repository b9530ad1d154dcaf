/*
 * Checks the overlay permission page: start opens it from the application with a callback, the
 * page asks the system overlay setting for a result, and on that result it reports to the callback
 * and finishes.
 */
package com.cyvenor.tv.message.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.cyvenor.tv.message.floatwindow.callback.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The overlay permission request of the message window: the page opens the system's overlay
 * setting, checks the permission again when it returns and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void asksTheSystemAndReportsTheCheckedPermission() {
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local but has to write the answer.
        final String[] answer = new String[1];
        PermissionActivity.start(RuntimeEnvironment.getApplication(), new PermissionCallback() {
            @Override
            public void onGranted() {
                answer[0] = "granted";
            }

            @Override
            public void onDenied() {
                answer[0] = "denied";
            }
        });
        // start launches the page through the application, so its intent is taken from the
        // application's shadow and used to build the page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(page);
        // The page's request to the system setting, started for a result during setup.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());

        // Delivers the setting's result to the page; the callback then reports the permission as
        // the sandbox holds it.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("granted", answer[0]);
        assertTrue(page.isFinishing());
    }
}
