/*
 * Drives a TV pay page's QR-code purchase flow for a PayContract.PayView. It loads products from
 * the pay center and, in one case, fetches discounted page items. It creates a buy order per
 * product, whose response carries the QR code, and polls the pay center with a pcode until the
 * purchase succeeds, fails or the code expires. Polling sends one request at a time: an unfinished
 * result arms pollingTimer unless the code has expired, and the timer's timeout calls
 * startQrcodePolling again with the stored pcode. In-flight buy-order requests sit in requestMap
 * keyed by product id, which blocks duplicate orders and lets reset and detachView stop them.
 */
package com.cyvenor.tv.ott.pay.facpay;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.presenter.BasePresenter2;
import com.cyvenor.tv.ott.pay.presenter.PayView;
import com.cyvenor.tv.ott.pay.util.OttPayReportExtBean;
import com.cyvenor.tv.ott.pay.util.PayErrorHandler;
import com.cyvenor.tv.ott.pay.util.PayInfoCallback;
import com.cyvenor.tv.ott.pay.util.PayUserSync;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.task.PayCenterBuyOrderRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterPollingBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterPollingBuyInfoBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterPollingLoginInfoBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterQrcodeBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayInfoBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProPageItemBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBuyOrderParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterGetProductsParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterPollingQrcodeParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.request.PayRequestManager;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryNewParams;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.VipDynamicEntryNewRequest;
import com.cyvenor.tv.sdk.usercenter.system.session.TimeoutHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayQrcodePresenter extends BasePresenter2<PayContract.PayView> {
    /**
     * Re-arms polling on timeout; detachView sets it to null, and the polling callbacks treat a
     * null timer as the signal to drop late results.
     */
    protected TimeoutHandler pollingTimer;
    /**
     * True while a polling loop is running; initPayParams checks it so a second call does not
     * start a parallel loop.
     */
    protected boolean polling;
    /**
     * Set by markStartTime and measured by isQrcodeExpired; if markStartTime is never called it
     * stays 0, so the code counts as expired at the first check.
     */
    protected long startTime;
    /**
     * Lifetime of a QR code in seconds, taken from server config with a fallback of 600.
     */
    protected int qrcodeExpireSecond;
    protected String productId;
    protected String packageId;
    protected String pcode;
    /**
     * Key passed to view.showMessage when the polled code expires, so the view can tell which code
     * the expiry message belongs to.
     */
    protected String qrcodeKey;
    /**
     * Last order number reported by recordOrderNo, used to report each distinct order only once
     * across repeated polls.
     */
    protected String lastOrderNo;
    /**
     * Filled by isBuySuccess with the pay center's message when a purchase succeeds.
     */
    protected String buyMessage;
    protected PayJumperParams jumperParams;
    protected PayProPageItemBean pageItem;
    /**
     * Whether loginTicket has already been used to fetch user info; checkTicketChanged clears it
     * when a different ticket arrives.
     */
    private boolean ticketUsed;
    protected String loginTicket;
    protected OttPayReportExtBean reportExtBean;
    /**
     * In-flight buy-order requests keyed by product id; entries are removed once a QR result or
     * error is handled.
     */
    protected Map<String, NetWorkTask> requestMap;
    /**
     * Scene code sent with each buy order; fetchProducts overwrites it from the products response.
     */
    protected String sceneCode;

    public PayQrcodePresenter(PayView view, String pageName) {
        super((PayContract.PayView) view, pageName);
        buyMessage = "";
        qrcodeExpireSecond = ServerSideConfigs.getQrcodeExpireSecond();
        // A config value of zero or less would make every code expire at once, so it falls back to
        // 600 seconds.
        if (qrcodeExpireSecond <= 0) {
            qrcodeExpireSecond = 600;
        }
        requestMap = new HashMap<String, NetWorkTask>();
        // Each timeout starts a new polling request with the pcode stored at that moment, which
        // may be one set later by initPayParams or startPolling.
        pollingTimer = new TimeoutHandler(new TimeoutHandler.TimeoutListener() {
            @Override
            public void onTimeout() {
                // 重新轮询
                startQrcodePolling(pcode);
            }
        });
    }

    public void setPageItem(PayProPageItemBean pageItem){
        this.pageItem = pageItem;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public boolean isSupported(){
        return false;
    }

    /**
     * Cancels pending timer messages and stops in-flight requests without dropping the timer or
     * map, so the presenter stays usable; clearing lastOrderNo lets the next order number be
     * reported again.
     */
    public void reset() {
        if (pollingTimer != null) {
            pollingTimer.removeCallbacksAndMessages(null);
        }

        if (requestMap != null) {
            stopAllRequests();
        }
        polling = false;
        lastOrderNo = "";
    }

    public void markStartTime(){
        startTime = TimeUtils2.getCurrentTime2();
    }

    /**
     * The elapsed time is compared with qrcodeExpireSecond times 1000; with the 600 fallback, the
     * code counts as expired once more than 600000 units have passed since markStartTime.
     */
    public boolean isQrcodeExpired(){
        return TimeUtils2.getCurrentTime2() - startTime > qrcodeExpireSecond * 1000;
    }

    public void setJumperParams(PayJumperParams jumperParams) {
        this.jumperParams = jumperParams;
    }


    /**
     * Stores the identifiers for the current QR code and starts polling only when no loop is
     * running; if one is already running, the timer's next timeout picks up the new pcode.
     */
    public void initPayParams(String pcode, String qrcodeKey, String productId, String packageId) {
        this.pcode = pcode;
        this.productId = productId;
        this.packageId = packageId;
        this.qrcodeKey = qrcodeKey;
        if(!polling) {
            startQrcodePolling(pcode);
        }
    }


    @Override
    public void detachView() {
        super.detachView();

        // Nulling the timer and the map after stopping them is what makes later polling and QR
        // callbacks return early through their null checks.
        if (pollingTimer != null) {
            pollingTimer.cancelTimer();
            pollingTimer = null;
        }

        if (requestMap != null) {
            stopAllRequests();
            requestMap = null;
        }
    }

    /**
     * 停止所有没有结束的请求
     */
    private void stopAllRequests() {
        // Null entries and null tasks are skipped; the map is cleared afterwards so new orders for
        // the same product ids are no longer blocked.
        for (Map.Entry<String, NetWorkTask> entry : requestMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().stop();
            }
        }
        requestMap.clear();
    }

    public void fetchProductsWithParams(PayJumperParams jumperParam, HashMap<String, String> parameter) {
        fetchProducts(parameter);
    }

    /**
     * A non-empty "definition" parameter creates a fresh report bean carrying it; otherwise
     * reportExtBean keeps its earlier value.
     */
    public void fetchProducts(HashMap<String, String> parameter) {
        if (parameter != null) {
            String chargedef = parameter.get("definition");

            if (!StringUtils2.isEmpty(chargedef)) {
                reportExtBean = new OttPayReportExtBean();
                reportExtBean.setChargedef(chargedef);
            }
        }
        final PayCenterGetProductsParams params = new PayCenterGetProductsParams.Builder(parameter).build();
        PayRequestManager.getInstance().fetchProducts((FragmentActivity) view,
                params,
                new PayInfoCallback<PayInfoBean>(view, "0", pageName) {
                    @Override
                    protected void handleSuccess(PayInfoBean payCenterGetProductsInfoBean) {
                        // A missing response or empty scene code becomes "system", so
                        // createBuyOrder always has a scene code after a successful fetch.
                        sceneCode = payCenterGetProductsInfoBean == null ? "" : payCenterGetProductsInfoBean.getSceneCode();
                        if (StringUtils2.isEmpty(sceneCode)) {
                            sceneCode = "system";
                        }
                        super.handleSuccess(payCenterGetProductsInfoBean);
                        // The same params object is passed on, so a discount fetch reuses this
                        // request's parameters.
                        checkDiscountVoucher(payCenterGetProductsInfoBean, params);
                    }

                    @Override
                    protected void handleFailure(PayInfoBean errorObject) {
                        // Error code "0636" asks the view to retry login instead of running the
                        // default failure handling and logging.
                        if(isOrderNotFound(errorObject)){
                            view.retryLogin();
                        } else {
                            super.handleFailure(errorObject);
                            Logger.log("PayModule", "fetchProductsInfo fail erorcode=" + errorObject.getMgtvPayCenterErrorCode() + "--errorMsg=" + errorObject.getMgtvPayCenterErrorMsg());

                        }
                    }

                });

    }

    /**
     * 检查优惠券
     */
    private void checkDiscountVoucher(PayInfoBean payInfoBean, PayCenterGetProductsParams params) {
        // The discount check runs only when there is exactly one page item and the user is not
        // already a VIP of every kind.
        if (payInfoBean == null || payInfoBean.getPageItem() == null || payInfoBean.getPageItem().size() != 1
                || UserPayManager.getInstance().isAllVip()) {
            return;
        }
        List<PayProPageItemBean> pageItems = payInfoBean.getPageItem();
        PayProPageItemBean item = pageItems.get(0);
        // The single item must have type "1" and at least one fee package; otherwise there is
        // nothing to reprice.
        if (!"1".equals(item.getType())
                || item.getFeePackages() == null || item.getFeePackages().size() <= 0) {
            return;
        }

        boolean queryDiscountPrice = false;
        // A single package with a positive VIP discount is enough to trigger the second fetch; the
        // loop stops at the first one found.
        for (int i = 0; i < item.getFeePackages().size(); i++) {
            PayProductsBean bean = item.getFeePackages().get(i);
            if (bean.getVipDiscount() > 0) {
                queryDiscountPrice = true;
                break;
            }
        }
        if (queryDiscountPrice) {
            fetchProductPageItems(params);
        }

    }

    protected void fetchProductPageItems(PayCenterGetProductsParams params) {
        if (params == null) {
            return;
        }
        // Adds product_type "1" to the params object shared with the first fetch, then sends the
        // products request again.
        params.put("product_type", "1");

        PayRequestManager.getInstance().fetchProducts((FragmentActivity) view,
                params,
                new PayInfoCallback<PayInfoBean>(view, "0", pageName) {
                    // These overrides do not call super, so the base PayInfoCallback versions of
                    // onError and onSuccess do not run for this request.
                    @Override
                    public void onError(ErrorObject errorObject, String msg) {
                        if (view == null || view.isActivityFinishing()) {
                            return;
                        }
                        PayErrorHandler.reportErrorWithPage(errorObject, pageName);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (view == null || view.isActivityFinishing()) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        PayInfoBean payInfoBean = (PayInfoBean) result;
                        // Only a pay center error code of "0" with at least one page item updates
                        // the view; any other code is reported, and an empty list on success is
                        // ignored.
                        if ("0".equals(payInfoBean.getMgtvPayCenterErrorCode())) {
                            if (payInfoBean.getPageItem() != null
                                    && payInfoBean.getPageItem().size() > 0) {
                                view.showPageItems(payInfoBean.getPageItem());
                            }
                        } else {
                            PayErrorHandler.reportPayCenterError(payInfoBean, pageName);
                        }
                    }
                });
    }

    protected boolean isOrderNotFound(PayInfoBean errorObject) {
        return (errorObject != null) && "0636".equals(errorObject.getMgtvPayCenterErrorCode());
    }

    /**
     * Takes the first voucher id when the package is flagged "1" for voucher and has a non-empty
     * voucher list; a missing or empty id becomes "0", so the order always carries a voucher id.
     */
    private String getVoucherId2(PayProductsBean payBean) {
        String voucherId = null;
        if (payBean != null &&
                "1".equals(payBean.getIsVoucher()) &&
                payBean.getVoucherList() != null &&
                payBean.getVoucherList().size() > 0) {
            voucherId = payBean.getVoucherList().get(0).getVoucherId();
        }

        if (StringUtils2.isEmpty(voucherId)) {
            voucherId = "0";
        }
        return voucherId;
    }

    /**
     * 创建订单
     */
    public void createBuyOrder(final PayProductsBean payBean) {
        // A request already in requestMap for this product id means an order is in flight, so
        // repeated clicks on the same product are ignored until its result is handled.
        if (payBean == null || requestMap.containsKey(payBean.getProductId())) {
            return;
        }

        String action;
        // Action is "3" for a logged-out user and "2" otherwise; shouldLoginByTicket later looks
        // for action "3" in the polling response.
        if (!UserPayManager.getInstance().isLoggedIn()) {
            action = "3";
        } else {
            action = "2";
        }


        PayCenterBuyOrderParams orderParams = new PayCenterBuyOrderParams.Builder()
                .sceneCode(sceneCode)
                .action(action)
                .productId(payBean.getProductId())
                .productType(payBean.getPayType())
                .voucherId(getVoucherId2(payBean))
                .packageId(payBean.getPackageId())
                .mobile(payBean.getMobile())
                .productLevel(payBean.getProductLevel())
                .build();

        NetworkCallback<PayCenterQrcodeBean> listener = new NetworkCallback<PayCenterQrcodeBean>() {
            @Override
            public void onSuccess(NetworkResponse<PayCenterQrcodeBean> response) {
                if (!checkQrcodeResult(response, payBean.getProductId())) {
                    return;
                }

                // Copies the response's error code, message and request details onto the result
                // bean, so showQrcodeResult and PayErrorHandler.reportQrcodeError can report them
                // from the bean alone.
                response.getResult().setMgtvPayCenterErrorCode(response.getErrorCode());
                response.getResult().setMgtvPayCenterErrorMsg(response.getErrorMsg());
                response.getResult().setMgtvPayCenterRequestMethod(response.getRequestMethod());
                response.getResult().setReportRequestUrl(response.getRequestUrl());
                response.getResult().setReportTraceId(response.getTraceId());
                response.getResult().setBaseParameter(response.getRequestParam());
                response.getResult().setResponse(response.getResponse());
                showQrcodeResult(response.getResult(), payBean.getProductId(),
                        "0");
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                showQrcodeError(payBean.getProductId(), errorObject);
            }
        };
        PayCenterBuyOrderRequest request = new PayCenterBuyOrderRequest(listener, orderParams);
        // The entry is added before execute, so the callbacks that remove it always find it in the
        // map.
        requestMap.put(payBean.getProductId(), request);
        request.withActivity((FragmentActivity) view).execute();
    }

    /**
     * 轮询二维码
     */
    public void startQrcodePolling(String pcode) {
        // Marks polling as running and cancels any pending timeout first, so at most one poll is
        // scheduled at a time.
        startPolling(pcode);

        PayRequestManager.getInstance().fetchPollingQrcode((FragmentActivity) view,
                new PayCenterPollingQrcodeParams.Builder()
                        .pcode(pcode)
                        .build(),
                new ResultCallback<PayCenterPollingBean>() {
                    @Override
                    public void onSuccess(PayCenterPollingBean pollingBean) {
                        // A finishing view or a null timer (after detachView) means the result is
                        // dropped and no new poll is scheduled.
                        if (view == null || view.isActivityFinishing() || pollingTimer == null) {
                            return;
                        }

                        String resultCode = pollingBean.getMgtvPayCenterErrorCode();
                        if ("0".equals(resultCode)) {
                            PayCenterPollingLoginInfoBean loginBean = pollingBean.getLoginInfo();
                            PayCenterPollingBuyInfoBean buyBean = pollingBean.getBuyInfo();
                            // Code "0" means the poll itself succeeded; the buy status decides
                            // what happens next.
                            recordOrderNo(buyBean, null);
                            // Buy status "1" ends polling and finishes login; any other non-null
                            // status except "0", "-1" and "-3" counts as failed and ends polling
                            // with the server's message.
                            if (isBuySuccess(buyBean)) {
                                finishLogin(loginBean);
                                polling = false;
                            } else if (isBuyFailed(buyBean)) {
                                polling = false;
                                String buyMsg = "";
                                String errorcode = "";
                                if (buyBean != null) {
                                    buyMsg = buyBean.getBuyMsg();
                                    errorcode = buyBean.getBuyStatus();
                                }
                                view.showTips(buyMsg);
                                Logger.log("PayModule", "pay fail erorcode=" + errorcode + "--errorMsg=" + buyMsg);
                            } else {
                                // For statuses "0", "-1" and "-3", or a missing buy info, the
                                // purchase is still pending: the user may be logged in from the
                                // scanned ticket, and polling is rescheduled unless the code has
                                // expired.
                                loginWithTicket(loginBean, pollingBean.getAction());
                                refreshQrcodeOnFailure();
                            }
                        } else if ("0679"
                                .equals(resultCode)) {
                            // Code "0679" ends polling and hides the loading state without
                            // rescheduling or showing an expiry message.
                            polling = false;
                            view.hideLoading();
                        } else {
                            // Any other code retries through the timer until the QR lifetime runs
                            // out, then stops and shows the expired message.
                            if (isQrcodeExpired()) {
                                polling = false;
                                view.showMessage(qrcodeKey,
                                        R.string.ott_pay_qrcode_expired);
                            } else {
                                pollingTimer.startTimer();
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorObject errorObject, String msg) {
                        // Network errors take the same path: retry through the timer, or show the
                        // expired message once the code has run out.
                        refreshQrcodeOnFailure();
                    }
                });
    }

    /**
     * 获取底部的入口信息
     */
    public void fetchBottomActivity(PayProductsBean payBean) {
        if (payBean == null) {
            return;
        }

        // Asks for the dynamic VIP entry at place "8" with cpn "P" for the chosen product, package
        // and goods.
        GetVipDynamicEntryNewParams.Builder builder = new GetVipDynamicEntryNewParams.Builder()
                .place("8")
                .cpn("P")
                .productId(payBean.getProductId())
                .packageId(payBean.getPackageId())
                .goodsId(payBean.getGoodsId());

        VipDynamicEntryNewRequest request = new VipDynamicEntryNewRequest(
                new NetworkCallback<VipDynamicEntryNewBeanWrapper>() {
                    @Override
                    public void onSuccess(NetworkResponse<VipDynamicEntryNewBeanWrapper> response) {
                        if (view == null || view.isActivityFinishing()) {
                            return;
                        }
                        VipDynamicEntryNewBeanWrapper resultBean = response.getResult();
                        // A null result is replaced with an empty wrapper so its fields can be
                        // read and then filled by fillResponseInfo before reporting.
                        if (resultBean == null) {
                            resultBean = new VipDynamicEntryNewBeanWrapper();
                        }
                        if ("0".equals(resultBean
                                .getMgtvUserCenterErrorCode())) {
                            // Shows the first entry when the list is non-empty, and passes null to
                            // the view when the list is empty or missing.
                            if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                                view.showVipEntry(resultBean.getData().get(0));
                            } else {
                                view.showVipEntry((VipDynamicEntryNewBean) null);
                            }
                        } else {
                            fillResponseInfo(resultBean, response);
                            PayErrorHandler.reportUserCenterError(resultBean);
                            Logger.log("PayModule", "fetchBottomAct fail erorcode=" + resultBean.getMgtvUserCenterErrorCode() + "--errorMsg=" + resultBean.getMgtvUserCenterErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(ErrorObject errorObject, String msg) {
                        PayErrorHandler.reportNetworkError(errorObject);
                    }
                }, builder.build());
        request.with((FragmentActivity) view).execute();
    }

    /**
     * Fills the error message and code from the response only when the bean lacks them, so values
     * the server put in the body win; raw response, parameters, URL, trace id and method are
     * always overwritten.
     */
    private void fillResponseInfo(UserCenterBaseBean baseBean,
                                  NetworkResponse<VipDynamicEntryNewBeanWrapper> response) {
        baseBean.setResponse(response.getResponse());
        if (StringUtils2.isEmpty(baseBean.getMgtvUserCenterErrorMsg())) {
            baseBean.setMgtvUserCenterErrorMsg(response.getErrorMsg());
        }
        if (StringUtils2.isEmpty(baseBean.getMgtvUserCenterErrorCode())) {
            baseBean.setMgtvUserCenterErrorCode(response.getErrorCode());
        }
        baseBean.setBaseParameter(response.getRequestParam());
        baseBean.setReportRequestUrl(response.getRequestUrl());
        baseBean.setReportTraceId(response.getTraceId());
        baseBean.setMgtvUserCenterRequestMethod(response.getRequestMethod());
    }

    /**
     * Shared retry step: it drops the result when detached or finishing, stops and reports expiry
     * once the code has run out, and otherwise arms the timer for another poll.
     */
    protected void refreshQrcodeOnFailure() {
        if (view == null || view.isActivityFinishing() || pollingTimer == null) {
            return;
        }

        if (isQrcodeExpired()) {
            polling = false;
            view.showMessage(qrcodeKey, R.string.ott_pay_qrcode_expired);
        } else {
            pollingTimer.startTimer();
        }
    }

    /**
     * Reports status 6 once per new order number seen with buy status "0"; repeated polls
     * returning the same number are skipped through lastOrderNo until reset clears it.
     */
    protected void recordOrderNo(PayCenterPollingBuyInfoBean buyInfoBean, String action) {
        if (buyInfoBean == null) {
            return;
        }
        if ("0".equals(buyInfoBean.getBuyStatus())) {
            String orderNo = buyInfoBean.getOrderNo();
            if (orderNo != null && !orderNo.equals(lastOrderNo)) {
                if (StringUtils2.isEmpty(action)) {
                    String currentSceneCode = sceneCode;
                }
                PayErrorHandler.reportPayStatus(6,
                        orderNo);
                lastOrderNo = orderNo;
            }
        }
    }

    /**
     * 支付失败
     */
    private boolean isBuyFailed(PayCenterPollingBuyInfoBean buyInfoBean) {
        // A buy info with a null status also counts as failed here, because the null status equals
        // none of the excluded values.
        return buyInfoBean != null
                && !"0".equals(buyInfoBean.getBuyStatus())
                && !"-3".equals(buyInfoBean
                .getBuyStatus())
                && !"-1".equals(buyInfoBean.getBuyStatus());
    }

    /**
     * 支付成功
     */
    private boolean isBuySuccess(PayCenterPollingBuyInfoBean buyInfoBean) {
        // Has the side effect of saving the server's buy message into buyMessage on success.
        if (buyInfoBean != null
                && "1".equals(buyInfoBean.getBuyStatus())) {
            buyMessage = buyInfoBean.getBuyMsg();
            return true;
        }
        return false;
    }

    /**
     * 是否登录
     */
    private boolean shouldLoginByTicket(PayCenterPollingLoginInfoBean loginInfoBean, String action) {
        // Checks for a changed ticket first, so a new ticket can trigger a login even after an
        // earlier one was used.
        checkTicketChanged(loginInfoBean);
        return "3".equals(action) &&
                loginInfoBean != null &&
                "1".equals(loginInfoBean.getIsLogin()) &&
                !ticketUsed;
    }

    private void checkTicketChanged(PayCenterPollingLoginInfoBean loginInfoBean) {
        // An empty ticket leaves ticketUsed unchanged.
        if (loginInfoBean == null || StringUtils2.isEmpty(loginInfoBean.getTicket())) {
            return;
        }

        if (!loginInfoBean.getTicket().equals(loginTicket)) {
            ticketUsed = false;//true=票只能用一次
        }
    }

    /**
     * 根据token登录
     */
    private void loginWithTicket(PayCenterPollingLoginInfoBean loginInfoBean, String action) {
        // Records the ticket and marks it used before fetching user info, so later polls with the
        // same ticket do not fetch again; null is passed in place of a view.
        if (shouldLoginByTicket(loginInfoBean, action)) {
            loginTicket = loginInfoBean.getTicket();
            ticketUsed = true;
            PayUserSync.fetchUserInfoWhenPaySuc(loginTicket, null, true, false);
        }
    }



    public boolean isPayForVip(){
        return pageItem != null && pageItem.isPayForVip();
    }

    /**
     * 登录成功以后的处理
     */
    protected void finishLogin(PayCenterPollingLoginInfoBean loginInfoBean) {
        String ticket;
        // Pay type 1 reads the ticket from UserPayManager; other types read it from the stored
        // user info, using "" when there is none.
        if (UserPayManager.getInstance().getPayType() == 1) {
            ticket = UserPayManager.getInstance().getTicket();
        } else {
            UserInfo userInfo = AllUserInfoDao.getInstance().queryUserInfo();
            if (userInfo != null) {
                ticket = userInfo.getTicket();
            } else {
                ticket = "";
            }

        }
        // A known local ticket syncs user info with the false login flag; with no local ticket,
        // the ticket from the polling response is used with the true flag; with neither, the view
        // only shows loading.
        if (!StringUtils2.isEmpty(ticket)) {
            PayUserSync.fetchUserInfoWhenPaySuc(ticket, view, false, isPayForVip());
        } else if (loginInfoBean != null) {
            //只有在用户未登录的情况下会走这里
            PayUserSync.fetchUserInfoWhenPaySuc(loginInfoBean.getTicket(), view, true, isPayForVip());
        } else {
            view.setLoading(isPayForVip());
        }

        // 成功后，关闭轮询
        pollingTimer.cancelTimer();
    }

    /**
     * 轮询二维码
     */
    protected void startPolling(String pcode) {
        // 重新开始轮询
        polling = true;
        // Stored so the timer's timeout polls the same pcode again.
        this.pcode = pcode;
        if (pollingTimer != null) {
            pollingTimer.cancelTimer();
        }
    }

    /**
     * 二维码结果处理
     */
    protected void showQrcodeResult(PayCenterQrcodeBean qrcodebean, String productId, String suc) {
        // Success is judged by comparing the bean's error code with suc, which createBuyOrder
        // passes as "0".
        if (suc == null || qrcodebean == null) {
            return;
        }

        if (suc.equals(qrcodebean.getMgtvPayCenterErrorCode())) { // 获取二维码成功
            view.showQrcode(productId, qrcodebean);
        } else { // 获取二维码失败
            Logger.log("PayModule", "fetchQrcodeInfo resultCode=" + qrcodebean.getMgtvPayCenterErrorCode());
            view.showMessage(productId, R.string.ott_pay_get_qrcdoe_fail);
            PayErrorHandler.reportQrcodeError(qrcodebean);
        }
        // Removing the entry after either outcome lets the same product be ordered again.
        if (requestMap != null) {
            requestMap.remove(productId);
        }
    }

    /**
     * 检查结果
     */
    protected boolean checkQrcodeResult(NetworkResponse response,
                                        String productId) {
        // When the view is finishing, this returns false before touching requestMap, so the entry
        // stays in the map.
        if (view == null || view.isActivityFinishing()) {
            return false;
        }

        // A response without a result bean counts as a failed QR fetch: the product's entry is
        // removed and the failure message is shown.
        if (response.getResult() == null) {
            Logger.log("PayModule", "fetchQrcodeInfo result.getResult() is null");
            if (requestMap != null) {
                requestMap.remove(productId);
            }
            view.showMessage(productId, R.string.ott_pay_get_qrcdoe_fail);
            return false;
        }
        return true;
    }

    protected void showQrcodeError(final String productId, ErrorObject errorObject) {
        if (view == null || view.isActivityFinishing()) {
            return;
        }

        // Clears the in-flight entry so the user can retry this product, then shows the failure
        // and reports the network error.
        if (requestMap != null) {
            requestMap.remove(productId);
        }
        // 获取二维码失败
        view.showMessage(productId, R.string.ott_pay_get_qrcdoe_fail);
        PayErrorHandler.reportNetworkError(errorObject);

    }


}
