/*
 * Builds a Command from an HMD record broadcast with HMDBroadcastCommandBuilder, just as the HMD
 * receiver would, and executes it. It then checks the started activity and the xul extras it was
 * given.
 */
package com.dalnorix.hunan.uilogic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnorix.core.broadcastutils.HMDBroadcastCommandBuilder;
import com.dalnorix.core.commands.Command;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DetailActivity;
import com.dalnorix.provider.DataModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An outside command opens its legacy page through CommonMethod: the HMD box's record broadcast,
 * made into its command as the HMD receiver does, opens the video's detail page, marked as from
 * outside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CommonMethodTest {
    @Test
    public void theBoxsRecordCommandOpensTheVideosDetailPage() {
        // The "cmd_ex" extra holds the video as JSON; its video_id 1001 is what comes back as the
        // main asset id below.
        Intent broadcast = new Intent("com.dalnorix.hunan.hmd.record")
                .putExtra("cmd_ex", "{\"video_id\":\"1001\",\"video_type\":0,\"video_ui_style\":0}");
        Command command = new HMDBroadcastCommandBuilder().buildCommand(RuntimeEnvironment.getApplication(), broadcast);
        // The command is executed with a null argument, and the page still starts.
        command.execute(null);

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("page_detail", page.getStringExtra("xul_page_id"));
        // The bundle's mediaId is an encoded id; parseMgtvMediaId takes it apart, and its
        // mainAssetId must be "1001".
        String mediaId = page.getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("1001", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
        // The "from_external" source marker sits in the same behaviour bundle as the media id.
        assertEquals("from_external", page.getBundleExtra("xul_behavior_params").getString("dalnorix_action_source"));
    }
}
