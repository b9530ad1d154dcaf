/*
 * Shows DialogHelper's custom dialog on a bare Robolectric activity for two codes and reads the
 * texts of the latest TipsDialog. For the first code, the positive button must close the dialog
 * and reach the page's listener exactly once. For the second code, only the message is compared,
 * against a string resource.
 */
package com.cyvenor.tv.sdk.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.live.util.DialogHelper;
import com.cyvenor.tv.sdk.templateview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The "sign in again" dialog a player shows when the server refuses the user's ticket: an expired
 * ticket (2040341) and a sign-in elsewhere get their own words, and its button hands on to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginConflictDialogTest {

    @Test
    public void anExpiredTicketAndASignInElsewhereAskToSignInAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The application context is set before any dialog is shown.
        AppContext.init(activity.getApplication());
        final List<String> clicks = new ArrayList<>();
        TipsDialog.ButtonClickListener page = new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                clicks.add("sign in");
            }

            @Override
            public void onNegativeClick() {
                clicks.add("cancel");
            }
        };
        DialogHelper.showCustomDialog(activity, "2040341", page, null);
        // Runs the pending main-looper tasks before getLatestDialog is read.
        ShadowLooper.idleMainLooper();
        TipsDialog expired = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录已过期，请重新登录", text(expired, R.id.content_msg));
        // Message and positive button carry different literal lines, and both are compared
        // exactly.
        assertEquals("登录已失效，请重新登录", text(expired, R.id.positive_btn));
        expired.findViewById(R.id.positive_btn).performClick();
        assertFalse(expired.isShowing());
        // One entry only: a cancel, or a second call, would add to the list.
        assertEquals("[sign in]", clicks.toString());

        DialogHelper.showCustomDialog(activity, "2040342", page, null);
        ShadowLooper.idleMainLooper();
        // The text for a sign-in elsewhere is taken from the adapter_userpay_user_login_by_other
        // resource, not from a literal.
        assertEquals(activity.getString(R.string.adapter_userpay_user_login_by_other),
                text((TipsDialog) ShadowDialog.getLatestDialog(), R.id.content_msg));
    }

    private static String text(TipsDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
