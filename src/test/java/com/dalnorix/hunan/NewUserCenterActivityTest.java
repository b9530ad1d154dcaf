/*
 * Tests NewUserCenterActivity against the shared server rule. A user is signed in through
 * GlobalLogic, and the activity is built and idled. The test then checks that its web view loaded
 * the account page with that user's token and id. Next it feeds the web view a login message that
 * carries a new web token. Finally it waits until GlobalLogic reports the user id the server
 * returns with its name and token.
 */
package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.widget.ExtWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user centre (NewUserCenterActivity): its menu's first item shows the user's web page of the
 * user centre; a sign-in made on that page is checked with the server, whose user is then signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewUserCenterActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Before
    public void setUp() throws Exception {
        // GlobalLogic is a process-wide singleton, so this flag is set before the activity is
        // built and cleared in tearDown so it does not carry into other tests.
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @Test
    public void theUserCentreShowsTheUsersPageAndSignsInTheUserTheServerNames() throws Exception {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.web_token = "old-ticket";
        GlobalLogic.getInstance().userLogin(user);

        NewUserCenterActivity page = Robolectric.buildActivity(NewUserCenterActivity.class, new Intent()).setup().get();
        // Runs the work the activity posted to the main looper, so the web view exists and has
        // loaded its page before its URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        ExtWebView web = (ExtWebView) ((LinearLayout) page.findViewById(R.id.user_ll_right_content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BehindTheLicenceCheck.host() + "/web/user_center/account?"));
        // Checked as one fragment, so the token must come directly before the user id in the
        // query.
        assertTrue(url, url.contains("&token=old-ticket&user_id=u1"));

        web.onReceiveMessage("onLogin", new JSONObject().put("web_token", "stub-ticket"));
        // The server check answers asynchronously: the looper is drained every 20 ms until the id
        // turns to u1001 or ten seconds pass, and a timeout falls through to the assertions below.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !"u1001".equals(GlobalLogic.getInstance().getUserId()); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("测试用户", GlobalLogic.getInstance().getUserInfo().name);
        assertEquals("stub-ticket", GlobalLogic.getInstance().getWebToken());
    }
}
