/*
 * Runs a cashier-desk screen where a user picks a product and pays by scanning a QR code. On
 * startup it reads the launch parameters, fills the user area and binds the product pages and
 * protocol data. Selecting a product saves it in curFetQrProductData and queues a debounced QR
 * fetch. A reply whose productId still matches that saved product is bound to the page shown, and
 * a polling task then checks the pay result every three seconds for up to an hour. There is one
 * polling slot for each of the three product pages, and a stack of page ids drives the back key
 * between pages and the success and failure result pages.
 */
package com.dalnorix.behavior;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.event.GlobalEventNotify;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.BuyHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.AppInputStream;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.dialog.PayAgreementDialog;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.provider.UserCenterProvider;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.datanode.login.LoginReportHelper;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.report.newreport.datanode.pay.OrderReportData;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.utils.CancellableRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every page, area and view is found by the fixed string ids below through findItemById, so these
 * ids must match the layout. Page visibility is tracked only by each page's display style, not by
 * any field.
 */
public class NewCashierDeskBehavior extends BaseBehavior {
    public static final String NAME = "new_cashier_desk_behavior";
    /**
     * Id of the page most recently shown by displayThisPage or by a result page. The back key
     * compares it with the two result page ids to decide how to go back.
     */
    private String curPageId;
    /**
     * Id of the view clicked to open the next page, saved in pushCurPageToPageStack. On a back
     * event, focusCurPage moves focus back to it if the returned-to page contains it.
     */
    private String prePageFocusId;
    /**
     * Stack of page ids. pushCurPageToPageStack adds at the end and pullPrePageToPageStack takes
     * from the end, so the most recent page comes back first.
     */
    private List<String> pageStackList;
    /**
     * Action code sent with a QR request and kept by each polling task. It is chosen by whether
     * the user has a web token: no token gives the login-and-pay code, a token gives the pay-only
     * code.
     */
    private final String QR_CODE_ACTION_LOGIN_AND_PAY = "3";
    private final String QR_CODE_ACTION_PAY = "2";
    /**
     * Layout ids of the three product pages and the two result pages. Each ...ByType helper maps
     * the three pageType values one to one onto the first three ids.
     */
    private final String BUY_SINGLE_VIDEO_PAGE_ID = "buy_video_page";
    private final String UPGRADE_VIP_PAGE_ID = "upgrade_vip_page";
    private final String BUY_VIP_PAGE_ID = "buy_vip_page";
    private final String BUY_SUCCESS_RESULT_PAGE_ID = "buy_succeed_result_page";
    private final String BUY_FAILED_RESULT_PAGE_ID = "buy_failed_result_page";

    /**
     * pageType attribute values of the product pages. Every ...ByType dispatcher compares against
     * these three and does nothing for any other value, including the empty string that
     * getCurPageType returns when no page is shown.
     */
    public static final String ORDER_TYPE_UPGRADE_VIP = "upgrade_vip";
    public static final String ORDER_TYPE_BUY_VIP = "buy_vip";
    public static final String ORDER_TYPE_SINGLE_BUY = "buy_single_film";
    /**
     * rtype codes from the user-centre userinfo node. updateUserInfo maps them to a login mode
     * string and a login report type.
     */
    private static final String USER_QQ_LOGIN = "100";
    private static final String USER_TENCENT_LOGIN = "110";
    private static final String USER_WEIBO_LOGIN = "200";
    private static final String USER_WECHAT_LOGIN = "300";

    /**
     * Top-level status attribute of a pay-result reply. The success status is required by
     * isUserPay, isUserOrdered and isPayError, while the expired status on its own makes
     * isPayExpired true.
     */
    private final String QRCODE_API_SUCCESS_STATUS = "200";
    private final String QRCODE_API_EXPIRED_STATUS = "0679";

    /**
     * buy_status values inside the buy_info node. Not-paid and no-order let polling go on quietly,
     * pay-success leads to the success page, and any other value under a success status counts as
     * a pay error.
     */
    private final String QRCODE_NOT_PAY_STATUS = "0";
    private final String QRCODE_NO_ORDER_STATUS = "-3";
    private final String QRCODE_PAY_SUCCESS_STATUS = "1";
    /**
     * One polling slot per product page. A slot is non-null from startPolling until one of the
     * stop methods clears it, and startPolling leaves an occupied slot alone, so a page's slot
     * must be cleared before that page can poll a new code.
     */
    private QRCodePayPollingTask buySingleVideoPollingTask;
    private QRCodePayPollingTask upgradeVipPollingTask;
    private QRCodePayPollingTask buyVipPollingTask;
    /**
     * Result pages looked up once in initData. If either is missing from the layout, showing it is
     * skipped and only the reports run.
     */
    private XulView buySuccessPage;
    private XulView buyFailedPage;
    /**
     * Order id reported last. reportOrder ignores a reply carrying the same id, so polling one
     * order many times reports it only once.
     */
    private String preOrderId = "";
    /**
     * Extra play info taken from BuyHelper in initData. reportOrder builds its default unid from
     * it when the launch parameters carry none.
     */
    private XulDataNode videoInfo;
    private DataModelUtils.CashierDeskParam cashierDeskParam;
    /**
     * Set to true only when an expired code triggers a refetch, and reset by a manual
     * fetch_qr_code. While it is true, the spinner is shifted and the auto-refresh tip is shown.
     */
    private boolean isAutoRefresh = false;
    /**
     * Debounces QR fetches so that only the last product selected in a quick run of selections is
     * requested; see QRCODEHander.
     */
    private Handler mHandler = new QRCODEHander();
    /**
     * Countdown on the success page. It is cancelled before a new one is made and again in
     * xulOnDestroy.
     */
    private CancellableRunnable mCountDownRunnable;
    private static final int MESSAGE_FETCH_QR_CODE = 1001;
    /**
     * Quiet time in milliseconds that the debounce waits before fetching. Each new request within
     * that time restarts the wait.
     */
    private static final int FETCH_QR_CODE_DELAY = 300;
    /**
     * Replaced as a whole by saveCurFetQrProductData. It is read by the debounced fetch, by the
     * productId check on a QR reply, by expired-code refetches, by result-page focus and by
     * reportOrder.
     */
    private XulDataNode curFetQrProductData; //用来记录最新通过哪个产品包去拉取二维码的

    /**
     * Saves the login state at creation so that xulOnRestart can detect a change. It also starts
     * with an empty product node, so curFetQrProductData is not null before any product is chosen.
     */
    public NewCashierDeskBehavior(XulPresenter xulPresenter) {
        super(xulPresenter);
        pageStackList = new ArrayList<>();
        curPageId = "";
        prePageFocusId = "";
        curFetQrProductData = XulDataNode.obtainDataNode("curFetQrProductData");
        isLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
        userAuthedMap = new HashMap<>();
    }

    /**
     * The order matters here. initData must run first, because refreshUserArea uses the views it
     * finds and fetchProductList and reportLoad read the cashierDeskParam it parses.
     */
    @Override
    protected void appOnStartUp(boolean isInitialized) {
        initData();
        refreshUserArea();
        fetchProductList();
        fetchProtocolUrl();
        reportLoad();
    }

    @Override
    public void xulDoAction(XulView view, String action, String type, String command, Object data) {
        Logger.i(TAG, "xulDoAction:action=" + action + ",command=" + command);
        if ("usr_cmd".equals(type)) {
            switch (command) {
                case "open_login_page":
                    jumpToLoginPage();
                    Logger.i(TAG, "open_login_page!");
                    return;
                // Clears the QR image and texts on the shown page and hides both its spinner and
                // its invalid overlay. Polling is not stopped here.
                case "hide_qrcode":
                    hideQrcodeArea();
                    showQrcodeLoading(getCurPageType(), false);
                    refreshQrcdeInvalidArea("", "", getCurPageType(), false);
                    Logger.i(TAG, "hide_qrcode!");
                    return;
                // The QR image could not be loaded, so this page's polling stops and the retry
                // overlay is shown for the product last saved, since that is the product the
                // failed image was requested for.
                case "qrcode_image_failed":
                    hideQrcodeArea();
                    stopPollingByType(getCurPageType());
                    if (curFetQrProductData != null) {
                        String curProductId = curFetQrProductData.getChildNodeValue("productId");
                        refreshQrcdeInvalidArea("二维码获取失败", curProductId, getCurPageType(), true);
                    }
                    Logger.i(TAG, "qrcode_image_failed!");
                    return;
                // Manual fetch. It stops the page's polling, clears the old code and overlay,
                // shows the spinner, saves the clicked product and queues a debounced message. The
                // fetch reads curFetQrProductData only when it fires, so quick selections across
                // several products fetch just the last one.
                case "fetch_qr_code":
                    isAutoRefresh = false;
                    stopPollingByType(getCurPageType());
                    // With a null view nothing is saved or queued; polling has still been stopped
                    // above.
                    if (view != null) {
                        hideQrcodeArea();
                        refreshQrcdeInvalidArea("", "", getCurPageType(), false); //在刷新的时候就要把遮罩隐藏掉
                        showQrcodeLoading(getCurPageType(), true);
                        saveCurFetQrProductData(view);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_FETCH_QR_CODE, FETCH_QR_CODE_DELAY);
                    }
                    Logger.i(TAG, "fetch_qr_code!");
                    return;
                // The new image has loaded, so only the spinner is turned off; the QR area was
                // already shown by refreshQrcode.
                case "qrcode_image_success":
                    showQrcodeLoading(getCurPageType(), false);
                    Logger.i(TAG, "qrcode_image_success!");
                    return;
                // Acts only when the view's focus rectangle lies inside the visible band checked
                // by isCurViewShow. It then focuses the selected product, or the first one, on the
                // page currently shown.
                case "select_product":
                    Logger.i(TAG, "select_product isCurViewShow(view)=" + isCurViewShow(view));
                    if (isCurViewShow(view)) {
                        XulView curPageView = getCurDisplayPage();
                        Logger.i(TAG, "select_product curPageView=" + curPageView);
                        focusFirstProductByType(curPageView != null ? curPageView.getAttrString("pageType") : null);
                    }
                    return;
                // Pushes the current page and the clicked view's id before switching pages, so the
                // back key can restore both the page and the focus.
                case "jump_to_next_page":
                    Logger.i(TAG, "jump_to_next_page");
                    if (view != null) {
                        pushCurPageToPageStack(view);
                        changePageTo(view);
                    }
                    return;
                // Passes the view's protocolUrl to the agreement dialog inside a JSON object under
                // the key url. The dialog is kept in the field so that xulOnDestroy can dismiss
                // it.
                case "show_protocol":
                    Logger.i(TAG, "show_protocol");
                    if (view != null) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("url", view.getAttrString("protocolUrl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog = new PayAgreementDialog(getContext(), "page_pay_agreement", json);
                        dialog.show();
                    }
                    return;
                // Opens the coupon card page through UiManager by its action name.
                case "use_card":
                    Logger.i(TAG, "jump_to_use_card");
                    UiManager.openUiPageByAction(getContext(), "m_open_page_coupon_card");
                    return;
                // The retry button carries the productId and pageId set by displayQrcdeInvalidImg.
                // Focusing that product in its page puts focus back on the product list.
                case "retry_qrcode":
                    if (view != null) {
                        String productId = view.getAttrString("productId");
                        String pageId = view.getAttrString("pageId");
                        focusCurPageProduct(pageId, productId);
                    }
                    break; //这个地方需要去进行selected的样式变化的，走默认逻辑即可


                // A click on the success page closes the whole cashier screen.
                case "succeed_result_page_click":
                    Logger.i(TAG, "succeed_result_page_click");
                    finish( );
                    return;

                // Pops the page that was showing when payment failed and hides the failed page. An
                // empty data node is passed only so that the null check in
                // displayPurchaseFailedPage passes. The popped page is then shown again with the
                // product last saved for a QR fetch focused.
                case "failed_result_page_click":
                    String prePageId = pullPrePageToPageStack();
                    XulView prePageView = xulGetRenderContext() != null ? xulGetRenderContext().findItemById(prePageId) : null;
                    displayPurchaseFailedPage(XulDataNode.obtainDataNode("data"), false);
                    String defaultId = "";
                    if (curFetQrProductData != null){
                        defaultId = curFetQrProductData.getChildNodeValue("productId");
                    }
                    displayThisPage(prePageView.getId(), true, true, defaultId);
                    Logger.i(TAG, "failed_result_page_click");
                    return;
            }
        }
        super.xulDoAction(view, action, type, command, data);
    }

