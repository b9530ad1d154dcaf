package com.dalnorix.hunan.hmd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The HMD box's broadcasts (on a box whose config turns them on): its play record opens the video's detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HMDReceivierTest {
    @After
    public void tearDown() {
        AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = false;
        AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = true;
    }

    @Test
    public void theBoxsRecordOpensTheDetailPageOnlyWhenTheBoxInterfaceIsOn() {
        Intent record = new Intent("com.dalnorix.hunan.hmd.record")
                .putExtra("cmd_ex", "{\"video_id\":\"1001\",\"video_type\":0,\"video_ui_style\":0}");
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), record);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = true;
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), record);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void aRecordWithoutItsCommandOpensNothing() {
        AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = true;
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.dalnorix.hunan.hmd.record"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withExternalControlOffOnlyTheAppsOwnRecordOpensTheDetailPage() {
        AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE = true;
        AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = false;
        Intent record = new Intent("com.dalnorix.hunan.hmd.record").putExtra("flag_action_from_mgtv", true)
                .putExtra("cmd_ex", "{\"video_id\":\"1001\",\"video_type\":0,\"video_ui_style\":0}");
        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(), record);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        new HMDReceivier().onReceive(RuntimeEnvironment.getApplication(),
                record.putExtra("flag_action_from_mgtv", GeneralUtils.FROM_APP));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
    }
}
