package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home's VIP offers in the started app: the VIP button carries the server's offer
 * (client/dynamic_entry_new), and the server's pop-up for the VIP channel (inottpay/client/vip/pop)
 * opens the VIP message page (route channel/vipmsg) when the user goes to that channel; its button
 * opens the pay page, whose products are reached with the keys.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.usercenter.vipmsg", shadows = Remote.TvResources.class)
public class VipMessageActivityTest extends StartedApp {

    @Test
    public void theVipChannelPopsUpTheServersOfferAndItsButtonOpensThePayPage() throws Exception {
        assertTrue(remote.waitFor(() -> remote.texts().contains("首月特惠"), 10000));
        assertTrue(remote.waitFor(() -> {
            remote.press(KeyEvent.KEYCODE_DPAD_UP);
            return remote.focused() instanceof NavigateTabItemView;
        }, 30000));
        while (remote.top() instanceof LauncherActivity && !"VIP".equals(((TextView) remote.focused()).getText().toString())) {
            remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(remote.waitFor(() -> remote.top() instanceof VipMessageActivity, 10000));
        assertTrue(remote.texts().toString(), remote.texts().contains("会员限时特惠"));
        assertEquals(R.id.channel_vip_textmsg_jump_btn, remote.focused().getId());

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof OttPayOpenVipActivity
                && remote.texts().contains("扫码支付15元"), 10000));
        // DOWN to the year's product: its order's QR code and price show beside the products.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(remote.texts().toString(), remote.waitFor(() -> remote.texts().contains("扫码支付158元"), 10000));
        View qrCode = remote.top().findViewById(R.id.ott_pay_qrcode_vip_iv);
        View products = remote.top().findViewById(R.id.ott_pay_qrcode_vip_list_rlv);
        assertTrue(qrCode.isShown() && qrCode.getWidth() > 0 && qrCode.getLeft() >= products.getRight());
    }
}
