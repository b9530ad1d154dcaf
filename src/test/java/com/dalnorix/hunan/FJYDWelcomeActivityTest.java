/*
 * Drives FJYDWelcomeActivity's paged view by sending key events straight to the content view's
 * first child, then reads the intents that Robolectric records as started. The first test checks
 * that OK opens SplashActivity only after three right presses reach the last page, and that the
 * Cmd extra is carried along. It also checks that a second instance goes to SplashActivity at
 * once. The second test checks that a right, left, right sequence on the last page still lets the
 * view draw.
 */
package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The FJYD build's first start: the welcome pages, paged with the remote, lead to SplashActivity
 * from the last page with the start's extras; a later start goes straight to SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FJYDWelcomeActivityTest {
    /**
     * Calls onKeyDown directly rather than dispatching the event, so focus does not decide which
     * view gets the key.
     */
    private static void press(View view, int keyCode) {
        view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void theWelcomePagesLeadToTheStartOnceOnly() {
        Intent start = new Intent().putExtra("Cmd", "com.dalnorix.hunan.cmd.play_video");
        FJYDWelcomeActivity first = Robolectric.buildActivity(FJYDWelcomeActivity.class, start).setup().get();
        View pages = ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        press(pages, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull("the start opens only from the last page", shadowOf(first).getNextStartedActivity());
        // Three right presses turn from the first page to the last.
        for (int i = 0; i < 3; i++) {
            press(pages, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(pages, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent splash = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("com.dalnorix.hunan.cmd.play_video", splash.getStringExtra("Cmd"));

        // No first-run state is reset between the two starts, so this instance sees the first run
        // as already done.
        FJYDWelcomeActivity again = Robolectric.buildActivity(FJYDWelcomeActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turning back and forth on the last page while its slide runs still draws the pages. */
    @Test
    public void turningBackAndForthDuringASlideDrawsThePages() {
        FJYDWelcomeActivity first = Robolectric.buildActivity(FJYDWelcomeActivity.class).setup().get();
        View pages = ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            press(pages, key);
        }
        // A small ARGB bitmap is enough to run the draw path; the test passes if drawing throws
        // nothing.
        pages.draw(new Canvas(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888)));
    }
}
