/*
 * Drives VipController.showPreviewEndDialog with AuthInfo parsed from JSON. It first passes a
 * scene holding only a title, which must return false, then a scene with a title and two buttons,
 * which must return true and show a dialog. The dialog's title, button texts and first-button tip
 * are read by view id, and focus must sit on the button marked selected. Clicking the second
 * button must hand its action URL to the listener before onDismissed and close the dialog. The
 * listener records only these two callbacks, in call order.
 */
package com.cyvenor.tv.vod.player.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthInfo;
import com.cyvenor.tv.vod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's end: the auth's preview_end scene shows as the auth tip dialog (its title, its
 * buttons with their tips, focus on the selected one); a button hands its link to the player and
 * closes the dialog. A scene without buttons shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VipControllerTest {

    /**
     * The first button carries a tips text and "selected":1, while the second has neither; the
     * assertions below expect the summary and the focus on the first.
     */
    private static final String SCENE = "{\"preview_end\":{\"components\":["
            + "{\"code\":\"title\",\"text\":\"试看结束，开通会员观看完整版\"},"
            + "{\"code\":\"button\",\"text\":\"开通会员\",\"tips\":\"首月6元\",\"selected\":1,\"action\":{\"url\":\"mgtvapp://pay/open_vip\"}},"
            + "{\"code\":\"button\",\"text\":\"用券观看\",\"action\":{\"url\":\"mgtvapp://pay/ticket\"}}]}}";

    @Test
    public void thePreviewEndSceneShowsItsButtonsAndAButtonHandsOnItsLink() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        VipController controller = new VipController(page, new VipController.VipListener() {
            @Override
            public void onTipShown() {
            }

            @Override
            public void onDismissed(boolean tipWasVisible) {
                calls.add("dismissed");
            }

            @Override
            public void onButtonSelected(String actionUri) {
                calls.add(actionUri);
            }

            @Override
            public void onReport(String type, String refer, int what) {
            }
        });
        // The player view given to the controller is an empty FrameLayout made the page's content,
        // so it is attached to the activity's window.
        FrameLayout player = new FrameLayout(page);
        page.setContentView(player);

        // The Rect and both flags are the same in the two calls, so only the components differ: a
        // title with no button must make the call return false.
        assertFalse(controller.showPreviewEndDialog(JSON.parseObject("{\"preview_end\":{\"components\":"
                + "[{\"code\":\"title\",\"text\":\"试看结束\"}]}}", AuthInfo.class), player, new Rect(0, 0, 1280, 720), false, true));
        assertTrue(controller.showPreviewEndDialog(JSON.parseObject(SCENE, AuthInfo.class), player, new Rect(0, 0, 1280, 720), false, true));
        // Idles the main looper so anything posted to it runs before the dialog is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView first = dialog.findViewById(R.id.vodplayer_auth_tip_dialog_btn1);
        TextView second = dialog.findViewById(R.id.vodplayer_auth_tip_dialog_btn2);
        assertEquals("试看结束，开通会员观看完整版", ((TextView) dialog.findViewById(R.id.vodplayer_auth_tip_dialog_context)).getText().toString());
        assertEquals("开通会员", first.getText().toString());
        assertEquals("首月6元", ((TextView) dialog.findViewById(R.id.vodplayer_auth_tip_dialog_summary1)).getText().toString());
        assertEquals("用券观看", second.getText().toString());
        // Focus follows the "selected":1 flag of the first button.
        assertTrue(first.isFocused());

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The clicked button's URL must arrive before the dismissal; the flag passed to
        // onDismissed is not recorded.
        assertEquals("[mgtvapp://pay/ticket, dismissed]", calls.toString());
    }
}