    /**
     * Copies the clicked product's attributes into a new node that the debounced fetch, the reply
     * check and order reports read. The view's ticketItemId is stored under the key voucherId.
     * Using a new node means the productId check in fetchProductQrcode's callback always compares
     * against the newest selection.
     */
    private void saveCurFetQrProductData(XulView view) {
        curFetQrProductData =  XulDataNode.obtainDataNode("curFetQrProductData");
        String productId = view.getAttrString("productId");
        String pageType = view.getAttrString("pageType");
        String productType = view.getAttrString("productType");
        String productLevel = view.getAttrString("productLevel");
        String voucherId = view.getAttrString("ticketItemId");
        String sceneCode = view.getAttrString("sceneCode");
        String price = view.getAttrString("price");
        String payPrice = view.getAttrString("payPrice");
        String qrcodeText = view.getAttrString("qrcodeText");
        String ticketText = view.getAttrString("ticketText");

        curFetQrProductData.appendChild("productId", productId);
        curFetQrProductData.appendChild("pageType", pageType);
        curFetQrProductData.appendChild("productType", productType);
        curFetQrProductData.appendChild("productLevel", productLevel);
        curFetQrProductData.appendChild("voucherId", voucherId);
        curFetQrProductData.appendChild("sceneCode", sceneCode);
        curFetQrProductData.appendChild("qrcodeText", qrcodeText);
        curFetQrProductData.appendChild("ticketText", ticketText);
        curFetQrProductData.appendChild("price", price);
        curFetQrProductData.appendChild("payPrice", payPrice);
        Logger.i(TAG, "保存最新的产品包信息 productId=" + productId +
                ",productType=" + productType +
                ",productLevel=" + productLevel +
                ",voucherId=" + voucherId +
                ",sceneCode=" + sceneCode +
                ",qrcodeText=" + qrcodeText +
                ",ticketText=" + ticketText +
                ",price=" + price +
                ",payPrice=" + payPrice
        );
    }

    /**
     * Back on the success page goes straight to the base class. Otherwise back pops the page stack
     * and, if there was a page, swaps pages and consumes the key. Right on a product or the
     * protocol button while logged out moves focus to the login button.
     */
    @Override
    public boolean xulOnDispatchKeyEvent(KeyEvent evt) {
        int keyCode = evt.getKeyCode();
        int action = evt.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if (BUY_SUCCESS_RESULT_PAGE_ID.equals(curPageId)) {
                return super.xulOnDispatchKeyEvent(evt);
            }
            // With an empty stack the key falls through to the base class at the end of this
            // method.
            String prePageId = pullPrePageToPageStack();
            if (!TextUtils.isEmpty(prePageId)) {
                XulView prePage = xulGetRenderContext() != null ? xulGetRenderContext().findItemById(prePageId) : null;
                // From the failed result page, the failed page is hidden through
                // displayPurchaseFailedPage, because it is not a product page. The previous page
                // then returns with the last saved product focused.
                if (BUY_FAILED_RESULT_PAGE_ID.equals(curPageId)) {
                    displayPurchaseFailedPage(XulDataNode.obtainDataNode("data"), false);
                    String defaultId = "";
                    if (curFetQrProductData != null){
                        defaultId = curFetQrProductData.getChildNodeValue("productId");
                    }
                    displayThisPage(prePage.getId(), true, true, defaultId);
                    return true;
                }
                Logger.i(TAG, "处理返回按键，隐藏页面" + curPageId);
                // Hiding through displayThisPage also stops that page's polling before the
                // previous page is shown.
                displayThisPage(curPageId, false, false, "");
                if (prePage != null) {
                    // dispatchBackEvent is true with no default id, so focusCurPage first tries
                    // prePageFocusId, the view that opened the page just left.
                    displayThisPage(prePage.getId(), true, true, "");
                }
                return true;
            }
        }

