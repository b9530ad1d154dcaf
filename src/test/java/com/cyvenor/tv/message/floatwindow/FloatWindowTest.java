/*
 * Checks the message overlay: a window built with a view shows it attached and visible, hide keeps
 * it attached but invisible, and dismiss detaches it and clears the current window.
 */
package com.cyvenor.tv.message.floatwindow;

import static org.junit.Assert.*;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @Test
    public void showsTheMessageInAnOverlayAndDismissRemovesIt() {
        AppContext.init(RuntimeEnvironment.getApplication());
        TextView message = new TextView(RuntimeEnvironment.getApplication());
        FloatWindow.Builder2 builder = FloatWindow.builder().setWindowType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        // The view is set on the builder's field directly; build registers the window that
        // getCurrent returns.
        builder.view = message;
        builder.build();

        FloatWindow.getCurrent().show();
        // The attach is posted to the main looper, so it has to run before the view is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(message.isAttachedToWindow());
        assertEquals(View.VISIBLE, message.getVisibility());

        FloatWindow.getCurrent().hide();
        assertEquals(View.INVISIBLE, message.getVisibility());
        assertTrue(message.isAttachedToWindow());

        FloatWindow.dismiss();
        // Removal is posted too; after it the current window is null.
        ShadowLooper.idleMainLooper();
        assertFalse(message.isAttachedToWindow());
        assertNull(FloatWindow.getCurrent());
    }

    /**
     * Building with neither a view nor a layout throws.
     */
    @Test(expected = IllegalArgumentException.class)
    public void aWindowNeedsAViewOrALayout() {
        FloatWindow.builder().build();
    }
}
