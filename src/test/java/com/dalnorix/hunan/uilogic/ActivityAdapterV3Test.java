/*
 * Drives TCLRecevier directly with a "usercenter" command broadcast, then reads the next started
 * activity from Robolectric's shadow of the application. GlobalLogic is a shared singleton and
 * AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL a static flag. Both tests change them, so tearDown
 * puts both back after each test. Each test marks the app interface ready before sending the
 * broadcast.
 */
package com.dalnorix.hunan.uilogic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.NewUserCenterActivity;
import com.dalnorix.hunan.tcl.TCLRecevier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The UI version's adapter, made at the start, gives the outside commands their screens: the TV maker's user-centre broadcast opens the user centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ActivityAdapterV3Test {
    @After
    public void tearDown() {
        // Resets the shared state the tests change, so a later test starts with the interface not
        // ready and external control on.
        GlobalLogic.getInstance().setAppInterfaceReady(false);
        AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = true;
    }

    @Test
    public void theUserCentreBroadcastOpensTheUserCentreOfTheSignedInUser() {
        // The broadcast is sent only after the interface is marked ready here.
        GlobalLogic.getInstance().setAppInterfaceReady(true);
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.web_token = "t1";
        // A user with id and token is signed in before the broadcast, so the user centre is opened
        // for that user.
        GlobalLogic.getInstance().userLogin(user);

        new TCLRecevier().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.dalnorix.hunan").putExtra("cmdstring", "usercenter"));
        // getNextStartedActivity takes the next intent the application started, or gives null when
        // none was started.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewUserCenterActivity.class.getName(), page.getComponent().getClassName());
        // Besides naming the activity, the started intent carries the command as its "Cmd" extra.
        assertEquals("com.dalnorix.hunan.cmd.show_user_center", page.getStringExtra("Cmd"));
    }

    @Test
    public void withExternalControlOffOnlyTheAppsOwnBroadcastOpensTheUserCentre() {
        GlobalLogic.getInstance().setAppInterfaceReady(true);
        // With external control off, the "flag_action_from_mgtv" extra decides whether the command
        // is acted on.
        AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL = false;
        Intent command = new Intent("com.dalnorix.hunan").putExtra("cmdstring", "usercenter")
                .putExtra("flag_action_from_mgtv", true);
        new TCLRecevier().onReceive(RuntimeEnvironment.getApplication(), command);
        // A boolean true under that key is not enough: no activity was started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same Intent is reused, and putExtra replaces the boolean under the same key with
        // GeneralUtils.FROM_APP; with that value the user centre opens.
        new TCLRecevier().onReceive(RuntimeEnvironment.getApplication(),
                command.putExtra("flag_action_from_mgtv", GeneralUtils.FROM_APP));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewUserCenterActivity.class.getName(), page.getComponent().getClassName());
    }
}
