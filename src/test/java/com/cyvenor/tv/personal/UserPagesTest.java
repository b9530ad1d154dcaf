/*
 * Opens each user-centre page as the app does, through JumperUtil or TvAppJumper, then builds the
 * activity from the intent Robolectric recorded and pumps the main looper until its server data
 * shows. setUp signs user u100 in twice over, in the user database and in UserPayManager, points
 * the API host at a StubServer and gives both the app config and the package manager version
 * 3.1.12; tearDown undoes each of these. Some tests change the server's answer for a path with
 * answer, hold and release, or drive the user messenger service directly through its binder.
 */
package com.cyvenor.tv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.personal.activity.MobileBindActivity;
import com.cyvenor.tv.personal.activity.OttPersonalAgreementActivity;
import com.cyvenor.tv.personal.activity.TicketRemainActivity;
import com.cyvenor.tv.personal.activity.TicketUsedRecordActivity;
import com.cyvenor.tv.personal.activity.UserLoginActivity;
import com.cyvenor.tv.personal.activity.UserPurchaseActivity;
import com.cyvenor.tv.personal.activity.UserVoucherListActivity;
import com.cyvenor.tv.personal.service.UserMessengerService;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.usercenter.database.bean.AllUserInfoBean;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.jump.JumperUtil;
import com.cyvenor.tv.sdk.usercenter.system.session.PhoneBindPrompt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.StubServer;

