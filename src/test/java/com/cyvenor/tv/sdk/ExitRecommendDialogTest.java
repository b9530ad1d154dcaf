package com.cyvenor.tv.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.cyvenor.tv.base.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit dialog: the up key leads nowhere while no recommendation is loaded; the exit button and
 * back each close it and report their own exit type (1 exit, 4 cancel).
 */
@RunWith(RobolectricTestRunner.class)
public class ExitRecommendDialogTest {

    @Test
    public void exitAndBackCloseTheDialogWithTheirTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity.getApplication());
        final List<Integer> exits = new ArrayList<>();

        ExitRecommendDialog dialog = new ExitRecommendDialog(activity);
        dialog.setListener((type, delayTimeMs) -> exits.add(type));
        dialog.show();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.cyvenor.tv.sdk.templateview.R.id.sdk_templateview_exit_recommend_exit_stv).performClick();
        assertFalse(dialog.isShowing());

        dialog = new ExitRecommendDialog(activity);
        dialog.setListener((type, delayTimeMs) -> exits.add(type));
        dialog.show();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[1, 4]", exits.toString());
    }
}
