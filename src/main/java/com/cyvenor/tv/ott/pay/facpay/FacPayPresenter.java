/*
 * Runs the factory pay flow on top of the QR-code pay presenter, falling back to the parent's flow
 * whenever the server check leaves it switched off. fetchProductsWithParams first asks the pay
 * center whether factory pay is open and stores the flags it returns. It then loads the factory
 * product list and, depending on those flags, may fetch a second, system product list whose
 * matching item is appended as an extra page item. createBuyOrder and startQrcodePolling send that
 * extra item through the parent's order and polling path. Other products get a factory order, a QR
 * code fetched from the returned pay data, and polling of the order status. The fields set by the
 * check callback are read by every later step, so the check must finish before products are
 * fetched.
 */
package com.cyvenor.tv.ott.pay.facpay;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.adapter.userpay.callback.StringCallback;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.presenter.PayView;
import com.cyvenor.tv.ott.pay.util.OttPayReportExtBean;
import com.cyvenor.tv.ott.pay.util.PayErrorHandler;
import com.cyvenor.tv.ott.pay.util.PayInfoCallback;
import com.cyvenor.tv.ott.pay.util.PayUtil;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.device.DeviceInfoReader;
import com.cyvenor.tv.sdk.paycenter.core.PayCenter;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterPollingBuyInfoBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterQrcodeBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayInfoBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProPageItemBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayBuyOrderBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayCheckBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayProListBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayQureyOrderBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.request.facpay.FacPayBuyOrderRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterGetProductsParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayBuyOrderParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayCheckParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayProParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayQueryOrderParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.request.PayRequestManager;
import com.cyvenor.tv.sdk.usercenter.pay.UserPayManager;
import com.cyvenor.tv.sdk.usercenter.system.session.UserPrefs;
import com.cyvenor.tv.third.common.skytv.SkyTvInfoProvider;

import java.util.HashMap;

/**
 * 工场支付业务实现。
 */
public class FacPayPresenter extends PayQrcodePresenter {

    /**
     * Set from the server check and forced to true when the factory cashier path loads page items;
     * while false, each overridden entry point delegates to the parent presenter.
     */
    protected boolean openFactoryPay = false;

    /**
     * True when the check reports "1"; fetchProductPageItems then loads page items from the
     * factory list instead of the parent's request.
     */
    protected boolean factoryCashier;
    /**
     * 1 makes the price step fetch and append the type "1" item, unless upgradeFlag is also 1.
     */
    protected int isSingle;
    // 是否支持套餐包升级
    protected int upgradeFlag;
    /**
     * Scene code of the second product list, captured in showPayInfo and used as sceneCode when an
     * appended item is bought.
     */
    protected String sceneCode2;
    /**
     * Factory product list converted to the shared pay-info shape; showPayInfo appends the extra
     * item to its page items before showing it.
     */
    protected PayInfoBean payInfo;
    // 校验失败后的重试次数
    protected int retryCount = 0;
    /**
     * Jump data saved by fetchProductsWithParams; fetchProductPageItems reuses it because its own
     * parameter carries no such map.
     */
    protected HashMap<String, String> params;

    // tcl电视设备号
    private String tclDnum;
    // tcl客户端类型
    private String tclClientType;
    // coocaa设备拓展字段
    private String coocaaExtend;
    // 第三方ticket
    private String otherTicket;

    /**
     * The scene code starts as the login token, and createBuyOrder may later replace it. For the
     * "TC" flavor, the two device values are read on an IO thread. requestQrcode reads them again
     * if this read has not finished by the time they are needed.
     */
    public FacPayPresenter(PayView view, String pageName) {
        super(view, pageName);
        sceneCode = UserPayManager.getInstance().getLoginToken();

        // 只有tcl需要延迟获取数据
        if ("TC".equalsIgnoreCase(AppUtils.getFlavor())) {
            ThreadUtils2.runOnIoThread(new Runnable() {

                public void run() {
                    tclDnum = DeviceInfoReader.getTclDnum();
                    tclClientType = DeviceInfoReader.getTclClientType();
                }
            });
        }
    }