/**
 * The user centre's pages, each opened by its route for a signed-in user, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    /**
     * Started per test in setUp and stopped in tearDown; answers a test sets on it last until
     * then.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        // The signed-in user u100, ticket T100, name Tester, kept in the user database here and in
        // UserPayManager just below.
        AllUserInfoBean user = new AllUserInfoBean();
        user.setUuid("u100");
        user.setTicket("T100");
        user.setNickName("Tester");
        AllUserInfoDao.getInstance().saveUserInfo(user);
        // SupportNonPublicField lets the JSON parser fill UserInfo fields that are not public.
        UserPayManager.getInstance().setUserInfo(JSON.parseObject("{\"uuid\":\"u100\",\"ticket\":\"T100\"}",
                com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo.class, Feature.SupportNonPublicField));
        // The same version goes into the app config and into the package info Robolectric reports,
        // so code reading either one sees 3.1.12.
        ConfigManager.getInstance().getAppConfigInfo().setAppVerName("3.1.12");
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo edits the package info that Robolectric's package manager
        // hands out for this app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1.12";
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
        // Signs the user out of UserPayManager and deletes every stored user, so no later test
        // inherits the sign-in.
        UserPayManager.getInstance().setUserInfo(null);
        AllUserInfoDao.getInstance().deleteAll(false);
        // Clears the version name set in setUp.
        ConfigManager.getInstance().getAppConfigInfo().setAppVerName(null);
    }

    @Test
    public void purchasesListTheUsersOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JumperUtil.gotoUserPurchase(new JumpParams2(), app);
        // The route only records the intent; open checks it names the purchase page and builds it.
        UserPurchaseActivity page = open(UserPurchaseActivity.class);
        RecyclerView list = page.findViewById(R.id.ott_personal_purchase_rlv);
        waitFor(list, 2);
        assertEquals(2, count(list));
    }

    @Test
    public void aPageTurnedBackWhileTheNextLoadsKeepsItsOrders() throws Exception {
        // From now on every order-list request answers one order on a page of 12 in all, so a next
        // page exists.
        server.answer("client/user_order_list", orders("VIP 1 month"));
        JumperUtil.gotoUserPurchase(new JumpParams2(), RuntimeEnvironment.getApplication());
        UserPurchaseActivity page = open(UserPurchaseActivity.class);
        RecyclerView list = page.findViewById(R.id.ott_personal_purchase_rlv);
        waitFor(list, 1);
        // Back is pressed while page 2 loads; when it has come, back leads to page 1's orders.
        server.answer("client/user_order_list", orders("Film: The Long Road"));
        // Requests to this path are kept waiting at the server until release, so both clicks below
        // happen while page 2 loads.
        server.hold("client/user_order_list");
        page.findViewById(R.id.ott_personal_purchase_next_page_btn).performClick();
        page.findViewById(R.id.ott_personal_purchase_last_page_btn).performClick();
        server.release("client/user_order_list");
        // Up to 5 seconds for the held answer to arrive and put page 2's order at the top of the
        // list.
        for (int i = 0; i < 500 && !"Film: The Long Road".equals(firstOrder(list)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Back again once page 2 has come; only one idle and no sleep follow, so page 1's order
        // must show at once, because the server would now answer the film.
        page.findViewById(R.id.ott_personal_purchase_last_page_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("VIP 1 month", firstOrder(list));
    }

    @Test
    public void vouchersListTheUsersVouchers() throws Exception {
        TvAppJumper.gotoVoucherPage(new JumpParams2());
        UserVoucherListActivity page = open(UserVoucherListActivity.class);
        RecyclerView list = page.findViewById(R.id.ott_personal_voucher_rlv);
        // The data set answers two vouchers for this user.
        waitFor(list, 2);
        assertEquals(2, count(list));
    }

    @Test
    public void remainingTicketsListTheUsersTickets() throws Exception {
        TvAppJumper.openTicketRemain(new JumpParams2());
        TicketRemainActivity page = open(TicketRemainActivity.class);
        RecyclerView list = page.findViewById(R.id.ott_personal_ticket_remain_rlv);
        // The data set answers two remaining tickets and, below, one used ticket.
        waitFor(list, 2);
        assertEquals(2, count(list));
    }

    @Test
    public void ticketRecordListsTheUsedTickets() throws Exception {
        TvAppJumper.openTicketRecord(new JumpParams2());
        TicketUsedRecordActivity page = open(TicketUsedRecordActivity.class);
        RecyclerView list = page.findViewById(R.id.ott_personal_ticket_used_rlv);
        waitFor(list, 1);
        assertEquals(1, count(list));
    }

    @Test
    public void aUserWithoutMobileIsAskedOnceADayToBindOne() throws Exception {
        // The account SDK's flag that the user environment asks for a bound mobile.
        UserPayManager.getInstance().setLoaded(true);
        // The finally puts back both the loaded flag and the static last-shown time even if a
        // check fails, since both outlive the test.
        try {
            // The first check opens the mobile bind page, which open then builds from its recorded
            // intent.
            PhoneBindPrompt.checkAndPromptBindPhone();
            MobileBindActivity page = open(MobileBindActivity.class);
            ImageView qrCode = page.findViewById(R.id.ott_personal_mobile_bind_qrcode_iv);
            for (int i = 0; i < 500 && qrCode.getDrawable() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull("the bind address's QR code", qrCode.getDrawable());
            // A second check straight after returns false, because the first prompt's time is now
            // set.
            assertFalse("asked again the same day", PhoneBindPrompt.checkAndPromptBindPhone());
        } finally {
            UserPayManager.getInstance().setLoaded(false);
            // Puts the static last-shown time back to zero.
            PhoneBindPrompt.lastShowPhoneBindTime = 0;
        }
    }

    @Test
    public void agreementLoadsItsPageAndTurnsIt() {
        UserAgreementParams params = new UserAgreementParams();
        params.setUserAgreementUrl(server.getHost() + "/agreement.html");
        // Robolectric answers a bindService for UserMessengerService with the binder of a real
        // created instance, so the agreement page can connect to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UserMessengerService.class),
                Robolectric.buildService(UserMessengerService.class).create().get().onBind(new Intent()));
        TvAppJumper.jump(params);
        OttPersonalAgreementActivity page = open(OttPersonalAgreementActivity.class);
        WebView web = page.findViewById(R.id.ott_user_aggrement_webview);
        // The WebView is shadowed, so the check reads the last URL it was asked to load, not
        // rendered content.
        assertEquals(server.getHost() + "/agreement.html", shadowOf(web).getLastLoadedUrl());
        // The next-page control is a group whose first child is the label.
        TextView next = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.ott_personal_agreement_next_page)).getChildAt(0);
        assertEquals(page.getString(R.string.ott_personal_next_page), next.getText().toString());
    }

    @Test
    public void loginPageShowsTheChosenTabsLoginView() throws Exception {
        TvAppJumper.openUserLogin(new JumpParams2());
        UserLoginActivity page = open(UserLoginActivity.class);
        RecyclerView tabs = page.findViewById(R.id.ott_user_login_tab_list);
        // Four login tabs are expected; clicking the third, at position 2, must show the identify
        // view and hide the account view.
        waitFor(tabs, 4);
        assertEquals(4, count(tabs));
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ott_user_identify_login_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ott_user_account_login_view).getVisibility());
    }

    @Test
    public void forwardedLogoutClearsTheUser() throws Exception {
        // Wraps the binder of a directly created service, so send reaches its handler with no
        // bindService.
        Messenger service = new Messenger(Robolectric.buildService(UserMessengerService.class).create().get()
                .onBind(new Intent()));
        Message msg = Message.obtain(null, 782);
        Bundle data = new Bundle();
        data.putInt("KEY_USERSERVICE", 777);
        msg.setData(data);
        service.send(msg);
        // Idling runs the handling of the message, which starts a service; that intent then goes
        // through a second instance's onStartCommand, after which no user may be stored.
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(UserMessengerService.class, start).create().startCommand(0, 1);
        assertNull(AllUserInfoDao.getInstance().queryUserInfo());
    }

    /**
     * Checks the last started activity is the expected one before building it with setup(), so a
     * wrong route fails here rather than on a missing view.
     */
    private <T extends Activity> T open(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Pumps for at most 500 rounds of 10 ms and returns quietly; callers assert the count
     * afterwards.
     */
    private static void waitFor(RecyclerView list, int n) throws InterruptedException {
        for (int i = 0; i < 500 && count(list) < n; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A page of one order of that name, of 12 orders in all. */
    private static String orders(String name) {
        // Price and payment time are fixed, so only the product name tells two pages apart.
        return "{\"status\": \"200\", \"msg\": \"\", \"data\": {\"totalNum\": \"12\", \"items\": [{\"pName\": \""
                + name + "\", \"cName\": \"WeChat\", \"price\": \"1500\", \"payTime\": \"2026-12-01 20:00:00\"}]}}";
    }

    private static String firstOrder(RecyclerView list) {
        // Null when no view holder sits at position 0, such as before the list is laid out.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        return first == null ? null : ((TextView) first.itemView.findViewById(R.id.ott_personal_purchase_item_proname_tv)).getText().toString();
    }

    /**
     * Zero while the list has no adapter, so waitFor can poll before the page loads anything.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
