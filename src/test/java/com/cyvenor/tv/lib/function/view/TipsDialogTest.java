/*
 * Builds a TipsDialog on a Robolectric activity, shows it, and works its buttons through their
 * view ids in the base view library's R. The first test counts clicks per button and checks that
 * the positive button fires only its own callback and then dismisses the dialog. The second checks
 * that a sub message of 2010206 hides the negative button even when a text is set for it.
 */
package com.cyvenor.tv.lib.function.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    @Test
    public void showsTheMessageAndThePositiveButtonCallsBackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity.getApplication());
        // Slot 0 counts positive clicks and slot 1 negative ones; an array lets the anonymous
        // listener update them.
        final int[] clicks = new int[2];
        TipsDialog dialog = new TipsDialog.TipsDialogBuilder(activity, TipsDialog.DialogType.TYPE_ERROR)
                .setContentMsg("network error")
                .setPositiveText("retry")
                .setNegativeText("feedback")
                .setListener(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        clicks[0]++;
                    }

                    @Override
                    public void onNegativeClick() {
                        clicks[1]++;
                    }
                }).build();
        dialog.show();
        // Idling the main looper lets the show finish before the dialog's state and views are
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals("network error", ((TextView) dialog.findViewById(R.id.content_msg)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.negative_btn).getVisibility());

        dialog.findViewById(R.id.positive_btn).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(0, clicks[1]);
        // After the click the dialog is no longer showing, so the positive button both calls back
        // and closes it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theFeedbackButtonIsHiddenForError2010206() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity.getApplication());
        TipsDialog dialog = new TipsDialog.TipsDialogBuilder(activity, TipsDialog.DialogType.TYPE_TIPS)
                .setContentSubMsg("2010206").setNegativeText("用户反馈").build();
        // show() is never called here; the button's visibility is read straight after build.
        assertEquals(View.GONE, dialog.findViewById(R.id.negative_btn).getVisibility());
    }
}
