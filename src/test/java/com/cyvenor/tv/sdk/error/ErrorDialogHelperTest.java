/*
 * Runs the film library against a stub server with an empty data folder, so its request fails. The
 * test builds PiankuActivity from the intent TvAppJumper.openPianku recorded, polls for the error
 * dialog, and checks the code it shows. It then clicks the negative button and parses the JSON
 * params of the network check intent. The finally block clears the host property and stops the
 * server, so a failed assertion leaves neither behind.
 */
package com.cyvenor.tv.sdk.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.lib.baseview.R;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.network.check.NetworkCheckActivity;
import com.cyvenor.tv.pianku.PiankuActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PiankuJumpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.StubServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * A page whose server has no answer for it (the film library here) shows the error dialog with the
 * network error's code; its second button opens the network check page for the failed address.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogHelperTest {

    @Test
    public void aNetworkErrorOffersTheNetworkCheckForTheFailedAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        // A server with no data: every request is refused (404).
        StubServer server = StubServer.start(new File("target/no-data"));
        // Set before the page is built, so the page's request goes to this stub.
        System.setProperty("cyvenor.api.host", server.getHost());
        try {
            PiankuJumpParams params = new PiankuJumpParams();
            params.setChannelId("3");
            TvAppJumper.openPianku(params);
            // Turns the recorded intent into a real activity; setup drives it through create,
            // start and resume.
            Robolectric.buildActivity(PiankuActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog comes after the failed reply, so the loop makes up to 500 rounds, each
            // sleeping 10 ms and running main-looper tasks due within the next 10 ms.
            for (int i = 0; i < 500 && dialog == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                dialog = ShadowDialog.getLatestDialog();
            }
            assertTrue(dialog.isShowing());
            // The code is compared as the text the dialog shows under content_sub_msg.
            assertEquals("2010203", ((TextView) dialog.findViewById(R.id.content_sub_msg)).getText().toString());

            dialog.findViewById(R.id.negative_btn).performClick();
            Intent check = shadowOf(app).getNextStartedActivity();
            assertEquals(NetworkCheckActivity.class.getName(), check.getComponent().getClassName());
            JumpParams2 checkParams = JSON.parseObject(check.getStringExtra(JumpParams2.PAGE_JUMP_PARAMS), JumpParams2.class);
            // The check page gets the failed address in its data, so the data must hold the stub's
            // host followed by /pianku/.
            assertTrue(checkParams.getData(), checkParams.getData().contains(server.getHost() + "/pianku/"));
        } finally {
            System.clearProperty("cyvenor.api.host");
            server.stop();
        }
    }
}
