package com.cyvenor.tv.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.personal.activity.UserLoginActivity;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login page's first tab, 微信登录: the WeChat QR code shows and is polled while nobody scans it;
 * a phone's scan (the test's answer) signs the user in.
 */
@RunWith(RobolectricTestRunner.class)
// The signed-in user is a process singleton: a sandbox of its own.
@Config(instrumentedPackages = "com.cyvenor.tv.personal.presenter.scan")
public class UserLoginActivityTest extends StartedApp {

    @Test
    public void theWechatTabShowsItsCodeAndPollsUntilAScan() throws Exception {
        // Nobody scans the other tab's code either (the data set's phone scans it at once).
        server.answer("Polling", "{\"code\": \"200\", \"msg\": \"\", \"data\": {\"code\": \"0\"}}");
        UserLoginActivity page = open("mgtvapp://user/login", UserLoginActivity.class);
        ImageView code = page.findViewById(R.id.ott_user_login_wechat_scan_view).findViewById(R.id.ott_user_login_scan_qrcode_img);
        assertTrue(remote.waitFor(() -> code.isShown() && code.getDrawable() != null, 10000));
        for (int i = 0; i < 200; i++) {
            remote.step();
        }
        assertTrue(remote.top() == page && !UserCenter.getInstance().isLogin());
        server.answer("WechatPolling", "{\"code\": \"0\", \"msg\": \"\", \"data\": {\"loginInfo\": {\"isLogined\": \"1\", \"ticket\": \"TICKET-8001\"}}}");
        assertTrue(remote.waitFor(() -> remote.top() instanceof LauncherActivity && UserCenter.getInstance().isLogin(), 20000));
    }
}
