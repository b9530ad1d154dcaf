/*
 * Drives a QR-code payment screen: on start-up it fills in the title and the channel-specific hint
 * images from the launch parameters. It then requests an order for the product and pay channel,
 * binds the returned order data to the page, and polls that order until payment succeeds. Launch
 * parameters come from getStartParam, which reads string extras from the hosting activity's intent
 * and falls back to the "xul_behavior_params" bundle. startPolling and xulOnStop share the one
 * polling-task field: a new poll cancels the previous one, and stopping the behavior cancels and
 * clears it.
 */
package com.dalnorix.behavior;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnorix.core.define.PayChannelCode;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.Pay.PayQrCodePollingTask;
import com.dalnorix.hunan.Pay.PollingTask;
import com.dalnorix.hunan.UiActionHandler;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.provider.UserCenterProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.model.XulDataService;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodePayBehavior extends BaseBehavior {
    /**
     * Key under which register() adds this behavior's factory, so pages attach it by this simple
     * class name.
     */
    public static final String NAME = QrCodePayBehavior.class.getSimpleName();
    /**
     * Holds at most one running poll; null before an order id arrives and after xulOnStop.
     */
    private PayQrCodePollingTask payQrCodePollingTask;
    /**
     * Set in initView and used as the parent for the info_text and channel_pic lookups.
     */
    private XulView qrCodeView;

    public QrCodePayBehavior(XulPresenter xulPresenter) {
        super(xulPresenter);
    }

    public static void register() {
        // Must run before any page asks for this behavior; the factory builds a new instance for
        // each presenter.
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter xulPresenter) {
                return new QrCodePayBehavior(xulPresenter);
            }

            @Override
            public Class getBehaviorClass() {
                return QrCodePayBehavior.class;
            }
        });
    }

    @Override
    protected void appOnStartUp(boolean isFirstCall) {
        // Views are filled before loading shows; the order and user-info requests are both
        // asynchronous, and only the order request's callbacks dismiss the loading state.
        initView();
        showLoading();
        getPayQrCode();
        getUserInfo();
    }

    public void xulOnStop() {
        // Cancelling here keeps a late poll result from opening the success page after this page
        // has stopped.
        super.xulOnStop();
        if (payQrCodePollingTask != null) {
            payQrCodePollingTask.cancel();
            payQrCodePollingTask = null;
        }
    }

    private void initView() {
        XulView contentView = xulGetRenderContext().getLayout().findItemById("content-box");
        if (contentView != null) {
            Logger.e(TAG, "initView set contentView");
            contentView.setStyle("display", "block");
            contentView.resetRender();
        }
        XulArea titleView = (XulArea) xulGetRenderContext().getLayout().findItemById("title");
        if (titleView != null) {
            // The title children are set by index as fixed label, product name, fixed label,
            // price; the catch keeps a title with a different child layout from stopping the rest
            // of initView.
            try {
                titleView.getChild(0).setAttr("text", "您正在开通 ");
                titleView.getChild(1).setAttr("text", getStartParam(ThirdPurchaseBehavior.PRODUCE_NAME));
                titleView.getChild(2).setAttr("text", "  服务, 需支付金额: ");
                titleView.getChild(3).setAttr("text", getStartParam(ThirdPurchaseBehavior.PRODUCE_PRICE));
                titleView.setStyle("display", "block");
                titleView.resetRender();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        qrCodeView = xulGetRenderContext().findItemById("qrcode_page");
        String payCode = getStartParam(ThirdPurchaseBehavior.PAY_CODE);
        // Only the two ALIPAY channel codes pick the first text and icon set; any other code,
        // including an empty or unknown one, gets the second set.
        boolean isAliPay = isAliPay(payCode);
        XulView info_text = qrCodeView.findItemById("info_text");
        if (info_text != null) {
            if (isAliPay) {
                info_text.setAttr("text", "支付宝手机钱包扫描二维码完成支付");
                info_text.setAttr("img.0", "file:///.assets/user_center/icon_alipay.png");
            } else {
                info_text.setAttr("text", "微信手机客户端扫描二维码完成支付");
                info_text.setAttr("img.0", "file:///.assets/user_center/icon_webchat_1.png");
            }
            info_text.setStyle("display", "block");
            info_text.resetRender();
        }
        XulView channel_pic = qrCodeView.findItemById("channel_pic");
        if (channel_pic != null) {
            if (isAliPay) {
                channel_pic.setAttr("img.0", "file:///.assets/user_center/payment_alipay.png");
            } else {
                channel_pic.setAttr("img.0", "file:///.assets/user_center/wechat_phone.png");
            }
            channel_pic.resetRender();
        }
    }

    private boolean isAliPay(String payCode) {
        // equals is called on the constants, so a null payCode gives false rather than throwing.
        return PayChannelCode.ALIPAY.equals(payCode) || PayChannelCode.CH_ALIPAY.equals(payCode);
    }

    /**
     * 获取用户基本信息
     */
    private void getUserInfo() {
        // Fetches VIP user info and binds it to "user_info"; a failure only logs, so the rest of
        // the page still works.
        XulDataService.obtainDataService()
                .query(UserCenterProvider.TARGET_NAME)
                .where("type").is("@usr_vip_info")
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int resultID, XulDataNode data) {

                        Logger.e(TAG, "获取用户信息成功！");
                        xulGetRenderContext().refreshBinding("user_info", data);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {

                        Logger.e(TAG, "获取用户信息失败！");
                    }
                });
    }

    private void getPayQrCode() {
        String payCode = getStartParam(ThirdPurchaseBehavior.PAY_CODE);
        // Without a pay code or a numeric product id no request is sent, and polling never starts.
        if (TextUtils.isEmpty(payCode)) {
            Logger.e(TAG, "getPayQrCode payCode is null.");
            return;
        }
        // tryParseInt gives -1 when the parameter is missing or not a number, so "abc" becomes -1
        // and is rejected here, as is a literal "-1".
        int product_id = XulUtils.tryParseInt(getStartParam(ThirdPurchaseBehavior.PRODUCE_ID), -1);
        if (product_id == -1) {
            Logger.e(TAG, "getPayQrCode product_id is -1.");
            return;
        }
        Logger.i(TAG, "getPayQrCode start.");
        XulDataService.obtainDataService()
                .query(TestProvider.DP_THIRD_PAY)
                .where("category").is("buy_order")
                .where("product_id").is(product_id)
                .where("buy_channel").is(payCode)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int resultID, XulDataNode data) {
                        Logger.i(TAG, "getPayQrCode success!!" + (data != null ? data.getAttributeValue("order_price") : ""));
                        // Loading is dismissed before the data is checked, so it also ends when
                        // the response is empty.
                        dismissLoading();
                        if (data != null) {
                            // The order data is bound even when order_id is missing; in that case
                            // the page shows the order but nothing polls it.
                            xulGetRenderContext().refreshBinding("order_info", data);
                            String orderId = data.getAttributeValue("order_id");
                            if (!TextUtils.isEmpty(orderId)) {
                                startPolling(orderId);
                            } else {
                                Logger.e(TAG, "getPayQrCode order_id is null.");
                            }
                        } else {
                            Logger.e(TAG, "getPayQrCode data is null.");
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int requestID) {
                        Logger.e(TAG, "getPayQrCode error!!");
                        dismissLoading();
                        // The error code comes from the last API collect info; when none is found,
                        // the fixed code "2010204" is shown instead, along with the request URL.
                        String errCode = ReportHelper.getErrorCode(getApiCollectInfo());
                        showErrorDialog(TextUtils.isEmpty(errCode) ? "2010204" : errCode, true, getApiCollectInfo().requestUrl);
                    }
                });
    }

    private void startPolling(final String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            Logger.i(TAG, "startPolling orderId is null.");
        } else {
            // The old task is cancelled before it is replaced, so two polls for different orders
            // never run at once.
            if (payQrCodePollingTask != null) {
                payQrCodePollingTask.cancel();
            }
            Logger.i(TAG, "startPolling orderId : " + orderId);
            payQrCodePollingTask = new PayQrCodePollingTask(orderId, new PollingTask.IQrCodePollingTaskObserver() {
                @Override
                public void onSuccess(XulDataNode dataNode, ApiCollectInfo apiCollectInfo) {
                    // Builds the success page's parameters from the launch values and this order
                    // id; a JSONException is only logged, and the page opens with whatever keys
                    // were put.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(ThirdPurchaseBehavior.PRODUCE_PRICE, getStartParam(ThirdPurchaseBehavior.PRODUCE_PRICE));
                        jsonObject.put(ThirdPurchaseBehavior.PRODUCE_NAME, getStartParam(ThirdPurchaseBehavior.PRODUCE_NAME));
                        jsonObject.put(ThirdPurchaseBehavior.PRODUCE_TYPE, getStartParam(ThirdPurchaseBehavior.PRODUCE_TYPE));
                        jsonObject.put(ThirdPurchaseBehavior.BUTTON_NAME, getStartParam(ThirdPurchaseBehavior.BUTTON_NAME));
                        jsonObject.put(ThirdPurchaseBehavior.ORDER_ID, orderId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.i(TAG, "startPolling onSuccess!!" + jsonObject.toString());
                    // Opens the success page first and then finishes, so this payment page leaves
                    // the stack.
                    UiManager.openUiPage(_presenter.xulGetContext(), "page_pay_success", UiActionHandler.toXulDataNode(jsonObject));
                    finish();
                }

                @Override
                public void onError(XulDataNode dataNode) {
                    Logger.e(TAG, "startPolling onError!!");
                }

                @Override
                public void onTimeOut() {
                    Logger.e(TAG, "startPolling onTimeOut!!");
                }
            });

            payQrCodePollingTask.start();
        }
    }

    /**
     * 解析参数取值
     */
    private String getStartParam(String paramName) {
        // An empty name returns "" without touching the intent.
        if (TextUtils.isEmpty(paramName)) {
            return "";
        }
        String value = null;
        // The context is cast to Activity, so this behavior relies on being hosted directly by an
        // activity.
        Intent intent = ((Activity) getContext()).getIntent();
        if (intent != null) {
            value = intent.getStringExtra(paramName);
        }
        // A direct extra that is missing or empty falls back to the bundle; for example, an empty
        // PAY_CODE extra with a bundle value of "x" returns "x". The result may be null when
        // neither source has the key.
        if (TextUtils.isEmpty(value)) {
            Bundle bundle = intent.getBundleExtra("xul_behavior_params");
            if (bundle != null) {
                value = bundle.getString(paramName);
            }
        }
        return value;
    }
}
