package com.cyvenor.tv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.personal.activity.MachineCardBindActivity;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.jump.JumperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The machine card page of the started app, for the user signed in on the box, opened by its route as the login
 * page opens it after a sign-in for the card: it offers the card to the user; OK on its bind button asks the user
 * centre, whose stand-in refuses (this box has no card), and the failure page shows its words with its button,
 * which closes the page.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the signed-in user and the started app's singletons are process state.
@Config(instrumentedPackages = "com.cyvenor.tv.personal.machinecard")
public class MachineCardBindActivityTest extends StartedApp {

    @Override
    protected void beforeTheStart() {
        UserInfo user = new UserInfo();
        user.setUuid("u8001");
        user.setTicket("TICKET-8001");
        user.setNickName("Viewer 8001");
        AllUserInfoDao.getInstance().saveUserInfo(user);
    }

    @Test
    public void offersTheCardAndShowsTheBindsFailure() {
        JumperUtil.gotoUserMachineCardBind(new JumpParams2(), RuntimeEnvironment.getApplication());
        assertTrue(remote.waitFor(() -> remote.top() instanceof MachineCardBindActivity, 10000));
        MachineCardBindActivity page = (MachineCardBindActivity) remote.top();
        // The user's name, as the user centre gives it.
        assertEquals("Viewer 8001", ((TextView) page.findViewById(R.id.ott_personal_cardbind_vip_name_tv)).getText().toString());
        // The bind button, below the card and its texts, has the focus.
        assertTrue(remote.waitFor(() -> remote.focused() != null
                && remote.focused().getId() == R.id.ott_personal_cardbind_use_submit_btn, 5000));
        View card = page.findViewById(R.id.ott_personal_cardbind_iv);
        assertTrue(card.getHeight() > 0 && remote.focused().getTop() > card.getBottom());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.focused() != null
                && remote.focused().getId() == R.id.ott_personal_cardbind_fail_submit_btn, 20000));
        assertEquals(View.GONE, page.findViewById(R.id.ott_personal_cardbind_use_submit_btn).getVisibility());
        assertEquals("本机没有可绑定的机卡",
                ((TextView) page.findViewById(R.id.ott_personal_machine_card_bind_fail_msg_tv)).getText().toString());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof LauncherActivity, 5000));
    }
}
