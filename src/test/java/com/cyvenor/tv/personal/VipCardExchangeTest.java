package com.cyvenor.tv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.personal.activity.VipCardExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The VIP card exchange of the started app (route user/vipcardexchange): a signed-out user signs in
 * first; the card number is typed on the page's keypad with the remote; a card the server does not
 * know is refused with its reason, a known one is exchanged for its VIP days.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.personal.coupon")
public class VipCardExchangeTest extends StartedApp {

    @Test
    public void aTypedCardIsExchangedAndAWrongOneRefused() throws Exception {
        // The link opens the login page, whose QR code is scanned at once: the stub's polling
        // answers the ticket, and the page hands on to the exchange (a loaded machine may pass the
        // page within one step of the screen); only that sign-in gives the user its ticket.
        assertFalse(UserPayManager.getInstance().isLoggedIn());
        VipCardExchangeActivity page = open("mgtvapp://user/vipcardexchange", VipCardExchangeActivity.class);
        assertEquals("TICKET-8001", UserPayManager.getInstance().getTicket());
        TextView card = page.findViewById(R.id.ott_personal_vipcard_exchange_card_member_card_et);
        TextView error = page.findViewById(R.id.ott_personal_vipcard_exchange_card_error_msg_tv);
        // The first key focuses the keypad (on 4), under the number; OK types the focused digit.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        type(16);
        assertEquals("4444-4444-4444-4444", card.getText().toString());
        // The keypad's OK, at the end of its last row (delete, 0, OK), sends the card.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        type(1);
        assertTrue(remote.waitFor(() -> "卡号不存在".equals(error.getText().toString()), 20000));

        // The keypad comes back with the focus on its first key (1); delete is three rows down.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        type(16);
        assertEquals("", card.getText().toString());
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        type(16);
        assertEquals("1111-1111-1111-1111", card.getText().toString());
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        type(1);
        assertTrue(remote.waitFor(() -> page.findViewById(R.id.ott_personal_vip_card_exchange_suc_member_time_tv) != null, 20000));
        TextView days = page.findViewById(R.id.ott_personal_vip_card_exchange_suc_member_time_tv);
        assertEquals(page.getString(R.string.ott_personal_vipcard_exchange_vip_userful_time, "31"), days.getText().toString());
    }

    /** Presses OK on the focused key the given number of times. */
    private void type(int times) {
        for (int i = 0; i < times; i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }
}