    /**
     * 是否支持工场支付
     */
    @Override
    public boolean isSupported() {
        return openFactoryPay;
    }

    /**
     * Does nothing unless both the jump params and the data map are non-null. The check response
     * decides the next step. Error code "0" stores the four flags and moves on to the product
     * fetch. A known product code counts as a login problem and may retry. Any other code goes to
     * the generic error handling.
     */
    @Override
    public void fetchProductsWithParams(PayJumperParams params, HashMap<String, String> data) {
        if (null != params && null != data) {
            //保存跳转参数
            this.params = data;
            FacPayCheckParams.Builder builder = new FacPayCheckParams.Builder();
            builder.assetId(params.getVodId())
                    .curPlayId(params.getCurPlayId())
                    .def(params.getQuality())
                    .partId(params.getPartId())
                    .srcPlayId(params.getSrcPlayId())
                    .tvId(params.getTvId())
                    .tvSrcId(params.getSourceId());
            PayCenter.getInstance().fetchPayInfo((FragmentActivity) view, builder.build(),
                    new PayInfoCallback<FacPayCheckBean>(view, "0", "P") {

                        @Override
                        public void onSuccess(Object o) {
                            // Results that arrive after the screen has started finishing are
                            // dropped.
                            if (null != view && !view.isActivityFinishing() && o != null) {
                                FacPayCheckBean facPayCheckBean = (FacPayCheckBean) o;
                                if ("0".equals(facPayCheckBean.getMgtvPayCenterErrorCode())) {
                                    openFactoryPay = "1".equals(facPayCheckBean.getOpen_factory_pay());
                                    factoryCashier = "1".equals(facPayCheckBean.getIsFactoryCashier());
                                    isSingle = facPayCheckBean.getIs_single();
                                    upgradeFlag = facPayCheckBean.getIsUpgrade();
                                    fetchProducts(data);
                                } else if (UserPrefs.isKnownProductCode(facPayCheckBean.getMgtvPayCenterErrorCode())) {
                                    // The count only goes up in this class. Starting from 0, the
                                    // first two failures give 1 and 2 and retry the login if the
                                    // user is logged in. The third gives 3 and shows the login
                                    // failure.
                                    retryCount++;
                                    if (retryCount < 3
                                            && com.cyvenor.tv.adapter.userpay.UserPayManager
                                                    .getInstance().isLoggedIn()) {
                                        view.retryLogin();
                                    } else {
                                        view.showLoginFailed();
                                    }
                                } else {
                                    handleError(facPayCheckBean);
                                    Logger.error("PayModule",
                                            "checkOttPay fail erorcode="
                                                    + facPayCheckBean.getMgtvPayCenterErrorCode()
                                                    + "--errorMsg="
                                                    + facPayCheckBean.getMgtvPayCenterErrorMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * With the factory cashier flag, page items come from the factory list. This path sets
     * openFactoryPay itself, so it works even when the check reported factory pay as closed.
     */
    @Override
    protected void fetchProductPageItems(PayCenterGetProductsParams payParam) {
        if (factoryCashier) {
            openFactoryPay = true;
            // 获取产品列表
            fetchProductsInfo(params, true);
        } else {
            super.fetchProductPageItems(payParam);
        }
    }

    /**
     * Calls super.fetchProducts rather than this.fetchProducts when factory pay is off, so the
     * override does not call back into itself. With onlyPageItems set, it only hands the converted
     * page items to the view. Otherwise it picks the extra price item: upgradeFlag 1 fetches type
     * "3" and wins over isSingle, isSingle 1 fetches type "1", and anything else shows the factory
     * list unchanged.
     */
    private void fetchProductsInfo(final HashMap<String, String> data,
                                   final boolean onlyPageItems) {
        if (!openFactoryPay) {
            super.fetchProducts(data);
            return;
        }
        // 获取产品列表
        FacPayProParams facPayProParams = new FacPayProParams.Builder().build();
        PayCenter.getInstance().fetchPayInfo((FragmentActivity) view, facPayProParams,
                new PayInfoCallback<FacPayProListBean>(view, "0", "P") {

                    @Override
                    protected void handleSuccess(FacPayProListBean facPayProListBean) {
                        // The result is converted before the error code is checked, so payInfo is
                        // replaced even when the code is not "0".
                        payInfo = PayUtil.convertFacPayList(facPayProListBean);
                        if (onlyPageItems) {
                            view.showPageItems(payInfo.getPageItem());
                        } else if ("0".equals(facPayProListBean.getMgtvPayCenterErrorCode())) {
                            if (upgradeFlag == 1) {
                                // 显示套餐包升级优惠的价
                                fetchPayInfo2(data, "3");
                            } else if (isSingle == 1) {
                                // 显示单片价
                                fetchPayInfo2(data, "1");
                            } else {
                                // 显示原价
                                showPayInfo(null, null);
                            }
                        } else {
                            super.handleError(facPayProListBean);
                        }
                    }

                    // A known product code here means the login is no longer valid, so it shows
                    // the login failure without retrying. Any other code uses the callback's
                    // default handling and is logged.
                    @Override
                    protected void handleError(FacPayProListBean facPayProListBean) {
                        if (UserPrefs.isKnownProductCode(facPayProListBean.getMgtvPayCenterErrorCode())) {
                            view.showLoginFailed();
                        } else {
                            super.handleError(facPayProListBean);
                            Logger.error("PayModule",
                                    "fetchProductsInfo fail erorcode="
                                            + facPayProListBean.getMgtvPayCenterErrorCode()
                                            + "--errorMsg="
                                            + facPayProListBean.getMgtvPayCenterErrorMsg());
                        }
                    }
                });
    }

    /**
     * Every product load goes through fetchProductsInfo with the full price flow rather than page
     * items only.
     */
    @Override
    public void fetchProducts(HashMap<String, String> data) {
        fetchProductsInfo(data, false);
    }


    /**
     * Items of type "1" or "3" are the extra items appended by showPayInfo. They are bought
     * through the parent's order flow under sceneCode2, or "system" if that is empty. Other items
     * get a factory order, which is skipped when one is already recorded in requestMap for the
     * same product id.
     */
    @Override
    public void createBuyOrder(PayProductsBean payProductsBean) {
        if (!openFactoryPay) {
            super.createBuyOrder(payProductsBean);
            return;
        }
        if (pageItem != null && ("1".equals(pageItem.getType()) || "3".equals(pageItem.getType()))) {
            sceneCode = sceneCode2;
            if (StringUtils2.isStringEmpty(sceneCode)) {
                sceneCode = "system";
            }
            getVoucherId2(payProductsBean);
            return;
        }
        PayProductsBean payProductsBean1 = payProductsBean;
        if (null == payProductsBean1) {
            Logger.error("PayModule", "fetchQrcodeInfo payProductsBean is nulll");
            return;
        }
        if (null != requestMap && requestMap.containsKey(payProductsBean.getProductId())) {
            return;
        }
        //支付参数
        final FacPayBuyOrderParams.Builder builder = new FacPayBuyOrderParams.Builder();
        builder.appId(UserPayManager.getInstance().getOrderInfo())
                .productId(payProductsBean.getProductId())
                .code(UserPayManager.getInstance().getTicket());

        // The third-party ticket is fetched once and cached in otherTicket, so later orders skip
        // tryPay and request the QR code straight away.
        if (StringUtils2.isStringEmpty(otherTicket)) {
            PayController payController = new PayController() {
                @Override
                public void setUserInfo(PayUserInfo userInfo) {
                    if (null == view || view.isActivityFinishing()
                            || null == userInfo) {
                        return;
                    }
                    // Caching the login account here lets the next order skip this controller.
                    otherTicket = userInfo.getLoginAccount();
                    requestQrcode(builder.otherUserId(UserPayManager.getInstance().getPayUrl())
                            .otherTicket(userInfo.getLoginAccount()), payProductsBean.getProductId());
                }

                @Override
                public void notifyProduct(PayDetailInfo payDetailInfo, String result, String errorMsg) {
                    if (null == view || view.isActivityFinishing()) {
                        return;
                    }
                    // The product details are packed into an error bean for the view. For example,
                    // type "2", name "Month" and price "15" become the message "2&Month&15", and
                    // the product code becomes the error code.
                    PayCenterBaseBean baseBean = new PayCenterBaseBean();
                    if (null != payDetailInfo) {
                        baseBean.setMgtvPayCenterErrorCode(payDetailInfo.getProductCode());
                        baseBean.setMgtvPayCenterErrorMsg(payDetailInfo.getProductType() + "&" + payDetailInfo.getProductName() + "&" + payDetailInfo.getProductPrice());
                    }
                    view.showError(null, baseBean, result, errorMsg);
                    Logger.error("PayModule",
                            "fetchFacLoginParams"
                                    + " fail"
                                    + " erorcode=" + result
                                    + "--errorMsg=" + errorMsg);
                }
            };
            // When tryPay returns true, the request goes out at once with the otherTicket value
            // currently stored. Otherwise the order waits for setUserInfo.
            if (UserPayManager.getInstance().tryPay(payController, AppContext.getContext())) {
                requestQrcode(builder.otherUserId(UserPayManager.getInstance().getPayUrl())
                        .otherTicket(otherTicket), payProductsBean.getProductId());
            }
        } else {
            requestQrcode(builder.otherUserId(UserPayManager.getInstance().getPayUrl())
                    .otherTicket(otherTicket), payProductsBean.getProductId());
        }
    }

    /**
     * Polls once per call. The appended items of type "1" or "3" use the parent's polling. An
     * empty order id stops here. Otherwise, a finished order with code "0" completes the login. An
     * expired code stops polling and shows the expiry message. Any other result records the order
     * and restarts the timer for the next round.
     */
    @Override
    public void startQrcodePolling(final String orderId) {
        if (!openFactoryPay) {
            super.startQrcodePolling(orderId);
            return;
        }
        if (pageItem != null && ("1".equals(pageItem.getType()) || "3".equals(pageItem.getType()))) {
            queryOrderDirect(orderId);
            return;
        }
        if (StringUtils2.isStringEmpty(orderId)) {
            return;
        }
        startPolling(orderId);
        // 查询支付状态
        FacPayQueryOrderParams params = new FacPayQueryOrderParams.Builder().orderId(orderId).build();
        PayCenter.getInstance().fetchPayInfo((FragmentActivity) view, params, new ResultCallback<FacPayQureyOrderBean>() {

            @Override
            public void onSuccess(FacPayQureyOrderBean facPayQureyOrderBean) {
                // A null pollingTimer means polling was stopped while the request was in flight,
                // so the result is ignored.
                if (null == view || view.isActivityFinishing()
                        || null == pollingTimer) {
                    return;
                }
                if ("0".equals(facPayQureyOrderBean.getMgtvPayCenterErrorCode())
                        && "FINISH".equals(facPayQureyOrderBean.getStatus())) {
                    // 支付完成
                    finishLogin(null);
                    polling = false;
                } else if (isQrcodeExpired()) {
                    // 二维码过期
                    polling = false;
                    view.showMessage(qrcodeKey, R.string.ott_pay_qrcode_expired);
                } else {
                    startPolling2(orderId);
                    pollingTimer.startTimer();
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String s) {
                // A failed status query does not retry the poll; the QR code is refreshed instead.
                refreshQrcodeOnFailure();
            }
        });

    }

    /**
     * Routes the appended items to the parent's order flow, which the overridden createBuyOrder
     * here would otherwise replace.
     */
    protected void getVoucherId2(PayProductsBean payProductsBean1) {
        super.createBuyOrder(payProductsBean1);
    }

    /**
     * Routes the appended items to the parent's polling, bypassing the factory order query.
     */
    protected void queryOrderDirect(String orderId) {
        super.startQrcodePolling(orderId);
    }

    /**
     * The second argument is the product id passed by createBuyOrder. It keys requestMap and is
     * passed along to the QR code result and error handlers. Flavor-specific device fields are
     * added just before the request is built.
     */
    protected void requestQrcode(final FacPayBuyOrderParams.Builder builder,
                                 final String orderId) {
        if (null == builder) {
            return;
        }
        //注意点，由于tcl设备需要延迟加载，因此在需要的时候再赋值
        if ("TC".equalsIgnoreCase(AppUtils.getFlavor())) {
            // The background read from the constructor may still be running or may have returned
            // empty, so the value is read again here on the calling thread.
            if (StringUtils2.isStringEmpty(tclDnum)) {
                Logger.info("OttPayFacQrCodePayPresenter", "tclDunm is null");
                tclDnum = DeviceInfoReader.getTclDnum();
            }
            if (StringUtils2.isStringEmpty(tclClientType)) {
                Logger.info("OttPayFacQrCodePayPresenter", "tclClientType is null");
                tclClientType = DeviceInfoReader.getTclClientType();
            }

            builder.dnum(tclDnum);
            builder.clientType(tclClientType);
        } else if ("COOCAA".equalsIgnoreCase(AppUtils.getFlavor())) {
            // Read only once, then reused by later orders.
            if (null == coocaaExtend) {
                coocaaExtend = SkyTvInfoProvider.getSkyTvInfo();
            }
            builder.extend(coocaaExtend);
        }
        FacPayBuyOrderRequest fetchBuyOrderRequest = new FacPayBuyOrderRequest(
                new NetworkCallback<FacPayBuyOrderBean>() {
                    @Override
                    public void onSuccess(NetworkResponse<FacPayBuyOrderBean> response) {
                        if (!checkQrcodeResult(response, orderId)) {
                            return;
                        }
                        // The order id from the response becomes the bean's pcode. The pay data is
                        // turned into a QR code URL by a second, asynchronous call.
                        final PayCenterQrcodeBean bean = new PayCenterQrcodeBean();
                        bean.setMgtvPayCenterErrorCode(response.getErrorCode());
                        bean.setMgtvPayCenterErrorMsg(response.getErrorMsg());
                        bean.setPcode(response.getResult().getOrder_id());
                        String payData = response.getResult().getOther_pay_data();
                        bean.setOtherPayData(payData);

                        StringCallback callback = new StringCallback() {

                            @Override
                            public void onResult(String url) {
                                if (null == view || view.isActivityFinishing()) {
                                    return;
                                }
                                Logger.info("OttPayFacQrCodePayPresenter", orderId + "--addGetPayQrcodeUrl url---->" + url);
                                // An empty URL is treated as an error unless the user pay
                                // manager's source type is 2. In that case the bean is shown even
                                // with an empty URL.
                                if (StringUtils2.isStringEmpty(url) && UserPayManager.getInstance().getSourceType() != 2) {
                                    showQrcodeError(orderId, null);
                                } else {
                                    bean.setQrcodeUrl(url);
                                    showQrcodeResult(bean, orderId, "0");
                                }
                            }

                        };
                        UserPayManager.getInstance().fetchQrCode(payData, callback);
                    }

                    @Override
                    public void onFailure(ErrorObject errorObject, String s) {
                        showQrcodeError(orderId, errorObject);
                    }

                }, builder.build());
        // The request is recorded before it runs, so a second createBuyOrder for the same product
        // is ignored while this one is pending.
        requestMap.put(orderId, fetchBuyOrderRequest);
        fetchBuyOrderRequest.bindActivity((FragmentActivity) view).execute();
    }

    /**
     * Records the order as still pending, with buy status "0", under the current channel and login
     * token, before the next poll.
     */
    private void startPolling2(String orderId) {
        PayCenterPollingBuyInfoBean infoBean = new PayCenterPollingBuyInfoBean();
        infoBean.setBuyStatus("0");
        infoBean.setChannel(UserPayManager.getInstance().getChannelName());
        infoBean.setOrderNo(orderId);
        String token = UserPayManager.getInstance().getLoginToken();
        recordOrderNo(infoBean, token);

    }

    /**
     * A non-empty "definition" in the jump data creates a fresh report bean for the page-view
     * report. The product fetch always uses scene code "system". On failure, the factory list is
     * shown without an extra item, so the page still appears.
     */
    protected void fetchPayInfo2(final HashMap<String, String> data, final String type) {
        if (null != data) {
            String definition = data.get("definition");
            if (!StringUtils2.isStringEmpty(definition)) {
                reportExtBean = new OttPayReportExtBean();
                reportExtBean.setChargedef(definition);
            }
        }
        PayRequestManager.getInstance().fetchProducts((FragmentActivity) view,
                new PayCenterGetProductsParams.Builder(data).sceneCode("system").build(), new PayInfoCallback<PayInfoBean>(view, "0", pageName) {
                    @Override
                    public void onError(ErrorObject errorObject, String failedTag) {
                        if (null == view || view.isActivityFinishing()) {
                            return;
                        }
                        showPayInfo(null, null);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (null == view || view.isActivityFinishing()) {
                            return;
                        }
                        showPayInfo((PayInfoBean) o, type);
                    }
                });
    }

    /**
     * Takes the first item in payInfo2 whose type equals the requested type and saves payInfo2's
     * scene code. A null list, an empty type, a non-"0" code or no match leaves payInfo unchanged.
     * For example, with factory items [A, B] and type "1", the matched item S gets the VIP tip and
     * A gets the single-price tip. The page then shows [A, B, S]. Other type values leave both
     * tips empty.
     */
    protected void showPayInfo(PayInfoBean payInfo2, String type) {
        PayProPageItemBean payProPageItemBean = null;
        if (null != payInfo2 && !StringUtils2.isStringEmpty(type)
                && "0".equals(payInfo2.getMgtvPayCenterErrorCode())
                && null != payInfo2.getPageItem() && payInfo2.getPageItem().size() > 0) {
            for (int i = 0; i < payInfo2.getPageItem().size(); i++) {
                PayProPageItemBean item = payInfo2.getPageItem().get(i);
                if (type.equals(item.getType())) {
                    sceneCode2 = payInfo2.getSceneCode();
                    payProPageItemBean = item;
                    break;
                }
            }
        }
        boolean condition = null != payInfo && null != payInfo.getPageItem()
                && null != payProPageItemBean;
        if (condition) {
            String preTips = "";
            String nexxtTips = "";
            if ("1".equals(type)) {
                preTips = AppContext.getContext().getResources()
                        .getString(R.string.ott_pay_buy_vip);
                nexxtTips = AppContext.getContext().getResources()
                        .getString(R.string.ott_pay_buy_single);

            } else if ("3".equals(type)) {
                preTips = AppContext.getContext().getResources()
                        .getString(R.string.ott_pay_buy_vip);
                nexxtTips = AppContext.getContext().getResources()
                        .getString(R.string.ott_pay_buy_upgrade);
            }
            payProPageItemBean.setPreTips(preTips);
            int defaultSize = 0;
            if (payInfo.getPageItem().size() > defaultSize) {
                payInfo.getPageItem().get(defaultSize).setNextTips(nexxtTips);
            }
            payInfo.getPageItem().add(payProPageItemBean);
        }
        // The page view is reported on every path, whether or not an item was appended.
        PayErrorHandler.reportPageView(jumperParams, "vip", sceneCode, reportExtBean);
        view.showPayInfo(payInfo);
    }

}
