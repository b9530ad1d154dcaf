/*
 * Runs LoginPayTask in a bare Robolectric application. With no one signed in, userLogin starts the
 * login activity with the app id. The LOGIN_SUCEESS broadcast, once the looper runs, reaches the
 * listener as a signed-in user. userPay is then given a TradeInfo holding only a product name,
 * with null as its last argument, and reports a trade failure at once with no activity started.
 * Both listeners append to one list, so the failure is its second entry.
 */
package com.ralsadex.usercenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV maker's sign-in (TclLogin's task): no one is signed in, a sign-in opens the user centre's
 * login page and its result broadcast reaches the listener; a purchase with an incomplete trade
 * fails before any pay page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPayTaskTest {

    @Test
    public void signInGoesThroughTheUserCentreAndAnIncompleteTradeFails() {
        Application app = RuntimeEnvironment.getApplication();
        LoginPayTask task = new LoginPayTask(app);
        assertFalse(task.isUserLogin("7").get_user_logIn());

        final List<String> events = new ArrayList<>();
        task.userLogin("7", false, new ILoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                events.add("login " + userInfo.get_user_logIn());
            }

            @Override
            public void onLoginFail() {
                events.add("fail");
            }
        });
        // getNextStartedActivity removes the intent it returns, so the null check at the end sees
        // only activities started after the login page.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralsadex.usercenter.LogInActivity", login.getComponent().getClassName());
        assertEquals("7", login.getStringExtra("appid"));
        // The broadcast carries no extras, yet the listener's user reports signed in.
        app.sendBroadcast(new Intent(LoginPayTask.LOGIN_SUCEESS));
        ShadowLooper.idleMainLooper();
        assertEquals("[login true]", events.toString());

        TradeInfo trade = new TradeInfo();
        trade.setproduct_name("VIP");
        task.userPay(new IPayListener() {
            @Override
            public void onQRCodeSuccess(String qrAddress) {
            }

            @Override
            public void onQRCodeFail(String reason) {
            }

            @Override
            public void onTradeSuccess() {
                events.add("paid");
            }

            @Override
            public void onTradeFail(String reason) {
                events.add(reason);
            }
        }, trade, null);
        // Index 1 follows the login entry; the reason text is compared exactly.
        assertEquals("TradeInfo is Invalid", events.get(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
