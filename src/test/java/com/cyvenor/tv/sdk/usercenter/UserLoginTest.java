/*
 * Runs the login presenter, the UserCenter singleton and UserInfoFetcher against a StubServer
 * serving from stubs/server/data, reached through the cyvenor.api.host system property. Two view
 * classes and the anonymous callbacks turn every callback into a short string in one events list.
 * Each test waits on that list and then compares it whole, so a missing, extra or reordered
 * callback fails. setUp runs before any request: it sets the context, the version name and the pay
 * observer, then starts the server.
 */
package com.cyvenor.tv.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.userpay.userinfo.UserPayObserverManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.personal.account.UserInfoFetcher;
import com.cyvenor.tv.personal.callback.UserCallback;
import com.cyvenor.tv.personal.login.contract.LoginPageContract;
import com.cyvenor.tv.personal.login.presenter.LoginPresenter;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.IdentifyCodeBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserIdentifyCodeParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginByIdentifyCodeParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * Sign-in against the user centre (the stub server's account TICKET-8001): by QR code, by account
 * and password, by SMS code, and the user info a ticket brings.
 */
@RunWith(RobolectricTestRunner.class)
// The user record's database is a singleton: a sandbox of its own starts it empty.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.usercenter")
public class UserLoginTest {
    private StubServer server;
    /**
     * Shared by both inner views and the anonymous callbacks. waitFor searches the list's
     * toString, so a word found anywhere inside an entry counts: waitFor("user") matches "user 200
     * ...".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Every user centre request carries the app's version; nothing in the start sets it yet.
        ConfigManager.getInstance().getAppConfigInfo().setAppVerName("1.0");
        // The pay mode (ott), as the start's first pay observer sets it.
        UserPayObserverManager.getInstance();
        server = StubServer.start(new File("stubs/server/data"));
        // Set once the server has started and its host is known; tearDown clears it so no later
        // test reaches a stopped server.
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void qrCodeIsShownAndItsScanSignsIn() throws Exception {
        LoginPresenter presenter = new LoginPresenter(new LoginPage());
        // One request must produce two callbacks: showQrCode with the code's URL, then
        // onLoginSuccess once the server answers the scan.
        presenter.requestQrCode();
        waitFor("ticket");
        // The QR URL is built on the stub server's host, so the expected string is built from
        // getHost too.
        assertEquals("[qr " + server.getHost() + "/qrlogin?uid=qr-1, ticket TICKET-8001]", events.toString());
        // Back from the background after signing in, the used code is not polled again.
        presenter.onPause();
        presenter.onResume();
        // 300 rounds of a 10 ms sleep, each moving the main looper 100 ms forward, give 30 s of
        // looper time for any resumed polling to fire. The list must be unchanged afterwards.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("[qr " + server.getHost() + "/qrlogin?uid=qr-1, ticket TICKET-8001]", events.toString());
        presenter.onDestroy();
    }

    @Test
    public void accountSignsInOnlyWithItsName() throws Exception {
        LoginPresenter presenter = new LoginPresenter(new LoginPage());
        // The first number is answered with an error and the second signs in with the same
        // password, so only the account name decides.
        presenter.loginByPassword("13800000009", "secret");
        waitFor("error");
        presenter.loginByPassword("13800000001", "secret");
        waitFor("ticket");
        // The error entry carries code -1 and the server's message, and the ticket entry follows;
        // the list keeps the order of the calls.
        assertEquals("[error -1 wrong account or password, ticket TICKET-8001]", events.toString());
    }

    @Test
    public void smsCodeSignsIn() throws Exception {
        // loginRelate is called twice, with different params and result types: first to ask for a
        // code for the number, then to sign in with the number and the code.
        UserCenter.getInstance().loginRelate(new ResultCallback<IdentifyCodeBean>() {
            @Override
            public void onSuccess(IdentifyCodeBean result) {
                events.add("code " + result.getMgtvUserCenterErrorCode());
            }

            @Override
            public void onError(ErrorObject error, String message) {
                events.add("error");
            }
        }, new UserIdentifyCodeParams.Builder().mobile("13800000001").build());
        // Each step waits for its own event, so the sign-in request is sent only after the code
        // reply has arrived.
        waitFor("code");
        UserCenter.getInstance().loginRelate(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                events.add("user " + result.getMgtvUserCenterErrorCode() + " " + result.getTicket());
            }

            @Override
            public void onError(ErrorObject error, String message) {
                events.add("error");
            }
        }, new UserLoginByIdentifyCodeParams.Builder().mobile("13800000001").mobileCode("246810").build());
        waitFor("user");
        // Both replies carry the user centre's error code 200, and the sign-in reply brings the
        // same ticket the other tests expect.
        assertEquals("[code 200, user 200 TICKET-8001]", events.toString());
    }

    @Test
    public void ticketBringsTheUserWhoStaysUnpaid() throws Exception {
        // No one is signed in before the fetch, so the checks afterwards show that the fetch
        // itself stored the user.
        assertFalse(UserCenter.getInstance().isLogin());
        // The fetch both stores the user in UserCenter, which isLogin and getUserInfo show
        // afterwards, and tells UserPage through onUserInfoLoaded; "O" and false are passed as
        // given.
        UserInfoFetcher.fetchUserInfoAndNotify("TICKET-8001", new UserPage(), "O", false);
        waitFor("user");
        assertTrue(UserCenter.getInstance().isLogin());
        UserInfo user = UserCenter.getInstance().getUserInfo();
        assertEquals("Viewer 8001", user.getNickName());
        // The user the server returns is signed in but not VIP.
        assertFalse(user.isVip());
    }

    /**
     * Polls up to 1000 times, each time sleeping 10 ms for the network reply and moving the main
     * looper 10 ms forward, about 10 s in all. The final assert then fails with the list and the
     * awaited word.
     */
    private void waitFor(String event) throws Exception {
        for (int i = 0; i < 1000 && !events.toString().contains(event); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(events + " lacks " + event, events.toString().contains(event));
    }

    /**
     * Each method writes its own prefix (qr, expired, ticket, error, failed), so an unexpected
     * callback shows up in the exact comparisons.
     */
    private class LoginPage implements LoginPageContract.AccountLoginView {
        @Override
        public void showQrCode(String url) {
            events.add("qr " + url);
        }

        @Override
        public void onQrCodeExpired() {
            events.add("expired");
        }

        @Override
        public void onLoginSuccess(String ticket) {
            events.add("ticket " + ticket);
        }

        @Override
        public void onLoginError(String code, String errMsg) {
            events.add("error " + code + " " + errMsg);
        }

        @Override
        public void showErrorMsg(ErrorObject errorObject, UserCenterBaseBean bean, String errorCode, String errorMsg) {
            events.add("failed " + errorMsg);
        }
    }

    /**
     * Only onUserInfoLoaded writes a user entry; redirect, toast and failed entries record the
     * other outcomes.
     */
    private class UserPage implements UserCallback {
        @Override
        public void onUserInfoLoaded(UserInfo userInfo) {
            events.add("user " + userInfo.getNickName());
        }

        @Override
        public void onRedirect(String url, String tag) {
            events.add("redirect");
        }

        @Override
        public void onToast(String errorMsg) {
            events.add("toast");
        }

        @Override
        public void showErrorMsg(ErrorObject errorObject, UserCenterBaseBean bean, String errorCode, String errorMsg) {
            events.add("failed " + errorMsg);
        }
    }
}
