/*
 * Sends play broadcasts to the app's receiver and looks for the record broadcast it sends back.
 * recordSent goes through every broadcast the application has sent and returns the last one with
 * the record action. The first test sends through the manifest and drains the main looper. The
 * second calls HMDMGReceiver directly with the shared external-control flag turned off, and
 * restores the flag afterwards.
 */
package com.dalnorix.hunan.hmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video the app plays is handed to the box's play record (HiMedia) through the manifest's
 * receiver: the record gets the video's id, name, picture and the command that plays it again;
 * a video without a name is not recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HMDMGReceiverTest {
    /**
     * Returns the last matching intent, so a record sent earlier in the same test is replaced by a
     * later one; it returns null when none was sent.
     */
    private Intent recordSent(Application app) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.himedia.playrecord.action".equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void aPlayedVideoGoesToTheBoxPlayRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This broadcast has no video_name, so the check right after expects no record.
        app.sendBroadcast(new Intent("com.dalnorix.hunan.hmd.videoplay").putExtra("flag_action_from_mgtv", true)
                .putExtra("video_id", "v42").putExtra("video_type", 0));
        // Draining the main looper delivers the broadcast to the receiver registered in the
        // manifest.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, recordSent(app));

        app.sendBroadcast(new Intent("com.dalnorix.hunan.hmd.videoplay").putExtra("flag_action_from_mgtv", true)
                .putExtra("video_id", "v42").putExtra("video_name", "Mango Night").putExtra("video_index", 3)
                .putExtra("video_image_url", "http://127.0.0.1/v42.png"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent record = recordSent(app);
        assertEquals("v42", record.getStringExtra("vid"));
        assertEquals("Mango Night", record.getStringExtra("videoName"));
        assertEquals("com.dalnorix.hunan.hmd.playvideo", record.getStringExtra("videoAction"));
        // The cmd extra is a JSON string holding the play command, including the id and episode
        // index of the broadcast.
        JSONObject cmd = new JSONObject(record.getStringExtra("cmd"));
        assertEquals("v42", cmd.getString("video_id"));
        assertEquals(3, cmd.getInt("video_index"));
        // The record carries FLAG_INCLUDE_STOPPED_PACKAGES, so receivers in stopped apps also get
        // it.
        assertTrue((record.getFlags() & Intent.FLAG_INCLUDE_STOPPED_PACKAGES) != 0);
    }

    @Test
    public void withExternalControlOffOnlyTheAppsOwnVideoIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        Intent played = new Intent("com.dalnorix.hunan.hmd.videoplay").putExtra("flag_action_from_mgtv", true)
                .putExtra("video_id", "v42").putExtra("video_name", "Mango Night");
        // Static flag shared by the whole app; the finally block sets it back to true.
        AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = false;
        try {
            // With external control off, a boolean true flag is not enough, so nothing is
            // recorded.
            new HMDMGReceiver().onReceive(app, played);
            assertEquals(null, recordSent(app));

            // Replacing the flag with GeneralUtils.FROM_APP marks the broadcast as the app's own,
            // so it is recorded.
            new HMDMGReceiver().onReceive(app, played.putExtra("flag_action_from_mgtv", GeneralUtils.FROM_APP));
            assertEquals("v42", recordSent(app).getStringExtra("vid"));
        } finally {
            AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = true;
        }
    }
}
