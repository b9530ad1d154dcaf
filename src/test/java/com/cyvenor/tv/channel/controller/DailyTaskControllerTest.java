package com.cyvenor.tv.channel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.tv.state.SignInType;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.activity.AboutActivity;
import com.cyvenor.tv.channel.activity.DailyTaskActivity;
import com.cyvenor.tv.channel.activity.SignInLoginRemindActivity;
import com.cyvenor.tv.channel.activity.SignResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.cyvenor.tv.Remote;

import server.StubServer;

/**
 * The daily sign-in (the top bar's task item, DailyTaskController.showTask): the server's task
 * opens the task page; signing in logged out asks to log in first, and a task already signed today
 * shows its result.
 */
@RunWith(RobolectricTestRunner.class)
// The controller is a process singleton: a sandbox of its own.
@Config(instrumentedPackages = "com.cyvenor.tv.channel.controller")
public class DailyTaskControllerTest {
    private StubServer server;
    private final List<Remote> remotes = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (Remote remote : remotes) {
            remote.close();
        }
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void theTaskPageAsksToLogInOrShowsTodaysResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        Robolectric.buildActivity(AboutActivity.class).setup();

        // The tasks are fetched 5 s after a reload, then each event's task.
        DailyTaskController.INSTANCE.reload();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (int i = 0; i < 500 && !DailyTaskController.INSTANCE.getSignState().isHasTask(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(DailyTaskController.INSTANCE.getSignState().isHasTask());

        assertEquals(SignInLoginRemindActivity.class.getName(), signIn(app, SignInType.AppSignIn));
        assertEquals(SignResultActivity.class.getName(), signIn(app, SignInType.ChannelSignIn));
    }

    /** Shows the task's page and presses its sign-in button; the page it opens, once set up. */
    private String signIn(Application app, SignInType type) throws Exception {
        DailyTaskController.INSTANCE.showTask(type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyTaskActivity.class.getName(), intent.getComponent().getClassName());
        Remote remote = Remote.start(intent);
        remotes.add(remote);
        // The sign-in button has the focus and keeps it (the page's root takes none); OK signs in.
        assertEquals(R.id.daily_task_sign_in_btn, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.daily_task_sign_in_btn, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        remote.waitFor(() -> !(remote.top() instanceof DailyTaskActivity), 5000);
        // The page it opens has its button focused (its root, whose click closes it, takes no focus).
        assertTrue(String.valueOf(remote.focused()), remote.focused() instanceof android.widget.Button);
        return remote.top().getClass().getName();
    }
}