        // Moving right from a product item or the protocol button while there is no web token
        // sends focus to the login button instead, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && action == KeyEvent.ACTION_DOWN) {
            XulView focusView = xulGetRenderContext().getLayout().getFocus();
            if (focusView != null) {
                String viewId = focusView.getId();
                if ("protocol_button".equals(viewId) || focusView.hasClass("product_item")) {
                    String web_token = GlobalLogic.getInstance().getUserInfo().getWebToken();
                    if (TextUtils.isEmpty(web_token)) {
                        xulGetRenderContext().getLayout().requestFocus(loginButton);
                        return true;
                    }
                }
            }
        }

        return super.xulOnDispatchKeyEvent(evt);
    }

    /**
     * Registers a factory under NAME. Each createBehavior call builds a new instance for the
     * presenter it is given.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter xulPresenter) {
                return new NewCashierDeskBehavior(xulPresenter);
            }

            @Override
            public Class getBehaviorClass() {
                return NewCashierDeskBehavior.class;
            }
        });
    }

    /**
     * Saves the login state before leaving so xulOnRestart can compare it. The stay event of the
     * result-page collector is reported on every pause.
     */
    @Override
    public void xulOnPause() {
        isLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
        super.xulOnPause();
        PageStayCollector.reportStayEvent(payResultCollector);
    }

    /**
     * The condition is true exactly when the saved and current login states differ. In that case
     * the user info and VIP info are fetched again, the user area is redrawn on either outcome,
     * and the products and protocol are reloaded.
     */
    @Override
    public void xulOnRestart() {
        boolean curIsLogin = GlobalLogic.getInstance().getUserInfo().isUserLogined();
        final String ticket = GlobalLogic.getInstance().getUserInfo().getWebToken();
        if((isLogined && !curIsLogin)|| (!isLogined && curIsLogin)) {
            // A startTime of 0 makes getUserInfo skip updateUserInfo, so this call only reloads
            // data; it does not store a login or send a login report.
            getUserInfo(0, ticket, new DataCollectCallback() {
                @Override
                public void onResult(XulDataService.Clause clause, int from, XulDataNode result) {
                    Logger.e(TAG, "获取用户信息成功！");
                    refreshUserArea();
                }

                @Override
                public void onError(XulDataService.Clause clause, int from) {
                    refreshUserArea();
                    Logger.e(TAG, "获取用户信息失败！");
                }
            });
            fetchProductList( );
            fetchProtocolUrl( );
        }
        super.xulOnRestart();
    }

    /**
     * First removes everything queued on the main looper and the handler, then cancels the
     * countdown, dismisses the dialog, clears the auth map and stops the polling tasks, so no
     * queued task runs on this screen afterwards.
     */
    @Override
    public void xulOnDestroy() {
        destroyRunnable( );
        if (mCountDownRunnable != null) {
            mCountDownRunnable.cancel( );
            mCountDownRunnable = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (userAuthedMap != null){
            userAuthedMap.clear( );
        }
        stopAllPolling( );
        super.xulOnDestroy( );
    }

    /**
     * Removes the countdown and any of the three polling tasks from the main looper queue, then
     * drops every pending handler message, which includes any debounced QR fetch.
     */
    private void destroyRunnable() {
        if (mCountDownRunnable != null) {
            App.getInstance().removeMainLooperCallBack(mCountDownRunnable);
        }

        if (buySingleVideoPollingTask != null) {
            App.getAppInstance().removeMainLooperCallBack(buySingleVideoPollingTask);
        }
        if (buyVipPollingTask != null) {
            App.getAppInstance().removeMainLooperCallBack(buyVipPollingTask);
        }
        if (upgradeVipPollingTask != null) {
            App.getAppInstance().removeMainLooperCallBack(upgradeVipPollingTask);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Parses the behavior params into cashierDeskParam, which later methods read without a null
     * check. It also caches the result pages and the user-area views by their layout ids; any of
     * these may be null.
     */
    private void initData() {
        Bundle paramBundle = _presenter.xulGetBehaviorParams();
        cashierDeskParam = DataModelUtils.CashierDeskParam.parseCashierDeskParam(paramBundle);
        Logger.i(TAG, "initParam cashierDeskParam=" + cashierDeskParam);
        videoInfo = BuyHelper.getExtInfo();
        buySuccessPage = xulGetRenderContext().findItemById(BUY_SUCCESS_RESULT_PAGE_ID);
        buyFailedPage = xulGetRenderContext().findItemById(BUY_FAILED_RESULT_PAGE_ID);

        loginButton = xulGetRenderContext().findItemById("cashier_login");
        userInfo = xulGetRenderContext().findItemById("user_info");
        userInfoSlider = xulGetRenderContext().findItemById("all_user_info");
        userName = xulGetRenderContext().findItemById("user_name");
        userPhone = xulGetRenderContext().findItemById("user_phone");
        userAvtar = xulGetRenderContext().findItemById("user_avtar");
    }

    /**
     * With no web token it shows the login button and hides the user card. Otherwise it hides the
     * button and fills the card, but only when all five user views exist.
     */
    private void refreshUserArea() {
        String web_token = GlobalLogic.getInstance().getUserInfo().getWebToken();
        if (TextUtils.isEmpty(web_token)) {
            if (loginButton != null) {
                loginButton.setStyle("display", "block");
                loginButton.resetRender();
            }

            if (userInfo != null) {
                userInfo.setStyle("display", "none");
                userInfo.resetRender();
            }
        } else {
            if (loginButton != null) {
                loginButton.setStyle("display", "none");
                loginButton.resetRender();
            }

            UserInfo userInfos = GlobalLogic.getInstance().getUserInfo();
            if (userName != null && userPhone != null && userAvtar != null && userInfo != null && userInfoSlider != null) {
                String userInfoText = userInfos.name;
                String phoneNum = userInfos.relate_mobile;
                // With a linked phone the name is narrowed and the slider's alignment changes. The
                // number is masked to its first three and last two characters, so 13812345678
                // becomes (138******78). A number of three characters or fewer is shown as it is,
                // without brackets.
                if (!TextUtils.isEmpty(phoneNum)) {
                    userName.setStyle("max-width", "162");
                    userInfoSlider.setAttr("align", "0.930");
                    if (phoneNum.length() > 3) {
                        String phoneHead = phoneNum.substring(0, 3);
                        String phoneEnd = phoneNum.substring(phoneNum.length() - 2, phoneNum.length());
                        phoneNum = "(" + phoneHead + "******" + phoneEnd + ")";
                    }
                } else {
                    userName.setStyle("max-width", "360");
                    userInfoSlider.setAttr("align", "0.946");
                }

                userInfoSlider.resetRender();
                userName.setAttr("text", userInfoText);
                userName.resetRender();

                userPhone.setAttr("text", phoneNum);
                userPhone.resetRender();

                // A vip_id of 2 or 1 puts one of two diamond badge images into img.4; any other
                // value, including null, clears img.4.
                if ("2".equals(userInfos.vip_id)) {
                    userAvtar.setAttr("img.4", "file:///.assets/diamond_yellow.png");
                } else if ("1".equals(userInfos.vip_id)) {
                    userAvtar.setAttr("img.4", "file:///.assets/diamond_purple.png");
                } else {
                    userAvtar.setAttr("img.4", "");
                }

                // img.3 gets the user's avatar URL, or the bundled default image when the avatar
                // is empty.
                if (!TextUtils.isEmpty(userInfos.avatar)) {
                    userAvtar.setAttr("img.3", userInfos.avatar);
                } else {
                    userAvtar.setAttr("img.3", "file:///.assets/user_center/avatar_default_small.png");
                }
                userAvtar.resetRender();

                userInfo.setStyle("display", "block");
                userInfo.resetRender();
            }
        }
    }

    /**
     * Queries the user info by ticket, then always follows with a VIP info query whose result goes
     * to the caller's callback, whether the first query succeeded or failed. A non-zero startTime
     * marks a QR login, and updateUserInfo then stores the user and reports how long the login
     * took.
     */
    private void getUserInfo(final long startTime, String ticket, final DataCollectCallback callback) {
        XulDataService.obtainDataService().query(UserCenterProvider.TARGET_NAME).where("type").is("@user_info").where("ticket").is(ticket).exec(new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int from, XulDataNode result) {
                if (startTime != 0) {
                    updateUserInfo(result, startTime);
                }
                Logger.e(TAG, "获取用户信息成功！");
                getUserVipInfo(callback);
            }

            @Override
            public void onError(XulDataService.Clause clause, int from) {
                if (startTime != 0) {
                    updateUserInfo(null, startTime);
                }
                getUserVipInfo(callback);
                Logger.e(TAG, "获取用户信息失败！");
            }
        });
    }

    /**
     * Builds a UserInfo from the loginInfo and userinfo child nodes, then reports the login,
     * stores the user globally and broadcasts a login action. It does nothing if the result,
     * loginInfo or userinfo node is missing. The ticket set from loginInfo here is overwritten by
     * readUser with the ticket in userinfo.
     */
    private void updateUserInfo(XulDataNode result, long startTime) {
        if (result == null) {
            return;
        }
        XulDataNode loginInfo = result.getChildNode("loginInfo");
        if (loginInfo != null) {
            UserInfo userInfo = new UserInfo();
            XulDataNode resultUserInfo = loginInfo.getChildNode("userinfo");
            userInfo.web_token = loginInfo.getAttributeValue("ticket");
            if (resultUserInfo != null) {
                // For example, rtype 300 gives the wechat mode and report type, while 100 and 110
                // both report as the QQ type. Any other rtype, including null, keeps the default
                // mode string and the TYPE_MGTV report type.
                int logintype = LoginReportHelper.TYPE_OTHER;
                userInfo.rtype = resultUserInfo.getAttributeValue("rtype");
                String loginMode = "mgtv";
                if (USER_WEIBO_LOGIN.equals(userInfo.rtype)) {
                    loginMode = "weibo";
                    logintype = LoginReportHelper.TYPE_WEBO;
                } else if (USER_TENCENT_LOGIN.equals(userInfo.rtype)) {
                    loginMode = "tencent";
                    logintype = LoginReportHelper.TYPE_QQ;
                } else if (USER_QQ_LOGIN.equals(userInfo.rtype)) {
                    loginMode = "QQ";
                    logintype = LoginReportHelper.TYPE_QQ;
                } else if (USER_WECHAT_LOGIN.equals(userInfo.rtype)) {
                    loginMode = "wechat";
                    logintype = LoginReportHelper.TYPE_WECHAT;
                } else {
                    logintype = LoginReportHelper.TYPE_MGTV;
                }
                userInfo.loginMode = loginMode;
                readUser(userInfo, resultUserInfo);
                // 上报登录成功信息
                LoginReportHelper.reportDoLogin(logintype, 200, 0, (int) (XulUtils.timestamp() - startTime), "qrcodeinone/pollingQrcode");
                GlobalLogic.getInstance().userLogin(userInfo);
                GlobalEventNotify.getInstance().sendUserLoginAction(App.getAppContext(), "login");

                AppInputStream.getInstance().getUserInfo();
            }
        }
    }

    /** The user centre's userinfo node's account, contact and ticket fields, as both sign-ins keep them. */
    static void readUser(UserInfo userInfo, XulDataNode resultUserInfo) {
        // This also sets web_token from this node's ticket attribute, replacing any ticket the
        // caller set earlier.
        userInfo.user_id = resultUserInfo.getAttributeValue("uuid");
        userInfo.name = resultUserInfo.getAttributeValue("nickname");
        userInfo.account = resultUserInfo.getAttributeValue("loginaccount");
        userInfo.mobile = resultUserInfo.getAttributeValue("mobile");
        userInfo.relate_mobile = resultUserInfo.getAttributeValue("relate_mobile");
        userInfo.web_token = resultUserInfo.getAttributeValue("ticket");
        userInfo.avatar = resultUserInfo.getAttributeValue("avatar");
        userInfo.wechat_type = resultUserInfo.getAttributeValue("wechat_type");
        userInfo.email = resultUserInfo.getAttributeValue("email");
    }

    /**
     * Runs on this behavior's data service. The callback receives the VIP info result only, not
     * the user info fetched before it.
     */
    private void getUserVipInfo(DataCollectCallback callback){
        xulGetDataService().query(UserCenterProvider.TARGET_NAME).where("type").is("@usr_vip_info")
                .exec(callback);
    }

    /**
     * Shows the loader, then queries the product pages with the launch params and a fixed
     * sceneCode of system. Success binds the result to productPages; failure shows an error dialog
     * that closes the screen. Both paths return early if the screen is already finishing.
     */
    private void fetchProductList() {
        showLoading();
        xulGetDataService().query("cashier_desk").where("type").is("new_products")
                .where("playlistId").is(cashierDeskParam.curPlId)
                .where("compilationId").is(cashierDeskParam.assetId)
                .where("def").is(cashierDeskParam.definition)
                .where("channelId").is(cashierDeskParam.channelId)
                .where("channelSrcId").is(cashierDeskParam.sourceId)
                .where("sceneCode").is("system")
                .where("voucherId").is(cashierDeskParam.voucherId)
                .where("videoId").is(cashierDeskParam.partId)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int from, final XulDataNode result) {
                        Logger.i(TAG, "fetchOrderPageProducts onResult !!" + result);
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        xulGetRenderContext().refreshBinding("productPages", result);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int from) {
                        Logger.i(TAG, "fetchOrderPageProducts onError !!");
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        showErrorDialog(true);
                    }
                });
    }

    /**
     * Binds the protocol data for the agreement button. An error is only logged and leaves the
     * binding as it was.
     */
    private void fetchProtocolUrl() {
        xulGetDataService().query("cashier_desk").where("type").is("new_protocol")
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int from, final XulDataNode result) {
                        Logger.i(TAG, "fetchProtocolUrl onResult !!" + result);
                        if (isFinishing()) {
                            return;
                        }
                        xulGetRenderContext().refreshBinding("protocol_data", result);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int from) {
                        Logger.i(TAG, "fetchProtocolUrl onError !!");
                        if (isFinishing()) {
                            return;
                        }
                    }
                });
    }

    /**
     * Maps pageType to its page id and focuses the selected product, or the first one, there. An
     * unknown or null type does nothing.
     */
    private void focusFirstProductByType(String pageType) {
        Logger.i(TAG, "pageType=" + pageType);
        if (ORDER_TYPE_SINGLE_BUY.equals(pageType)) {
            focusCurPage(BUY_SINGLE_VIDEO_PAGE_ID, false, "");
        }

        if (ORDER_TYPE_BUY_VIP.equals(pageType)) {
            focusCurPage(BUY_VIP_PAGE_ID, false, "");
        }

        if (ORDER_TYPE_UPGRADE_VIP.equals(pageType)) {
            focusCurPage(UPGRADE_VIP_PAGE_ID, false, "");
        }
    }

    /**
     * Requests a QR code for the given product, with the login-and-pay action when there is no web
     * token. The reply is bound only if its productId equals the product saved at that moment, so
     * a late reply for an earlier selection is dropped. For example, if A is selected and then B,
     * A's reply carries A while B is saved, and nothing is bound.
     */
    private void fetchProductQrcode(XulDataNode node) { //每个item就是一个node
        // Start time for the elapsed-time figure in the login URL report.
        final long start = XulUtils.timestamp();
        if (null != node) {
            final String pageType = node.getChildNodeValue("pageType");
            final String productId = node.getChildNodeValue("productId");
            final String productType = node.getChildNodeValue("productType");
            final String productLevel = node.getChildNodeValue("productLevel");
            final String voucherId = node.getChildNodeValue("voucherId");
            final String sceneCode = node.getChildNodeValue("sceneCode");
            final String qrcodeText = node.getChildNodeValue("qrcodeText");
            final String ticketText = node.getChildNodeValue("ticketText");
            final String qrCodeAction;
            final String web_token = GlobalLogic.getInstance().getUserInfo().getWebToken();
            if (TextUtils.isEmpty(web_token)) {
                qrCodeAction = QR_CODE_ACTION_LOGIN_AND_PAY;
            } else {
                qrCodeAction = QR_CODE_ACTION_PAY;
            }
            Logger.i(TAG, "拉取产品包二维码 productId=" + productId +
                            ",productType=" + productType +
                            ",productLevel=" + productLevel +
                            ",voucherId=" + voucherId +
                            ",sceneCode=" + sceneCode +
                            ",qrcodeText=" + qrcodeText +
                            ",ticketText=" + ticketText +
                            ",qrCodeAction=" + qrCodeAction
            );
            xulGetDataService().query("cashier_desk").where("type").is("new_qr_code_info")
                    .where("scene_code").is(sceneCode)
                    .where("action").is(qrCodeAction)
                    .where("product_id").is(productId)
                    .where("product_type").is(productType)
                    .where("product_level").is(productLevel)
                    .where("voucher_id").is(voucherId)
                    .where("qrcode").is("")
                    .where("auto_buy").is("")
                    .where("callback").is("")
                    .where("pageType").is(pageType)
                    .where("qrcodeText").is(qrcodeText)
                    .where("ticketText").is(ticketText)
                    .exec(new DataCollectCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int from, final XulDataNode result) {
                            Logger.i(TAG, "fetchFirstProductQrcode onResult " + result);
                            // The login URL timing is reported only for login-and-pay requests,
                            // and it is sent before the finishing check, so it goes out even while
                            // the screen closes.
                            if (QR_CODE_ACTION_LOGIN_AND_PAY.equals(qrCodeAction)) {//扫码支付并登录
                                LoginReportHelper.reportGetLoginUrl(LoginReportHelper.TYPE_OTHER, 200, 0, (int) (XulUtils.timestamp() - start), "qrcodeinone/getQRCodeInfo");
                            }
                            if (isFinishing() || curFetQrProductData == null) {
                                return;
                            }
                            String curProductId = curFetQrProductData.getChildNodeValue("productId");
                            // A null reply, or one with no productId, fails the equality check
                            // below, so nothing is bound.
                            String curQrcodeProductId = result.getChildNodeValue("productId");
                            Logger.i(TAG, "保存的=" + curProductId + ",拿回来的=" + curQrcodeProductId);
                            if (!TextUtils.isEmpty(curProductId) && curProductId.equals(curQrcodeProductId)) {
                                Logger.i(TAG, "curFetQrProductData=这个时候二维码和产品包是对应的");
                                refreshQrcodeArea(pageType, result);
                            }
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int from) {
                            // The clause message is parsed as the report code, with 200 used when
                            // it is not a number. The current page's polling stops even if the
                            // screen is finishing.
                            Logger.e(TAG, "fetchFirstProductQrcode onError code:重新拉取二维码" + from);
                            if (QR_CODE_ACTION_LOGIN_AND_PAY.equals(qrCodeAction)) {
                                LoginReportHelper.reportGetLoginUrl(LoginReportHelper.TYPE_OTHER, XulUtils.tryParseInt(clause.getMessage(), 200), -1, -1, "qrcodeinone/getQRCodeInfo");
                                LoginReportHelper.reportRenderQRcode();
                            }
                            stopPollingByType(getCurPageType());
                            if (isFinishing()) {
                                return;
                            }
                            // Uses this request's own productId and pageType, so the retry button
                            // leads back to the product that failed.
                            refreshQrcdeInvalidArea("二维码获取失败", productId, pageType, true);
                        }
                    });
        }
    }

    /**
     * Sends the reply to refreshQrcode on the page matching pageType; that method binds the code
     * and starts polling.
     */
    private void refreshQrcodeArea(String pageType, XulDataNode qrcodeInfo) {
        Logger.i(TAG, "最新去拿二维码的产品包id是和拿回来的二维码的产品包id是一样的,去进行绑定");
        if (ORDER_TYPE_SINGLE_BUY.equals(pageType)) {
            refreshQrcode(BUY_SINGLE_VIDEO_PAGE_ID, qrcodeInfo);
        }

        if (ORDER_TYPE_BUY_VIP.equals(pageType)) {
            refreshQrcode(BUY_VIP_PAGE_ID, qrcodeInfo);
        }

        if (ORDER_TYPE_UPGRADE_VIP.equals(pageType)) {
            refreshQrcode(UPGRADE_VIP_PAGE_ID, qrcodeInfo);
        }
    }

    /**
     * Sends the overlay show or hide to the page matching pageType. No match, including an empty
     * type, does nothing.
     */
    private void refreshQrcdeInvalidArea(String showText, final String productId, String pageType, boolean visible) {
        Logger.i(TAG, "refreshQrcdeInvalidArea pageType=" + pageType + ",visible=" + visible + ",showText=" + showText);
        if (ORDER_TYPE_SINGLE_BUY.equals(pageType)) {
            displayQrcdeInvalidImg(showText, productId, BUY_SINGLE_VIDEO_PAGE_ID, visible);
        }

        if (ORDER_TYPE_BUY_VIP.equals(pageType)) {
            displayQrcdeInvalidImg(showText, productId, BUY_VIP_PAGE_ID, visible);
        }

        if (ORDER_TYPE_UPGRADE_VIP.equals(pageType)) {
            displayQrcdeInvalidImg(showText, productId, UPGRADE_VIP_PAGE_ID, visible);
        }
    }

    /**
     * Does nothing while focus is on a bottom button_item or no layout is available. Otherwise it
     * stores the product and page on the retry button for retry_qrcode. When visible is true it
     * also sets the message, hides the spinner and moves focus to the retry button.
     */
    private void displayQrcdeInvalidImg(String showText, String productId, String pageId, boolean visible) {
        if(xulGetRenderContext() != null && xulGetRenderContext().getLayout( ) != null){
            XulView focusView = xulGetRenderContext().getLayout( ).getFocus();
            if(focusView!=null && focusView.hasClass("button_item")){
                Logger.i(TAG,"焦点在底部按钮，不需要展示二维码");
                return;
            }
        } else {
            return;
        }
        final XulArea curPage = (XulArea) (xulGetRenderContext() != null ? xulGetRenderContext().findItemById(pageId) : null);
        if (curPage != null) {
            Logger.i(TAG, "displayQrcdeInvalidImg curPage=" + curPage);
            final XulArea invalidArea = (XulArea) curPage.findItemById("invalid_area");
            if (invalidArea != null) {
                final XulView retryBtnView = invalidArea.findItemById("retry_btn");
                if (retryBtnView != null) {
                    retryBtnView.setAttr("productId", productId);
                    retryBtnView.setAttr("pageId", pageId);
                    retryBtnView.resetRender();
                }
                if (visible) {
                    // The spinner is turned off on the page found by getCurPageType rather than on
                    // pageId, so it affects whichever page is shown.
                    showQrcodeLoading(getCurPageType(), false);
                    final XulView retryTextView = invalidArea.findItemById("retry_text");
                    if (retryTextView != null) {
                        retryTextView.setAttr("text", showText);
                        retryTextView.resetRender();
                    }


                    // The focus request waits until layout has finished, so the retry button takes
                    // focus only after this layout pass.
                    xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i(TAG, "requestFocus(retryBtnView)=" + retryBtnView.getStyleString("enabled"));
                            xulGetRenderContext().getLayout().requestFocus(retryBtnView);
                        }
                    });
                    xulGetRenderContext().doLayout();
                }
                // The overlay's visibility follows visible on every call that gets this far,
                // including hide calls with empty text.
                invalidArea.setStyle("display", visible ? "block" : "none");
                invalidArea.resetRender();
            }
        }
    }

    /**
     * Clears the QR image and texts on the page currently shown. The qrcode_area itself keeps its
     * display style.
     */
    private void hideQrcodeArea() {
        String pageType = getCurPageType();
        Logger.i(TAG, "最新去拿二维码的产品包id是和拿回来的二维码的产品包id是一样的,去进行绑定");
        if (ORDER_TYPE_SINGLE_BUY.equals(pageType)) {
            hideQrcode(BUY_SINGLE_VIDEO_PAGE_ID);
        }

        if (ORDER_TYPE_BUY_VIP.equals(pageType)) {
            hideQrcode(BUY_VIP_PAGE_ID);
        }

        if (ORDER_TYPE_UPGRADE_VIP.equals(pageType)) {
            hideQrcode(UPGRADE_VIP_PAGE_ID);
        }
    }

    /**
     * Sends the spinner on or off to the page matching pageType.
     */
    private void showQrcodeLoading(String pageType, boolean display) {
        Logger.i(TAG, "showQrcodeLoading to=" + pageType + ",display=" + display);
        if (ORDER_TYPE_SINGLE_BUY.equals(pageType)) {
            controllQrcodeLoadingShow(BUY_SINGLE_VIDEO_PAGE_ID, display);
        }

        if (ORDER_TYPE_BUY_VIP.equals(pageType)) {
            controllQrcodeLoadingShow(BUY_VIP_PAGE_ID, display);
        }

        if (ORDER_TYPE_UPGRADE_VIP.equals(pageType)) {
            controllQrcodeLoadingShow(UPGRADE_VIP_PAGE_ID, display);
        }
    }

    /**
     * Shows only the page named by nextPageId and hides the other two. Each hide also stops that
     * page's polling, and an id that matches none of the three hides all of them.
     */
    private void changePageTo(XulView clickView) {
        String nextPageId = clickView.getAttrString("nextPageId");
        Logger.i(TAG, "pageChange to=" + nextPageId);
        displayThisPage(BUY_SINGLE_VIDEO_PAGE_ID, BUY_SINGLE_VIDEO_PAGE_ID.equals(nextPageId), false, "");
        displayThisPage(BUY_VIP_PAGE_ID, BUY_VIP_PAGE_ID.equals(nextPageId), false, "");
        displayThisPage(UPGRADE_VIP_PAGE_ID, UPGRADE_VIP_PAGE_ID.equals(nextPageId), false, "");
    }

    /**
     * Creates and runs a polling task for the page type only if that type's slot is empty. run()
     * then posts itself again every POLLING_INTERVAL_TIME. The node is the QR reply, so the task
     * polls the qrcode field in it.
     */
    private void startPolling(final XulDataNode node) {
        Logger.i(TAG, "startPolling" + node);
        if (null != node) {
            String pageType = node.getChildNodeValue("pageType");
            Logger.i(TAG, "startPolling=" + pageType);
            if (ORDER_TYPE_SINGLE_BUY.equals(pageType)) {
                Logger.i(TAG, "buySingleVideoPresenter.startBuySingleShowPolling(view)");
                if (buySingleVideoPollingTask == null) {
                    buySingleVideoPollingTask = new QRCodePayPollingTask();
                    buySingleVideoPollingTask.init(node);
                    buySingleVideoPollingTask.run();
                }
            }

            if (ORDER_TYPE_BUY_VIP.equals(pageType)) {
                Logger.i(TAG, "buyVipPresenter.startBuyVipPolling(view)");
                if (buyVipPollingTask == null) {
                    buyVipPollingTask = new QRCodePayPollingTask();
                    buyVipPollingTask.init(node);
                    buyVipPollingTask.run();
                }
            }

            if (ORDER_TYPE_UPGRADE_VIP.equals(pageType)) {
                Logger.i(TAG, "upgradeVipPresenter.startUpgradeVipPolling(view)");
                if (upgradeVipPollingTask == null) {
                    upgradeVipPollingTask = new QRCodePayPollingTask();
                    upgradeVipPollingTask.init(node);
                    upgradeVipPollingTask.run();
                }
            }
        }
    }

    /**
     * stop() only unhooks the task. A run that is already queued still executes once and then
     * returns without doing anything, because its self-reference has been cleared.
     */
    private void stopPollingByType(String pageType) {
        Logger.i(TAG, "stopPollingByType");
        if (ORDER_TYPE_SINGLE_BUY.equals(pageType)  && buySingleVideoPollingTask != null) {
            buySingleVideoPollingTask.stop();
            buySingleVideoPollingTask = null;
        }

        if (ORDER_TYPE_BUY_VIP.equals(pageType) && buyVipPollingTask != null) {
            buyVipPollingTask.stop();
            buyVipPollingTask = null;
        }

        if (ORDER_TYPE_UPGRADE_VIP.equals(pageType) && upgradeVipPollingTask != null) {
            upgradeVipPollingTask.stop();
            upgradeVipPollingTask = null;
        }
    }

    /**
     * The same as stopPollingByType but keyed by page id; displayThisPage uses it when it hides a
     * page.
     */
    private void stopPollingByPageId(String pageId) {
        Logger.i(TAG, "stopPollingByPageId");
        if (BUY_SINGLE_VIDEO_PAGE_ID.equals(pageId)  && buySingleVideoPollingTask != null) {
            buySingleVideoPollingTask.stop();
            buySingleVideoPollingTask = null;
        }

        if (BUY_VIP_PAGE_ID.equals(pageId) && buyVipPollingTask != null) {
            buyVipPollingTask.stop();
            buyVipPollingTask = null;
        }

        if (UPGRADE_VIP_PAGE_ID.equals(pageId) && upgradeVipPollingTask != null) {
            upgradeVipPollingTask.stop();
            upgradeVipPollingTask = null;
        }
    }

    /**
     * Called when a payment ends, on a pay error, after a passing auth result and on destroy.
     */
    private void stopAllPolling() {
        Logger.i(TAG, "stopAllPolling");
        if (buySingleVideoPollingTask != null) {
            buySingleVideoPollingTask.stop();
            buySingleVideoPollingTask = null;
        }

        if (buyVipPollingTask != null) {
            buyVipPollingTask.stop();
            buyVipPollingTask = null;
        }

        if (upgradeVipPollingTask != null) {
            upgradeVipPollingTask.stop();
            upgradeVipPollingTask = null;
        }
    }

    /**
     * Returns the first member_area view whose display style is block, or null if there is none;
     * displayThisPage sets that style.
     */
    private XulView getCurDisplayPage() {
        XulArrayList<XulView> memberPages = xulGetRenderContext() != null ? xulGetRenderContext().findItemsByClass("member_area") : null;
        if (memberPages == null || memberPages.isEmpty()) {
            Logger.i(TAG, "mScrollStopHandler: posterList == null || posterList.isEmpty()");
            return null;
        }

        for (XulView view : memberPages) {
            if (view != null) {
                String display = view.getStyleString("display");
                if (!TextUtils.isEmpty(display) && "block".equals(display)) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Returns the empty string when no page is shown, and every ...ByType dispatcher ignores the
     * empty string.
     */
    private String getCurPageType() {
        String result = "";
        XulView curPage = getCurDisplayPage();
        if (curPage != null) {
            Logger.i(TAG, "getCurPageType()=" + curPage);
            result = curPage.getAttrString("pageType");
        }
        return result;
    }

    /**
     * True when the view's focus rectangle overlaps the band from App.OperationHeight(0) down to
     * the screen height: its bottom must be below the band's top and its top above SCREEN_HEIGHT.
     * A null view or a null rectangle gives false.
     */
    private boolean isCurViewShow(XulView bindingFinishedView) {
        boolean result = false;
        if (bindingFinishedView != null) {
            RectF rect = bindingFinishedView.getFocusRc();
            if (rect != null) {
                if (rect.bottom > App.OperationHeight(0) && rect.top < App.SCREEN_HEIGHT) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Uses one of three focus rules. With a back event and a default id, it focuses the product
     * with that id, or the first one. With a back event and a prePageFocusId found on this page,
     * it focuses that view. Otherwise it focuses the product marked selected=true, or the first
     * one.
     */
    private void focusCurPage(String pageId, boolean dispatchBackEvent, String defaultSelectId) {
        Logger.i(TAG, "focusCurPage  pageId=" + pageId);
        final XulArea curPage = (XulArea) (xulGetRenderContext() != null ? xulGetRenderContext().findItemById(pageId) : null);
        if (curPage != null) {
            XulArea productListArea = (XulArea) curPage.findItemById("product_list");
            if (dispatchBackEvent && !TextUtils.isEmpty(defaultSelectId)) {
                Logger.i(TAG, "focusCurPage productListArea != null");
                XulArrayList<XulView> productItems = productListArea.findItemsByClass("product_item");
                if (productItems != null && productItems.size() > 0) {
                    // The else-if only runs at the last index after no match, so the first item is
                    // the fallback. With 3 items and no match, i=2 focuses item 0; a match ends
                    // the loop at once.
                    for (int i = 0; i < productItems.size(); i++) {
                        XulView firstItem = productItems.get(i);
                        if (defaultSelectId.equals(firstItem.getAttrString("productId"))){
                            Logger.i(TAG, "从购买失败按返回键，定位上一次选中的产品包=" + firstItem);
                            xulGetRenderContext().getLayout().requestFocus(firstItem);
                            break;
                        } else if (i == productItems.size() - 1){
                            XulView focusItem = productItems.get(0);
                            if (focusItem != null) {
                                Logger.i(TAG, "第一次进来页面没找到后台下发的焦点 focusItem ==" + focusItem);
                                xulGetRenderContext().getLayout().requestFocus(focusItem);
                            }
                        }
                    }
                }
            } else {
                // If prePageFocusId is empty or not found on this page, the code drops through to
                // the selected-or-first rule below.
                if (dispatchBackEvent && !TextUtils.isEmpty(prePageFocusId)) {
                    Logger.i(TAG, "focusCurPage dispatchBackEvent prePageFocusId=" + prePageFocusId);
                    XulView prePageFocuedView = curPage.findItemById(prePageFocusId);
                    if (prePageFocuedView != null) {
                        xulGetRenderContext().getLayout().requestFocus(prePageFocuedView);
                        return;
                    }
                }

                if (productListArea != null) {
                    Logger.i(TAG, "focusCurPage productListArea != null");
                    XulArrayList<XulView> productItems = productListArea.findItemsByClass("product_item");
                    if (productItems != null && productItems.size() > 0) {
                        for (int i = 0; i < productItems.size(); i++) {
                            XulView firstItem = productItems.get(i);
                            if ("true".equals(firstItem.getAttrString("selected"))){
                                Logger.i(TAG, "第一次进来页面定位后台下发的焦点 firstItem ==" + firstItem);
                                xulGetRenderContext().getLayout().requestFocus(firstItem);
                                break;
                            } else if (i == productItems.size() - 1){
                                XulView focusItem = productItems.get(0);
                                if (focusItem != null) {
                                    Logger.i(TAG, "第一次进来页面没找到后台下发的焦点 focusItem ==" + focusItem);
                                    xulGetRenderContext().getLayout().requestFocus(focusItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The same match-or-first scan as the back path of focusCurPage, keyed by curProductId; the
     * retry button uses it.
     */
    private void focusCurPageProduct(String pageId, String curProductId) {
        Logger.i(TAG, "focusCurPageProduct  pageId=" + pageId +",curProductId=" + curProductId);
        final XulArea curPage = (XulArea) (xulGetRenderContext() != null ? xulGetRenderContext().findItemById(pageId) : null);
        if (curPage != null) {
            XulArea productListArea = (XulArea) curPage.findItemById("product_list");
            if (productListArea != null) {
                XulArrayList<XulView> productItems = productListArea.findItemsByClass("product_item");
                if (productItems != null && productItems.size() > 0) {
                    for (int i = 0; i < productItems.size(); i++) {
                        XulView firstItem = productItems.get(i);
                        if (curProductId.equals(firstItem.getAttrString("productId"))){
                            Logger.i(TAG, "定位上一次选中的产品包=" + curProductId);
                            xulGetRenderContext().getLayout().requestFocus(firstItem);
                            break;
                        } else if (i == productItems.size() - 1){
                            XulView focusItem = productItems.get(0);
                            if (focusItem != null) {
                                Logger.i(TAG, "没找到想要的产品 聚焦第一个");
                                xulGetRenderContext().getLayout().requestFocus(focusItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds a QR reply to the page: the URL goes to img.0, the code and product fields become
     * attributes, and the two texts are set. It then shows the area and starts polling after
     * layout. While focus is on a bottom button_item it returns early, so no polling starts
     * either.
     */
    private void refreshQrcode(String pageId, final XulDataNode node) {
        if (node == null) {
            Logger.i(TAG, "获取到的二维码信息为空，不进行刷新了");
            return;
        }
        if(xulGetRenderContext() != null && xulGetRenderContext().getLayout( ) != null){
            XulView focusView = xulGetRenderContext().getLayout( ).getFocus();
            if(focusView!=null && focusView.hasClass("button_item")){
                Logger.i(TAG,"焦点在底部按钮，不需要展示二维码");
                return;
            }
        } else {
            return;
        }
        final XulArea curPage = (XulArea) (xulGetRenderContext() != null ? xulGetRenderContext().findItemById(pageId) : null);
        if (curPage != null) {
            Logger.i(TAG, "refreshQrcode curPage=" + curPage);
            final XulArea qrcodeArea = (XulArea) curPage.findItemById("qrcode_area");
            if (qrcodeArea != null) {
                Logger.i(TAG, "refreshQrcode qrcodeArea=" + qrcodeArea);
                final XulView qrCodeView = qrcodeArea.findItemById("qr_code_item");
                Logger.i(TAG, "refreshQrcode qrCodeView=" + qrCodeView);
                if (qrCodeView != null) {
                    Logger.i(TAG, "获取到的二维码信息为空，不进行刷新了2");
                    String qrcodeUrl = node.getChildNodeValue("qrcodeUrl");
                    String qrcode = node.getChildNodeValue("qrcode");
                    String pageType = node.getChildNodeValue("pageType");
                    String productId = node.getChildNodeValue("productId");
                    String productType = node.getChildNodeValue("productType");
                    String productLevel = node.getChildNodeValue("productLevel");
                    String voucherId = node.getChildNodeValue("voucherId");
                    String sceneCode = node.getChildNodeValue("sceneCode");
                    qrCodeView.setAttr("img.0", qrcodeUrl);
                    Logger.i(TAG, "refreshQrcode qrcodeUrl=" + qrcodeUrl);
                    qrCodeView.setAttr("qrcode", qrcode);
                    qrCodeView.setAttr("pageType", pageType);
                    qrCodeView.setAttr("productId", productId);
                    qrCodeView.setAttr("productType", productType);
                    qrCodeView.setAttr("productLevel", productLevel);
                    qrCodeView.setAttr("voucherId", voucherId);
                    qrCodeView.setAttr("sceneCode", sceneCode);
                    qrCodeView.resetRender();
                }

                XulView qrcodeTextView = qrcodeArea.findItemById("qrcode_text");
                if (qrcodeTextView != null) {
                    qrcodeTextView.setAttr("text", node.getChildNodeValue("qrcodeText"));
                    Logger.i(TAG, "qrcodeText=" + node.getChildNodeValue("qrcodeText"));
                    qrcodeTextView.resetRender();
                }

                XulView ticketTextView = qrcodeArea.findItemById("ticket_text");
                if (ticketTextView != null) {
                    ticketTextView.setAttr("text", node.getChildNodeValue("ticketText"));
                    Logger.i(TAG, "ticketText=" + node.getChildNodeValue("ticketText"));
                    ticketTextView.resetRender();
                }

                qrcodeArea.setStyle("display", "block");
                qrcodeArea.resetRender();

               // Polling starts only after layout finishes, using this same reply node, whose
               // qrcode field the task polls.
               xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {
                   @Override
                   public void run() {
                       startPolling(node);
                   }
               });
                xulGetRenderContext().doLayout();
            }
        }
    }

    /**
     * Blanks the image and the two texts, but leaves qrcode_area's display style and the product
     * attributes on qr_code_item as they were.
     */
    private void hideQrcode(String pageId) {
        final XulArea curPage = (XulArea) (xulGetRenderContext() != null ? xulGetRenderContext().findItemById(pageId) : null);
        if (curPage != null) {
            Logger.i(TAG, "hideQrcode curPage=" + curPage);
            XulArea qrcodeArea = (XulArea) curPage.findItemById("qrcode_area");
            if (qrcodeArea != null) {
                XulView qrCodeView = qrcodeArea.findItemById("qr_code_item");
                if (qrCodeView != null) {
                    Logger.i(TAG, "设置二维码地址为空");
                    qrCodeView.setAttr("img.0", "");
                    qrCodeView.resetRender();
                }

                XulView qrcodeTextView = qrcodeArea.findItemById("qrcode_text");
                if (qrcodeTextView != null) {
                    qrcodeTextView.setAttr("text", "");
                    qrcodeTextView.resetRender();
                }

                XulView ticketTextView = qrcodeArea.findItemById("ticket_text");
                if (ticketTextView != null) {
                    ticketTextView.setAttr("text", "");
                    ticketTextView.resetRender();
                }
            }
        }
    }

    /**
     * Saves the clicked view's id for restoring focus and pushes the id of the page shown. When no
     * page is shown nothing is pushed, so a later back pops an older entry.
     */
    private void pushCurPageToPageStack(XulView clickView) {
        prePageFocusId = clickView.getId();
        XulView view = getCurDisplayPage();
        Logger.i(TAG, "pushCurPageToPageStack=" + view);
        if (view != null) {
            Logger.i(TAG, "addCurPageToPageStack=" + view.getId());
            pageStackList.add(view.getId());
        }
    }

    /**
     * Removes and returns the last id, or returns the empty string when the stack is empty.
     */
    private String pullPrePageToPageStack() {
        String pageId = "";
        int pageSize = pageStackList.size();
        if (pageSize > 0) {
            pageId = pageStackList.get(pageSize - 1);
            pageStackList.remove(pageSize - 1);
        }
        Logger.i(TAG, "pullPrePageToPageStack =" + pageId);
        return pageId;
    }

    /**
     * Hiding a page first stops its polling. Showing a page sets curPageId and defers focusCurPage
     * until layout finishes, so focus is placed after the page has been laid out.
     */
    private void displayThisPage(final String pageId, boolean display, final boolean isDispatchBackEvent, final String defaultSelectId) {
        if (!display) {
            Logger.i(TAG, "stopPollingByPageId=" + pageId);
            stopPollingByPageId(pageId);
        }
        Logger.i(TAG, "displayThisPage=" + pageId + ",display=" + display + ",isDispatchBackEvent=" + isDispatchBackEvent);
        final XulArea curPage = (XulArea) (xulGetRenderContext() != null ? xulGetRenderContext().findItemById(pageId) : null);
        if (curPage != null) {
            curPage.setStyle("display", display ? "block" : "none");
            curPage.resetRender();
            if (display) {
                curPageId = pageId;
                xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {
                    @Override
                    public void run() {
                        focusCurPage(pageId, isDispatchBackEvent, defaultSelectId);
                    }
                });
            }
        }
    }

    /**
     * Toggles loading_area, and for the spinner view swaps the rotate classes so that exactly one
     * of enabled or disabled is present. When it is shown with isAutoRefresh, the spinner gets a
     * left margin of 115 and the auto-refresh tip appears; otherwise the margin is 0 and the tip
     * is hidden.
     */
    private void controllQrcodeLoadingShow(String pageId, boolean display) {
        final XulArea curPage = (XulArea) (xulGetRenderContext() != null ? xulGetRenderContext().findItemById(pageId) : null);
        if (curPage != null) {
            Logger.i(TAG, "refreshQrcode curPage=" + curPage);
            XulArea loadingArea = (XulArea) curPage.findItemById("loading_area");
            Logger.i(TAG, "refreshQrcode loadingArea=" + loadingArea + ",display" + display);
            if (loadingArea != null) {
                loadingArea.setStyle("display", display ? "block" : "none");
                loadingArea.resetRender();
                final XulView loadView = loadingArea.findItemById("loading_view");
                XulView tipView = loadingArea.findItemById("auto_refresh_tip");
                Logger.i(TAG, "refreshQrcode loadView=" + loadView);
                if (loadView != null) {
                    if (display) {
                        if (tipView != null) {
                            if (isAutoRefresh) {
                                loadView.setStyle("margin-left", "115");
                                tipView.setStyle("display", "block");
                            } else {
                                loadView.setStyle("margin-left", "0");
                                tipView.setStyle("display", "none");
                            }
                            tipView.resetRender();
                        }


                         //加载中，开始旋转起来
                        if (loadView.hasClass("loading_rotate_ani_disabled")){
                            loadView.removeClass("loading_rotate_ani_disabled");
                        }
                        if (!loadView.hasClass("loading_rotate_ani_enabled")){
                            loadView.addClass("loading_rotate_ani_enabled");
                        }
                    } else {
                        //加载完成，结束旋转
                        if (loadView.hasClass("loading_rotate_ani_enabled")){
                            loadView.removeClass("loading_rotate_ani_enabled");
                        }
                        if (!loadView.hasClass("loading_rotate_ani_disabled")){
                            loadView.addClass("loading_rotate_ani_disabled");
                        }
                    }
                    loadView.resetRender();
                }
            }
        }
    }

    @XulSubscriber(tag = 7340088)
    private void userInfoUpdateFinished(Object evt){
        if(isFinishing( )) {
            return;
        }
    }

    /**
     * Hides the shown product page, which stops its polling, then shows the success page with the
     * buy_msg text, focuses its button and starts the closing countdown. The page-view change and
     * result load are reported afterwards. Null data does nothing.
     */
    private void showPurchaseResultPage(XulDataNode data) {
        if (data == null) {
            Logger.i(TAG, "showPurchaseSuccessPage data == null");
            return;
        }
        String payInfoText = "";
        XulDataNode payNode = data.getChildNode("buy_info");
        if (payNode != null) {
            payInfoText = payNode.getAttributeValue("buy_msg");
        }
        XulView curView = getCurDisplayPage();
        if (curView != null) {
            displayThisPage(curView.getId(), false, false, "");
        }
        if (buySuccessPage != null) {
            buySuccessPage.setStyle("display", "block");
            buySuccessPage.resetRender();

            curPageId = BUY_SUCCESS_RESULT_PAGE_ID;
            XulView buySuccessPageText = buySuccessPage.findItemById("buy_succeed_result_text");
            if (buySuccessPageText != null) {
                buySuccessPageText.setAttr("text", payInfoText);
                buySuccessPageText.resetRender();
            }

            final XulView succeedButton = buySuccessPage.findItemById("pay_result_succeed_button");
            xulGetRenderContext().scheduleLayoutFinishedTask( new Runnable() {
                @Override
                public void run() {
                    if (succeedButton != null) {
                        xulGetRenderContext().getLayout().requestFocus(succeedButton);
                    }
                }
            });
            xulGetRenderContext().doLayout();

            final XulView countDownView = buySuccessPage.findItemById("count_down_view");
            if (mCountDownRunnable != null) {
                mCountDownRunnable.cancel( );
            }
            // The first run happens at once and shows 5, then the task reposts every 1000 ms,
            // showing 4 through 1. The run after 1 sees time 0 and finishes, about five seconds
            // in. It reposts only while count_down_view exists.
            mCountDownRunnable = new CancellableRunnable() {
                int time = 5;
                @Override
                protected void doRun() {
                    if (isFinishing( )) {
                        return;
                    }
                    if (time <= 0) {
                        finish();
                    } else {
                        if (countDownView != null) {
                            countDownView.setAttr("text", ("" + time));
                            countDownView.resetRender();
                            time --;
                            App.getInstance( ).postDelayToMainLooper(mCountDownRunnable, 1000);
                        }
                    }
                }
            };
            App.getInstance( ).postToMainLooper(mCountDownRunnable);
        }

        notifyPvPageChanged();
        reportLoadPayResultPage(data);
    }

    /**
     * When display is true it shows the failed page with buy_msg, focuses its button and reports
     * the page load. When false it hides the page and reports the stay and a reload. Null data
     * does nothing, which is why callers that hide the page pass an empty node.
     */
    private void displayPurchaseFailedPage(XulDataNode data, boolean display) {
        if (data == null) {
            Logger.i(TAG, "showPurchaseSuccessPage data == null");
            return;
        }
        if (display) {
            String payInfoText = "";
            XulDataNode payNode = data.getChildNode("buy_info");
            if (payNode != null) {
                payInfoText = payNode.getAttributeValue("buy_msg");
            }
            if (buyFailedPage != null) {
                buyFailedPage.setStyle("display", "block");
                buyFailedPage.resetRender();

                curPageId = BUY_FAILED_RESULT_PAGE_ID;
                XulView buyFailedPageText = buyFailedPage.findItemById("buy_failed_result_text");
                final XulView failedButton = buyFailedPage.findItemById("pay_result_failed_button");
                if (buyFailedPageText != null) {
                    buyFailedPageText.setAttr("text", payInfoText);
                    buyFailedPageText.resetRender();
                }

                xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {
                    @Override
                    public void run() {
                        if (failedButton != null) {
                            xulGetRenderContext().getLayout().requestFocus(failedButton);
                        }
                    }
                });
                xulGetRenderContext().doLayout();
                notifyPvPageChanged();
                reportLoadPayResultPage(data);
            }
        } else {
            if (buyFailedPage != null) {
                buyFailedPage.setStyle("display", "none");
                buyFailedPage.resetRender();
            }
            PageStayCollector.reportStayEvent(payResultCollector);
            notifyPvPageChanged();
            reportReLoad();
        }
    }

    /**
     * Report info and stay collector for the result page. The info is rebuilt for each result,
     * while the collector is created once and then reused.
     */
    private PageReportInfo payResultPageInfo;
    private PageStayCollector payResultCollector;

    /**
     * Reports the product page's stay, then a load of a result page whose id is the productId that
     * the polling callback stamped on the reply. It then starts collecting the stay time for that
     * result page.
     */
    private void reportLoadPayResultPage(XulDataNode data) {
        updateLastPage( );
        ReportInfo.getInstance( ).updateFpa("");
        PageReportInfo lastPageInfo = ReportInfo.getInstance( ).getLastPageInfo( );
        PageLoadOtherInfo otherInfo = new PageLoadOtherInfo();
        otherInfo.setLot(String.valueOf(1));
        otherInfo.setPlaySrc(lastPageInfo != null ? lastPageInfo.getArea() : "");
        PageStayCollector.reportStayEvent(pageStayCollector);
        payResultPageInfo = new PageReportInfo("PP");
        payResultPageInfo.setId(data.getAttributeValue("productId"));
        PageReportHelper.reportLoad(payResultPageInfo, lastPageInfo, otherInfo, false);

        if (payResultCollector == null) {
            payResultCollector = new PageStayCollector();
        }
        PageStayCollector.collectPageInfo(payResultCollector,payResultPageInfo,otherInfo,lastPageInfo);
    }

    /**
     * Sets the result page as the last page before the base reload, so the reload is recorded as
     * coming from it.
     */
    @Override
    protected void reportReLoad() {
        ReportInfo.getInstance( ).updateLastPageInfo(payResultPageInfo);
        super.reportReLoad( );
    }

    /**
     * Passes the launch params to the login page as an ext_info node, with authPlId sent empty.
     */
    private void jumpToLoginPage() {
        XulDataNode extInfo = XulDataNode.obtainDataNode("ext_info");
        extInfo.appendChild("collectId", cashierDeskParam.assetId);
        extInfo.appendChild("indexId", cashierDeskParam.partId);
        extInfo.appendChild("assetType", cashierDeskParam.assetType);
        extInfo.appendChild("def", cashierDeskParam.definition);
        extInfo.appendChild("productType", cashierDeskParam.productType);
        extInfo.appendChild("channelId", cashierDeskParam.channelId);
        extInfo.appendChild("curPlId", cashierDeskParam.curPlId);
        extInfo.appendChild("authPlId", "");
        extInfo.appendChild("sourceId", cashierDeskParam.sourceId);
        UiManager.openUiPageByAction(getContext(), "m_open_login_and_register_page", extInfo);
    }

    /**
     * User-area views found in initData. Any of them may be null, and refreshUserArea checks them
     * before use.
     */
    private XulView loginButton;
    private XulView userInfo;
    private XulView userInfoSlider;
    private XulView userName;
    private XulView userPhone;
    private XulView userAvtar;
    private PayAgreementDialog dialog;

    /**
     * When isFinishedPage is true, both a click and a dismiss close the screen.
     */
    private void showErrorDialog(final boolean isFinishedPage) {
        showCommonDialog("现在网络不稳定，请稍后再试！或者您可以去芒果tv pc/手机app上开通全屏影视会员！", new SelfDialogListener() {
            @Override
            public void onClick() {
                if (isFinishedPage) {
                    finish( );
                }
            }

            @Override
            public void onDismiss() {
                if (isFinishedPage) {
                    finish( );
                }
            }
        });
    }

    /**
     * Login state at creation or at the last pause; xulOnRestart compares it with the current
     * state.
     */
    private boolean isLogined;
    /**
     * Tickets already handled after a QR login, so each ticket triggers only one user info fetch.
     */
    private HashMap<String, Boolean> userAuthedMap;

    /**
     * Posts one order report for each new order id, returning early when there is no reply, no
     * buy_info or no order id. The unid comes from cashierDeskParam, or, when that is empty, from
     * videoInfo according to its play type.
     */
    public void reportOrder(XulDataNode pollingResultNode) {
        if (pollingResultNode == null) {
            return;
        }
        XulDataNode payInfoNode = pollingResultNode.getChildNode("buy_info");
        if (payInfoNode == null) {
            return;
        }
        String curResultOrderId = payInfoNode.getAttributeValue("order_id");
        if (TextUtils.isEmpty(curResultOrderId) || curResultOrderId.equals(preOrderId)) {
            return;
        }
        Logger.i(TAG, "用户已经下单，需要上报下单上报");
        String channel = payInfoNode.getAttributeValue("channel");
        String defaultUnid = "";
        OrderReportData data = new OrderReportData();
        if (videoInfo != null) {
            String playType = videoInfo.getChildNodeValue("reportPlayType");
            // For play type 4 the unid is the activity id on activity_live channels, and the
            // channel id otherwise.
            if ("4".equals(playType)) {
                String playChannelType = videoInfo.getChildNodeValue("channelType");
                defaultUnid = "activity_live".equals(playChannelType) ? videoInfo.getChildNodeValue("activityId") : videoInfo.getChildNodeValue("channelId");
            } else if ("3".equals(playType)) {
                String assetType = videoInfo.getChildNodeValue("assetType");
                String collId = videoInfo.getChildNodeValue("collectId");
                String indexId = videoInfo.getChildNodeValue("indexId");
                String curPlId = videoInfo.getChildNodeValue("curPlId");
                String authPlId = videoInfo.getChildNodeValue("authPlId");
                defaultUnid = "vod_playList".equals(assetType) ? TextUtils.isEmpty(collId) ? "0_" + indexId + "_" + curPlId + "_" + authPlId : collId + "_" + indexId + "_" + curPlId + "_" + authPlId : collId + "_" + indexId;
            }
        }
        // The product id, price, pay price and scene code come from the product saved last, not
        // from the pay reply.
        data.unid = !TextUtils.isEmpty(cashierDeskParam.unid) ? cashierDeskParam.unid : defaultUnid;
        data.clocation = cashierDeskParam.clocation;
        data.ftype = cashierDeskParam.fType;
        data.p = curFetQrProductData != null ? curFetQrProductData.getChildNodeValue("productId") : "";
        data.pp = curFetQrProductData != null ? curFetQrProductData.getChildNodeValue("price") : "";
        data.pp_actual = curFetQrProductData != null ? curFetQrProductData.getChildNodeValue("payPrice") : "";
        data.expver = curFetQrProductData != null ? curFetQrProductData.getChildNodeValue("sceneCode") : "";
        data.c = channel;
        data.o = curResultOrderId;

        UserInfo info = GlobalLogic.getInstance().getUserInfo();
        // The VIP id falls back to 0 when there is no user or the id is empty.
        data.vipid = info != null && !TextUtils.isEmpty(info.vip_id) ? info.vip_id : "0";
        preOrderId = curResultOrderId;
        XulMessageCenter.buildMessage().setTag(4194320).setData(data).post();
        Logger.i("report", "OrderReportData:" + data.toString());
    }

    /**
     * Adds unid, ftype, clocation and uriJump to the page report only when the launch params carry
     * a uriJump and the base class has a curPageInfo.
     */
    @Override
    protected void reportLoad() {
        if (curPageInfo != null) {
            if(!TextUtils.isEmpty( cashierDeskParam.uriJump)){
                curPageInfo.setUnid(cashierDeskParam.unid);
                curPageInfo.setFtype(cashierDeskParam.fType);
                curPageInfo.setClocation(cashierDeskParam.clocation);
                curPageInfo.setUriJump(cashierDeskParam.uriJump);
                Logger.i(TAG, "收银台PV上报新增三个字段");
            }

        }
        super.reportLoad( );
    }

    /**
     * When a message fires, it checks for another pending one. If one is found, that message is
     * replaced by a new delayed one; if not, the fetch runs with the product saved at that moment.
     * For example, requests at 0 and 100 ms: the first fires at 300, finds the second pending and
     * reschedules to 600, and at 600 the fetch runs.
     */
    class QRCODEHander extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FETCH_QR_CODE:
                    if (mHandler.hasMessages(MESSAGE_FETCH_QR_CODE)) {
                        mHandler.removeMessages(MESSAGE_FETCH_QR_CODE);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_FETCH_QR_CODE, FETCH_QR_CODE_DELAY);
                    } else {
                        fetchProductQrcode(curFetQrProductData);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Polls the pay result for one QR code until it is stopped or an hour has passed. A task
     * counts as live while payPollingTask == this, and stop() clears that reference, which makes
     * run() do nothing.
     */
    class QRCodePayPollingTask implements Runnable {
        /**
         * 60*60*1000 ms is one hour, measured from init.
         */
        static final long POLLING_TIME_OUT = 60 * 60 * 1000;
        static final long POLLING_INTERVAL_TIME = 3000;
        QRCodePayPollingTask payPollingTask;
        String qrcode;
        long beginTime;
        /**
         * True while a pay-result request is in flight. run() sends no new request until the reply
         * or the error clears it, but it keeps rescheduling itself.
         */
        boolean isPollingTaskRunning = false;
        String productId = "";
        String pageType = "";
        String productType = "";
        String productLevel = "";
        String voucherId = "";
        String sceneCode = "";
        String qrcodeText = "";
        String ticketText = "";
        private String qrcodeAction = "";

        /**
         * Captures the start time and the reply fields; voucherId reads ticketItemId. The action
         * is fixed now from whether a token exists, and later decides whether a login reported in
         * the pay result is handled.
         */
        public void init(XulDataNode qrcodeNode) {
            beginTime = XulUtils.timestamp();
            if (null != qrcodeNode) {
                isPollingTaskRunning = false;
                payPollingTask = this;
                pageType = qrcodeNode.getChildNodeValue("pageType");
                qrcode = qrcodeNode.getChildNodeValue("qrcode");
                productId = qrcodeNode.getChildNodeValue("productId");
                productType = qrcodeNode.getChildNodeValue("productType");
                productLevel = qrcodeNode.getChildNodeValue("productLevel");
                voucherId = qrcodeNode.getChildNodeValue("ticketItemId");
                sceneCode = qrcodeNode.getChildNodeValue("sceneCode");
                qrcodeText = qrcodeNode.getChildNodeValue("qrcodeText");
                ticketText = qrcodeNode.getChildNodeValue("ticketText");
                String web_token = GlobalLogic.getInstance().getUserInfo().getWebToken();
                if (TextUtils.isEmpty(web_token)) {
                    qrcodeAction = QR_CODE_ACTION_LOGIN_AND_PAY;
                } else {
                    qrcodeAction = QR_CODE_ACTION_PAY;
                }
                Logger.i(TAG, "QRCodePayPollingTask productId=" + productId +
                                ",productType=" + productType +
                                ",productLevel=" + productLevel +
                                ",voucherId=" + voucherId +
                                ",sceneCode=" + sceneCode +
                                ",qrcodeText=" + qrcodeText +
                                ",ticketText=" + ticketText +
                                ",qrcode=" + qrcode
                );
            }
        }

        /**
         * After the timeout it shows the expiry overlay and stops rescheduling, but the slot keeps
         * this task until a stop method clears it.
         */
        @Override
        public void run() {
            if (payPollingTask == this) {
                long alreadyPollingTime = XulUtils.timestamp() - beginTime;
                if (alreadyPollingTime > POLLING_TIME_OUT) {
                    Logger.i(TAG, "轮询已经超过最大时限，不轮询了,展示过期提示，用户点击重新获取二维码");
                    refreshQrcdeInvalidArea("二维码轮询超时", productId, pageType, true);
                } else {
                    if (!isPollingTaskRunning) {
                        isPollingTaskRunning = true;
                        fetchQRCodePayResult(qrcode, pageType);
                    }
                    App.getAppInstance().postDelayToMainLooper(this, POLLING_INTERVAL_TIME);
                }
            }
        }

        public void stop() {
            payPollingTask = null;
        }

        /**
         * Queries the pay status with the code and the current token. On a reply it reports any
         * new order, handles a QR login once per ticket and stamps the productId. It then
         * branches: paid stops all polling and shows success; expired refetches a code when this
         * page is shown; an error shows the failed page.
         */
        private void fetchQRCodePayResult(String qrcode, final String pageType) {
            final long startTime = XulUtils.timestamp();
            xulGetDataService().query("cashier_desk").where("type").is("new_pay_result")
                    .where("qrcode").is(qrcode)
                    .where("ticket").is(GlobalLogic.getInstance().getUserInfo().getWebToken())
                    .exec(new DataCollectCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int from, final XulDataNode result) {
                            if (isFinishing()) {
                                return;
                            }
                            if (isUserOrdered(result)){
                                reportOrder(result);
                            }
                            final String ticket = getUserTicket(result);
                            // A login in the result is handled only for login-and-pay codes. Each
                            // new ticket fetches user info with startTime, so the login is stored
                            // and reported.
                            if (QR_CODE_ACTION_LOGIN_AND_PAY.equals(qrcodeAction)){
                                if(isUserLogin(result)){//扫码登录了
                                    if(!isUserAuthed(ticket)){
                                        userAuthedMap.put(ticket, true);
                                        getUserInfo(startTime, ticket, new DataCollectCallback() {
                                            @Override
                                            public void onResult(XulDataService.Clause clause, int from, XulDataNode result) {
                                                Logger.e(TAG, "获取用户信息成功！");
                                                refreshUserArea();
                                            }

                                            @Override
                                            public void onError(XulDataService.Clause clause, int from) {
                                                refreshUserArea();
                                                Logger.e(TAG, "获取用户信息失败！");
                                            }
                                        });
                                    }
                                }
                            }

                            if (result != null) {
                                // The stamped productId is read by the result-page load report.
                                result.setAttribute("productId", productId);
                            }

                            if (isUserPay(result)) {
                                stopAllPolling( );
                                showPurchaseResultPage(result);
                                AppInputStream.getInstance().getUserInfo();
                            } else {
                                if (isPayExpired(result)) {
                                    Logger.i(TAG, "当前页面的二维码过期了，停止当前页面轮询，pageType" + pageType);
                                    stopPollingByType(pageType);
                                    // The refetch uses curFetQrProductData, the last product
                                    // saved, rather than this task's own product fields.
                                    if (pageType.equals(getCurPageType( ))) {
                                        Logger.i(TAG, "过期二维码页面是当前展示的页面才去刷新，不然刷新没意义");
                                        isAutoRefresh = true;
                                        showQrcodeLoading(getCurPageType(), true);
                                        fetchProductQrcode(curFetQrProductData);
                                    }
                                } else if (isPayError(result)) {
                                    Logger.i(TAG, "二维码支付失败，停止所有轮询");
                                    stopAllPolling( );
                                    // Pushes the shown page so that back or a click on the failed
                                    // page can return to it.
                                    pushCurPageToPageStack(getCurDisplayPage());
                                    displayPurchaseFailedPage(result, true);
                                }
                                // Cleared on every reply that is not a payment, so the next
                                // scheduled run sends a new request.
                                isPollingTaskRunning = false;
                            }
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int from) {
                            Logger.i(TAG, "pollingQRCodePayResult onError !!");
                            // Cleared before the finishing check so that a later run can try
                            // again.
                            isPollingTaskRunning = false;
                            if (isFinishing()) {
                                return;
                            }
                        }
                    });
        }

        /**
         * True only when the status is success and buy_status equals pay-success.
         */
        private boolean isUserPay(XulDataNode pollingResultNode) {
            boolean result = false;
            if (pollingResultNode != null) {
                String status = pollingResultNode.getAttributeValue("status");
                XulDataNode payInfoNode = pollingResultNode.getChildNode("buy_info");
                if (payInfoNode != null && QRCODE_API_SUCCESS_STATUS.equals(status)
                        && QRCODE_PAY_SUCCESS_STATUS.equals(payInfoNode.getAttributeValue("buy_status"))) {
                    result = true;
                }
            }
            return result;
        }

        /**
         * True when the status is success and buy_status is anything except no-order, which
         * includes pay-success and error values.
         */
        private boolean isUserOrdered(XulDataNode pollingResultNode) {
            boolean result = false;
            if (pollingResultNode != null) {
                String status = pollingResultNode.getAttributeValue("status");
                XulDataNode payInfoNode = pollingResultNode.getChildNode("buy_info");
                if (payInfoNode != null && QRCODE_API_SUCCESS_STATUS.equals(status)
                        && !QRCODE_NO_ORDER_STATUS.equals(payInfoNode.getAttributeValue("buy_status"))) {
                    result = true;
                }
            }
            return result;
        }

        /**
         * A null reply is not treated as expired; the buy_info node is not checked here.
         */
        private boolean isPayExpired(XulDataNode pollingResultNode) {
            if(pollingResultNode==null){
                return false;
            }
            boolean result = false;
            String status = pollingResultNode.getAttributeValue("status");
            result = QRCODE_API_EXPIRED_STATUS.equals(status) ? true : false;
            return result;
        }

        /**
         * With a success status, a buy_status of 0, -3 or 1 is not an error. Any other buy_status,
         * including an empty or missing one, is an error.
         */
        private boolean isPayError(XulDataNode node) {
            boolean result = false;
            if (node != null) {
                String status = node.getAttributeValue("status");
                XulDataNode payInfoNode = node.getChildNode("buy_info");
                if (payInfoNode != null) {
                    String buyStatus = payInfoNode.getAttributeValue("buy_status");
                    if (QRCODE_API_SUCCESS_STATUS.equals(status)
                            && !QRCODE_NOT_PAY_STATUS.equals(buyStatus)
                            && !QRCODE_NO_ORDER_STATUS.equals(buyStatus)
                            && !QRCODE_PAY_SUCCESS_STATUS.equals(buyStatus)) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * True when login_info has a logined attribute equal to 1.
         */
        private boolean isUserLogin(XulDataNode pollingResultNode) {
            boolean result = false;
            if (pollingResultNode != null) {
                XulDataNode loginInfoNode = pollingResultNode.getChildNode("login_info");
                if (loginInfoNode != null) {
                    result = "1".equals(loginInfoNode.getAttributeValue("logined"));
                }
            }
            return result;
        }

        /**
         * Returns the empty string when the reply or its login_info node is missing.
         */
        private String getUserTicket(XulDataNode pollingResultNode) {
            if(pollingResultNode==null){
                return "";
            }
            String ticket = "";
            XulDataNode loginInfoNode = pollingResultNode.getChildNode("login_info");
            ticket = loginInfoNode == null ? "" : loginInfoNode.getAttributeValue("ticket");
            return ticket;
        }

        /**
         * Marks the ticket handled, then requests play auth for the current media. When fType is
         * 4, carousel channels get a carousel auth and other channels a common live auth; any
         * other fType gets a VOD auth with playlist ids. def falls back to 3 when empty.
         */
        private void doAuth(String ticket) {
            Logger.i(TAG, "doAuth in.");
            userAuthedMap.put(ticket, true);
            String playMediaId = BuyHelper.getMediaId();
            XulDataNode extInfo = BuyHelper.getExtInfo();
            String def = "3";
            String curPlId = "", authPlId = "", fType = "", playChannelType = "";
            if (extInfo != null) {
                String value = extInfo.getChildNodeValue("def");
                if (!TextUtils.isEmpty(value)) {
                    def = value;
                }
                curPlId = extInfo.getChildNodeValue("curPlId");
                authPlId = extInfo.getChildNodeValue("authPlId");
                fType = extInfo.getChildNodeValue("ftype");
                playChannelType = extInfo.getChildNodeValue("channelType");
            }
            if ("4".equals(fType)) {
                Logger.i(TAG, "playChannelType" + playChannelType);
                if ("carousel".equals(playChannelType)) {
                    xulGetDataService().query("media-play-auth").where("action").is("@act-apply-play")
                            .where("type").is(TestProvider.DKV_MGTV_AUTH)
                            .where(TestProvider.DKV_MGTV_PLAY_TYPE).is("carousel")
                            .where("media-id").is(playMediaId)
                            .where("resolution").is(def)
                            .exec(new DataCollectCallback() {

                                @Override
                                public void onResult(XulDataService.Clause clause, int from, XulDataNode result) {
                                    if (result == null) {
                                        Logger.e(TAG, "doMgtvCarouselAuth error.");
                                        return;
                                    }
                                    dealLiveAuthResult(result);
                                }

                            });
                } else {
                    xulGetDataService().query("media-play-auth").where("action").is("@act-apply-play")
                            .where("type").is(TestProvider.DKV_MGTV_AUTH)
                            .where(TestProvider.DKV_MGTV_PLAY_TYPE).is("common_live")
                            .where("media-id").is(playMediaId)
                            .where("resolution").is(def)
                            .exec(new DataCollectCallback() {

                                @Override
                                public void onResult(XulDataService.Clause clause, int from, XulDataNode result) {
                                    if (result == null) {
                                        Logger.e(TAG, "doMgtvLiveAuth error.");
                                        return;
                                    }
                                    dealLiveAuthResult(result);
                                }

                            });
                }
            } else {
                xulGetDataService().query("media-play-auth").where("action").is("@act-apply-play")
                        .where("type").is(TestProvider.DKV_MGTV_AUTH)
                        .where(TestProvider.DKV_MGTV_PLAY_TYPE).is("vodPlay")
                        .where("media-id").is(playMediaId)
                        .where("resolution").is(def)
                        .where("cur_play_id").is(curPlId)
                        .where("src_play_id").is(authPlId)
                        .exec(new DataCollectCallback() {

                            @Override
                            public void onResult(XulDataService.Clause clause, int from, XulDataNode result) {
                                if (result == null) {
                                    Logger.e(TAG, "doMgtvVodAuth error.");
                                    return;
                                }
                                dealVodAuthResult(result);
                            }

                        });
            }
        }

        /**
         * Returns false for a null or empty map, and otherwise whether the ticket is a key.
         */
        private boolean isUserAuthed(String ticket) {
            return (userAuthedMap != null && !userAuthedMap.isEmpty()) ? userAuthedMap.containsKey(ticket) : false;
        }

        /**
         * Passes when coupon parses to a positive int, with 0 used when it cannot be parsed, or
         * when auth_status is 0. A pass updates the play source, records the asset id, stops
         * polling, reloads user info and closes the screen.
         */
        private void dealVodAuthResult(XulDataNode result) {
            boolean isCanUseCoupon = false;
            String auth_status =result.getChildNodeValue("auth_status");
            isCanUseCoupon = XulUtils.tryParseInt(result.getChildNodeValue("coupon"), 0) > 0;
            Logger.i(TAG, "dealAuthResult isCanUseCoupon:" + isCanUseCoupon + "dealAuthResult :" + auth_status);
            if (isCanUseCoupon || "0".equals(auth_status)) {
                ReportInfo.getInstance().updatePlaySrc("I7");
                GlobalLogic.getInstance().setLoginedVideoId(BuyHelper.getMainAssetId());
                stopAllPolling();
                AppInputStream.getInstance().getUserInfo();
                finish( );
            }
        }

        /**
         * Has the same outcome on success as dealVodAuthResult, but success is judged by
         * checkDataSuccess.
         */
        private void dealLiveAuthResult(XulDataNode data) {
            Logger.i(TAG, "dealLiveAuthResult=" + data);
            if (checkDataSuccess(data)) {
                ReportInfo.getInstance().updatePlaySrc("I7");
                GlobalLogic.getInstance().setLoginedVideoId(BuyHelper.getMainAssetId());
                stopAllPolling();
                AppInputStream.getInstance().getUserInfo();
                finish( );
            }
        }

        /**
         * True only when the code child equals 0000; null data gives false.
         */
        protected boolean checkDataSuccess(XulDataNode data) {
            if (data == null) {
                return false;
            }
            String code = data.getChildNodeValue("code");
            Logger.i(TAG, "dealLiveAuthResult isCanUseCoupon:" + "dealAuthResult :" + code);
            return "0000".equals(code);
        }
    }
}
