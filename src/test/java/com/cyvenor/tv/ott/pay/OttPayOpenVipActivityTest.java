/*
 * Drives the pay page under Robolectric against a StubServer built from stubs/server/data, with
 * the API host pointed at it through a system property. Each test reaches the page the way the app
 * does, through TvAppJumper, then builds the activity from the intent Robolectric recorded and
 * pumps the main looper in short sleeps until the page's asynchronous loads land. setUp runs the
 * network start task before each test. tearDown puts back the saved API config, the start-task
 * state, the time provider and the host property, so one test's server settings do not reach the
 * next.
 */
package com.cyvenor.tv.ott.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.net.model.ApiConfigModel;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.lib.network.StartTaskCallback;
import com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity;
import com.cyvenor.tv.ott.pay.view.BindMobileDialog;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.usercenter.database.bean.AllUserInfoBean;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The pay page (route pay/qrcodepay) lists the stub's products, shows the order's QR code and,
 * while the pay server's polling answers unpaid, the user stays without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class OttPayOpenVipActivityTest {
    /**
     * Started in setUp from the data directory and stopped in tearDown; answers from its data set
     * hold unless a test changes them.
     */
    private StubServer server;
    /**
     * The API config as it stood before the start task ran against the StubServer, restored in
     * tearDown.
     */
    private ApiConfigModel savedConfig;

    @Before
    public void setUp() throws Exception {
        // Gives AppContext the Robolectric application before any app code below runs.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        // Points the app's API host at the StubServer; cleared again in tearDown.
        System.setProperty("cyvenor.api.host", server.getHost());
        // Saved before the start task runs so that tearDown can put it back with initData.
        savedConfig = ConfigManager.getInstance().getApiConfigInfo().getApiConfigModel();
        // A one-element array so the anonymous callback can set the flag that the wait loop below
        // reads.
        final boolean[] done = new boolean[1];
        NetworkInitialTools.init(new StartTaskCallback<JSONObject>() {
            @Override
            public void onSuccess(NetworkResponse<JSONObject> response) {
                // Only success ends the wait early; both failure callbacks leave the flag false,
                // so the loop then runs its full bound and setUp carries on without failing.
                done[0] = true;
            }

            @Override
            public void onStartTaskFailure(ServerErrorObject error) {
            }

            @Override
            public void onRequestFailure(ErrorObject error, String msg) {
            }
        });
        // At most 500 rounds of 10 ms, about 5 seconds: the sleep lets network threads answer and
        // idling the main looper runs the callbacks they post there.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void tearDown() {
        // Restores the config saved in setUp.
        ConfigManager.getInstance().getApiConfigInfo().initData(savedConfig, false);
        // Resets the start task's state so the next test's setUp starts from the same point.
        NetworkInitialTools.resetStartTaskState();
        // Clears the clock that the second test shifts six minutes ahead.
        TimeUtils2.setTimeProvider(null);
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void showsTheProductsAndTheOrdersQrCodeAndStaysUnpaid() throws Exception {
        // Under Robolectric, opening the pay route only records the intent; the activity is built
        // from it below.
        TvAppJumper.jumpToPay(new PayJumperParams.PayJumperParamsBuilder().build());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OttPayOpenVipActivity.class.getName(), intent.getComponent().getClassName());

        // setup() takes the activity through create, start, resume and visible before the loops
        // pump its loads.
        OttPayOpenVipActivity page = Robolectric.buildActivity(OttPayOpenVipActivity.class, intent).setup().get();
        RecyclerView products = page.findViewById(R.id.ott_pay_qrcode_vip_list_rlv);
        ImageView qrcode = page.findViewById(R.id.ott_pay_qrcode_vip_iv);
        // Leaves as soon as both the two products and the QR image are in, or after 500 rounds of
        // 10 ms.
        for (int i = 0; i < 500 && (count(products) < 2 || qrcode.getDrawable() == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, count(products));
        assertNotNull(qrcode.getDrawable());
        // Half a second more of pumping with no exit condition gives the order's polling time to
        // answer; the checks then show that it neither made the user VIP nor closed the page.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(UserPayManager.getInstance().isVip());
        assertFalse(page.isFinishing());
    }

    @Test
    // The flavor is process state: a sandbox of its own keeps HX from the other tests.
    @Config(instrumentedPackages = "com.cyvenor.tv.ott.pay.view")
    public void aPaidOrderOfAnAccountWithoutMobileAsksToBindOne() throws Exception {
        AppUtils.setFlavor("HX", null);
        // The same account, u100 with ticket T100, is stored both in the user database and in
        // UserPayManager, and no mobile is set on it, which is the case this test is about.
        AllUserInfoBean user = new AllUserInfoBean();
        user.setUuid("u100");
        user.setTicket("T100");
        AllUserInfoDao.getInstance().saveUserInfo(user);
        // SupportNonPublicField lets the JSON parser fill UserInfo fields that are not public.
        UserPayManager.getInstance().setUserInfo(JSON.parseObject("{\"uuid\":\"u100\",\"ticket\":\"T100\"}",
                com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo.class, Feature.SupportNonPublicField));
        TvAppJumper.jumpToPay(new PayJumperParams.PayJumperParamsBuilder().build());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OttPayOpenVipActivity page = Robolectric.buildActivity(OttPayOpenVipActivity.class, intent).setup().get();
        RecyclerView products = page.findViewById(R.id.ott_pay_qrcode_vip_list_rlv);
        // Waits only for the products; the page's own QR code is not needed for this path.
        for (int i = 0; i < 500 && count(products) < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The pay centre's answer that the order is paid (billing answers unpaid on its own).
        page.setLoading(false);
        // getLatestDialog is the last dialog Robolectric saw shown; the message prints it if the
        // check fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof BindMobileDialog && dialog.isShowing());
        ImageView qrCode = dialog.findViewById(R.id.ott_pay_bind_mobile_qrcode_iv);
        for (int i = 0; i < 500 && qrCode.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the bind address's QR code", qrCode.getDrawable());
        // The network drops while it polls for the binding: the failed polls end with its five
        // minutes, and it says the code has expired.
        server.stop();
        // From here TimeUtils2 reads six minutes ahead of the real clock, one minute past the
        // five-minute limit.
        TimeUtils2.setTimeProvider(() -> System.currentTimeMillis() + 6 * 60 * 1000);
        TextView tip = dialog.findViewById(R.id.ott_pay_bind_mobile_tip_tv);
        String expired = page.getString(R.string.ott_personal_mobile_bind_timeout);
        // Each round idles the main looper 3 seconds ahead so delayed polls come due; 100 rounds
        // allow up to 300 seconds of looper time.
        for (int i = 0; i < 100 && !expired.equals(tip.getText().toString()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        assertEquals(expired, tip.getText().toString());
    }

    /**
     * Zero while the list has no adapter, so the wait loops can call it before the page has loaded
     * anything.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
