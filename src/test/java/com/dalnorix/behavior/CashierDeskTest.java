/*
 * Drives the cashier desk page and the QR pay page against a local stub server fed from
 * stubs/server/data. setUp starts the server, points the API host property at it and registers the
 * providers and behaviors the pages use; tearDown logs out and undoes both. Each test opens a page
 * by a UI action or page id, builds the started CommonActivity, and calls idleUntil until bound
 * data appears before asserting on views. idlePolling then lets several rounds of pay polling run,
 * to show the page neither shows success nor opens another page.
 */
package com.dalnorix.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.CommonActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.CashierDeskProvider;
import com.dalnorix.provider.ThirdPayProvider;
import com.dalnorix.provider.UserCenterProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.behavior.XulUiBehavior;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The pay pages against the stub pay API, which answers unpaid: the cashier desk lists the
 * server's products and shows the QR code of the chosen one, and stays on its product page while
 * the code is polled; the QR pay page shows its order's code and the signed-in user's VIP info
 * (user centre), and stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CashierDeskTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts first because its host is needed for the property set next, before any
        // provider sends a request.
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        // Every registration happens before a test opens a page, so the page is built with them in
        // place.
        BehindTheLicenceCheck.enter();
        CashierDeskProvider.register();
        ThirdPayProvider.register();
        UserCenterProvider.register();
        NewCashierDeskBehavior.register();
        QrCodePayBehavior.register();
    }

    @After
    public void tearDown() {
        // Logs out so the user signed in by the QR pay test does not carry into the next test
        // through the GlobalLogic singleton.
        GlobalLogic.getInstance().userLogout();
        server.stop();
        // Cleared so no later test reads the address of this stopped server.
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    /**
     * Re-checked by idleUntil after every looper turn.
     */
    private interface Condition {
        boolean met();
    }

    private static void idleUntil(Condition done) {
        // Ten seconds of real time by default; the timeout only ends the loop, so callers still
        // assert afterwards.
        idleUntil(done, 10000);
    }

    /** Runs the main looper (its clock 100 ms a turn) until done or for ms of real time (the stub answers meanwhile). */
    private static void idleUntil(Condition done, long ms) {
        // The deadline is wall-clock time, not looper time, because the stub server answers on its
        // own threads.
        long end = System.currentTimeMillis() + ms;
        while (!done.met() && System.currentTimeMillis() < end) {
            // Each turn moves the paused main looper's clock 100 ms and runs tasks due by then,
            // including delayed posts such as poll timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The sleep gives the server real time to answer between turns; with ms of 2000,
                // about 2000/10 = 200 turns run at most, moving the looper clock by up to about 20
                // s.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and leaves the outcome to the caller's
                // assertions.
                break;
            }
        }
    }

    /** A few turns of the pay polling, with the stub's answers. */
    private static void idlePolling() {
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                // Never met, so the loop always runs the whole 2000 ms and the polling gets
                // several rounds of the stub's unpaid answers.
                return false;
            }
        }, 2000);
    }

    private static ActivityController<CommonActivity> openStarted(String pageId) {
        // Takes the intent the last UI action started and checks its page id before building the
        // activity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(pageId, intent.getStringExtra("xul_page_id"));
        // setup() runs create, start and resume, so the page's behavior is live when returned.
        return Robolectric.buildActivity(CommonActivity.class, intent).setup();
    }

    @Test
    public void theDeskListsTheProductsAndShowsTheChosenOnesQrCodeUnpaid() {
        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("ptype", "14");
        UiManager.openUiPageByAction(App.getAppContext(), "m_open_cashier_desk", ext);
        ActivityController<CommonActivity> page = openStarted("page_cashier_desk");
        final XulUiBehavior desk = page.get().getBehavior();

        final XulView pages = desk.xulGetRenderContext().findItemById("product_pages");
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                // Index 0 is filled once the server's product list is bound.
                return pages.getBindingData(0) != null;
            }
        });
        XulDataNode vipPage = pages.getBindingData(0).getChildNode("page").getFirstChild();
        List<String> names = new ArrayList<String>();
        for (XulDataNode p = vipPage.getChildNode("product").getFirstChild(); p != null; p = p.getNext()) {
            names.add(p.getAttributeValue("name"));
        }
        // The names and their order come from the stub's product list.
        assertEquals("[VIP月卡, VIP年卡]", names.toString());

        // The product list holds an item a product; the user chooses the second, whose focus fetches its QR code.
        List<XulView> items = desk.xulGetRenderContext().findItemById("buy_vip_page").findItemsByClass("product_item");
        assertEquals(2, items.size());
        XulPage.invokeAction(items.get(1), "focus");
        final XulView qrCode = desk.xulGetRenderContext().findItemById("qr_code_item");
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                String url = qrCode.getAttrString("img.0");
                // An empty URL counts as not loaded yet.
                return url != null && !url.isEmpty();
            }
        });
        // The QR address is built on the stub's host and belongs to the second product, showing
        // the focus on it fetched the code.
        assertEquals(server.getHost() + "/mgtvapi/qrcode/qr-102.png", qrCode.getAttrString("img.0"));
        assertEquals("扫码支付158元", desk.xulGetRenderContext().findItemById("qrcode_text").getAttrString("text"));

        idlePolling();
        // The success page stays hidden because every poll is answered unpaid.
        assertFalse(desk.xulGetRenderContext().findItemById("buy_succeed_result_page").isVisible());
        assertFalse(page.get().isFinishing());
        // Ends the activity's lifecycle before tearDown stops the server.
        page.pause().stop().destroy();
    }

    @Test
    public void theQrPayPageShowsItsOrdersCodeAndTheSignedInUserAndStaysUnpaid() {
        UserInfo user = new UserInfo();
        // A ticket gives the signed-in user something for the user-centre request to carry.
        user.web_token = "stub-ticket";
        GlobalLogic.getInstance().userLogin(user);
        XulDataNode product = XulDataNode.obtainDataNode("info");
        // Product fields go in under ThirdPurchaseBehavior's keys; id 201 reappears in the
        // expected order QR URL.
        product.appendChild(ThirdPurchaseBehavior.PRODUCE_ID, "201");
        product.appendChild(ThirdPurchaseBehavior.PRODUCE_NAME, "VIP月卡");
        product.appendChild(ThirdPurchaseBehavior.PRODUCE_PRICE, "19.9");
        product.appendChild(ThirdPurchaseBehavior.PAY_CODE, "WECHAT");
        UiManager.openUiPage(App.getAppContext(), "page_qrcode_pay", product);
        ActivityController<CommonActivity> page = openStarted("page_qrcode_pay");
        XulUiBehavior pay = page.get().getBehavior();

        final XulView code = pay.xulGetRenderContext().findItemById("qrcode");
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return code.getBindingData(0) != null;
            }
        });
        // Asserted on the bound data, not on a drawn image.
        assertEquals(server.getHost() + "/mgtvapi/qrcode/order-201.png", code.getBindingData(0).getAttributeValue("qrcode_url"));
        final XulView userView = pay.xulGetRenderContext().findItemById("user");
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return userView.getBindingData(0) != null;
            }
        });
        // The nickname comes from the stub's user-centre answer for the signed-in user.
        assertEquals("测试用户", userView.getBindingData(0).getAttributeValue("nickname"));

        idlePolling();
        // No activity was started while polling, so the unpaid page opened nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
