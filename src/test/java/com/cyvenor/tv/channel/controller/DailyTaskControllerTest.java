package com.cyvenor.tv.channel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.activity.DailyTaskActivity;
import com.cyvenor.tv.channel.activity.SignInLoginRemindActivity;
import com.cyvenor.tv.channel.activity.SignResultActivity;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The daily sign-in, from the top bar's task item (shown once the idle home has fetched the
 * server's task): the task page's sign-in, logged out, asks to log in first; logged in, it signs in
 * for today and the result shows the day's gift over the page, a second sign-in that the account
 * has signed; the task page opens once.
 */
@RunWith(RobolectricTestRunner.class)
// The controller is a process singleton: a sandbox of its own.
@Config(instrumentedPackages = "com.cyvenor.tv.channel.controller")
public class DailyTaskControllerTest extends StartedApp {

    @Test
    public void theTopBarsTaskAsksToLogInThenShowsTheSignInsResult() throws Exception {
        // A video played and stopped: back on the idle home, the tasks are fetched and the top bar shows 任务.
        assertTrue(remote.waitFor(() -> remote.focused() != null && remote.focused().isClickable()
                && !(remote.focused() instanceof NavigateTabItemView), 30000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity, 10000));
        waitForTheVideo();
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.top() instanceof LauncherActivity && remote.texts().contains("任务"), 30000));
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(remote.waitFor(() -> remote.focused().findViewById(R.id.channel_top_item_title_tv) != null
                && "任务".equals(((TextView) remote.focused().findViewById(R.id.channel_top_item_title_tv)).getText().toString())
                || remote.press(KeyEvent.KEYCODE_DPAD_RIGHT) == null, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof DailyTaskActivity, 5000));
        // The sign-in button has the focus and keeps it (the page's root takes none); OK signs in.
        assertEquals(R.id.daily_task_sign_in_btn, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.daily_task_sign_in_btn, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof SignInLoginRemindActivity, 5000));
        // What it asks over its focused 去登录 (the root, whose click closes the page, takes no focus).
        assertTrue(remote.texts().toString(), remote.texts().contains(remote.top().getString(R.string.channel_daily_task_login_remind)));
        assertEquals(R.id.daily_task_sign_in_btn, remote.focused().getId());
        // The login page (the stub signs in at once) and the task page again, whose OK now sends the
        // sign-in. The signed-in user's task comes after the page is back (the server is slow): it
        // goes to that page, no second one opens.
        server.hold("v1/tvapp/dailyTask/getTask");
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof DailyTaskActivity, 20000));
        server.release("v1/tvapp/dailyTask/getTask");
        remote.waitFor(() -> false, 2000);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof SignResultActivity, 10000));
        // The third day's gift of the task's awards, put in the account.
        assertTrue(remote.texts().toString(), remote.texts().contains("签到成功，恭喜获得1张观影券")
                && remote.texts().contains("奖励已放入您的账号，可在个人中心查看"));
        assertEquals(R.id.daily_task_cancel_btn, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof DailyTaskActivity, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof SignResultActivity, 10000));
        assertTrue(remote.texts().toString(), remote.texts().contains("温馨提示") && remote.texts().contains("您的账号今天已签到"));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof DailyTaskActivity, 5000));
        // One task page: back leads home.
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.top() instanceof LauncherActivity, 5000));
    }
}
