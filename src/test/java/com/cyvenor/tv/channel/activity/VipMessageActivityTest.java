package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.jumper.router.ClassRouter;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VipMsgJumpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The VIP message pop-up (route channel/vipmsg, opened by VipMsgProxy) shows a text message with
 * its countdown and closes itself when the countdown ends.
 */
@RunWith(RobolectricTestRunner.class)
public class VipMessageActivityTest {

    @Test
    public void showsTheTextMessageAndClosesAfterItsDuration() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        VipMsgJumpParams params = new VipMsgJumpParams();
        params.setData("{\"id\":7,\"boxType\":0,\"boxTitle\":\"VIP\",\"boxText\":\"Join now\",\"duration\":2}");

        ClassRouter.getInstance().open("channel/vipmsg", params, app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VipMessageActivity.class.getName(), intent.getComponent().getClassName());
        VipMessageActivity page = Robolectric.buildActivity(VipMessageActivity.class, intent).setup().get();

        TextView text = page.findViewById(R.id.channel_vip_msg_content_tv);
        assertEquals("Join now", text.getText().toString());
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }
}
